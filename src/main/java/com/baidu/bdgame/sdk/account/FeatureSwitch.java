package com.baidu.bdgame.sdk.account;

import com.baidu.bdgame.sdk.core.ConfigFetcher;

import org.json.JSONObject;

/**
 * The SDK's features the platform turns on or off, read from the basic config it hands out
 * (ConfigFetcher's cache): "1" is on. Before that config arrives, only the SDK itself is on.
 */
public class FeatureSwitch {
    private static final FeatureSwitch instance = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return instance;
    }

    private boolean isOn(String key, boolean unset) {
        JSONObject config = AppInfo.context == null ? null : ConfigFetcher.loadBasicConfig(AppInfo.context);
        return config == null || !config.has(key) ? unset : "1".equals(config.optString(key));
    }

    public boolean isEnabled() {
        return isOn("Sdk_IsOpen", true);
    }

    public boolean isLoginAuthEnabled() {
        return isOn("LoginAuth_IsOpen", false);
    }

    public boolean isRealNameAuthOpen() {
        return isOn("RealNameAuth_IsOpen", false);
    }

    public boolean isRealNameAuthForced() {
        return isOn("RealNameAuth_IsForced", false);
    }

    public boolean isScreenRecordEnabled() {
        return isOn("ScreenRecord_IsOpen", false);
    }
}
