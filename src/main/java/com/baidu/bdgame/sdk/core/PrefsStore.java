/*
 * Reads and writes a private SharedPreferences file named bdp_prefs, with one key for each stored
 * value. Every write uses commit, which saves synchronously and blocks the calling thread until
 * the write is done. Reads fall back to defaults: 0 for the login type and the announce time, and
 * null for the three version strings.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The platform SDK's own preferences: the login type and the versions and times of its cached configs. */
public class PrefsStore {
    private static final String NAME = "bdp_prefs";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_BASIC_VERSION = "basic_version";
    private static final String KEY_ERROR_DESC_VERSION = "error_desc_version";
    private static final String KEY_PAY_VERSION = "pay_version";
    private static final String KEY_ANNOUNCE_TIME = "announce_time";

    /**
     * The file is looked up on every call rather than cached here. Android returns the same
     * instance for the same name, so each method works on one shared file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shared by the three version setters. Passing a null version to putString removes the key, so
     * the matching read goes back to returning null.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void saveLoginType(Context context, int type) {
        prefs(context).edit().putInt(KEY_LOGIN_TYPE, type).commit();
    }

    public static int getLoginType(Context context) {
        return prefs(context).getInt(KEY_LOGIN_TYPE, 0);
    }

    public static String readVersion(Context context) {
        return prefs(context).getString(KEY_BASIC_VERSION, null);
    }

    public static void writeVersion(Context context, String version) {
        put(context, KEY_BASIC_VERSION, version);
    }

    public static String getErrorDescVersion(Context context) {
        return prefs(context).getString(KEY_ERROR_DESC_VERSION, null);
    }

    public static void saveErrorDescVersion(Context context, String version) {
        put(context, KEY_ERROR_DESC_VERSION, version);
    }

    public static String getPayVersion(Context context) {
        return prefs(context).getString(KEY_PAY_VERSION, null);
    }

    public static void setPayVersion(Context context, String version) {
        put(context, KEY_PAY_VERSION, version);
    }

    /**
     * A result of 0 means no announce time has been written yet.
     */
    public static long readAnnounceTime(Context context) {
        return prefs(context).getLong(KEY_ANNOUNCE_TIME, 0);
    }

    public static void writeAnnounceTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_ANNOUNCE_TIME, time).commit();
    }
}
