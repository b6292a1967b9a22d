package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The engine's own preferences: the id this install is known by, made at the first load. */
class PreferenceStore {
    private static final String NAME = "bdp_engine";
    private static final String KEY_ID = "id";
    private String id;

    void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
    }

    String readId(Context context) {
        if (id == null) {
            load(context);
        }
        return id;
    }
}
