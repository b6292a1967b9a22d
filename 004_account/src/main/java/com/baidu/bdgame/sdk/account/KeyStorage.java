package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

/** Keys the platform SDK keeps between runs: the platform's public key, in hex. */
class KeyStorage {
    private static final String NAME = "bdp_keys";
    private static final String KEY_PUBLIC_KEY = "public_key";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static String loadKey(Context context) {
        return prefs(context).getString(KEY_PUBLIC_KEY, "");
    }

    static void saveKey(Context context, String hexKey) {
        prefs(context).edit().putString(KEY_PUBLIC_KEY, hexKey).commit();
    }
}
