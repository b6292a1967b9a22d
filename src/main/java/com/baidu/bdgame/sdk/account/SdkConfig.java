package com.baidu.bdgame.sdk.account;

import com.baidu.bdgame.sdk.core.SdkConstants;
import com.baidu.platformsdk.BDPlatformSetting;

import org.json.JSONObject;

/** The platform SDK's settings for this run, with the servers a debug config may name instead of the usual ones. */
public class SdkConfig {
    public static BDPlatformSetting.Domain domain = BDPlatformSetting.Domain.DOMAIN_ONLINE;
    public static int orientation;
    public static volatile boolean initialized;
    public static JSONObject cache;
    public static String clientId;
    public static String clientSecret;
    public static String passportServer;
    public static String payServer;
    public static String analyticsServer;
    public static boolean debugConfigLoaded;

    /** Hands the domain, and in the debug domain the servers of a loaded debug config, to the requests. */
    public static void applySettings() {
        SdkConstants.domain = domain;
        SdkConstants.debugMode = domain == BDPlatformSetting.Domain.DOMAIN_DEBUG;
        if (SdkConstants.debugMode && debugConfigLoaded) {
            if (passportServer != null) {
                SdkConstants.SERVER_URL = passportServer;
            }
            if (payServer != null) {
                SdkConstants.SERVER_URL_BACKUP = payServer;
            }
        }
    }

    /** Drops what this run cached. */
    public static void reset() {
        cache = null;
    }
}
