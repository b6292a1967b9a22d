package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ConfigFetcher;
import com.baidu.bdgame.sdk.core.LoginManager;

import org.json.JSONObject;

/**
 * What the platform SDK keeps between runs: the platform's public key (in hex) and each user's
 * real-name info.
 */
class KeyStorage {
    private static final String NAME = "bdp_keys";
    private static final String KEY_PUBLIC_KEY = "public_key";
    private static final String PREFIX_AUTH_INFO = "auth_info_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static String loadKey(Context context) {
        return prefs(context).getString(KEY_PUBLIC_KEY, "");
    }

    static void saveKey(Context context, String hexKey) {
        prefs(context).edit().putString(KEY_PUBLIC_KEY, hexKey).commit();
    }

    /** The uid of the user logged in now; null when nobody is. */
    static String getUid(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    static String getAuthInfo(Context context, String uid) {
        return prefs(context).getString(PREFIX_AUTH_INFO + uid, null);
    }

    /**
     * The version of the real-name rules a kept check must have been made under: the basic config's
     * RealNameAuth_Version, 0 when it names none.
     */
    static int getAuthVersion(Context context) {
        JSONObject config = ConfigFetcher.loadBasicConfig(context);
        return config == null ? 0 : config.optInt("RealNameAuth_Version");
    }

    static void saveAuthInfo(Context context, String uid, String json) {
        prefs(context).edit().putString(PREFIX_AUTH_INFO + uid, json).commit();
    }
}
