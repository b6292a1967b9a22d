package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The platform SDK's own preferences. */
public class PrefsStore {
    private static final String NAME = "bdp_prefs";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveLoginType(Context context, int type) {
        prefs(context).edit().putInt(KEY_LOGIN_TYPE, type).commit();
    }

    public static int getLoginType(Context context) {
        return prefs(context).getInt(KEY_LOGIN_TYPE, 0);
    }
}
