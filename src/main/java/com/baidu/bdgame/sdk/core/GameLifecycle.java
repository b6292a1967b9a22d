/*
 * Static hooks for a game Activity's lifecycle. init saves an app key in a static field, and
 * onResume and onPause forward to DKGameSDK only once that key is non-empty, so init must run
 * first or both calls do nothing. onEnter, onLeave and onCreate are empty, and the EventType and
 * StatusCode interfaces only hold numbered int constants. Each forwarding call catches and prints
 * exceptions instead of letting them reach the caller.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.game.DKGameSDK;

/**
 * Trace lifecycle of a game Activity.
 *
 */
public class GameLifecycle {

    private GameLifecycle() {
    }

    public interface EventType {
        static final int type1 = 1;
        static final int type2 = 2;
        static final int type3 = 3;
        static final int type4 = 4;
        static final int type5 = 5;
        static final int type6 = 6;
    }

    public interface StatusCode {
        public static final int code0 = 0;
        public static final int code1 = 1;
        public static final int code2 = 2;
        public static final int code3 = 3;
        public static final int code4 = 4;
        public static final int code5 = 5;
        public static final int code6 = 6;
        public static final int code7 = 7;
        public static final int code8 = 8;
        public static final int code9 = 9;
        public static final int code10 = 10;
        public static final int code11 = 11;
    }

    /**
     * Shared by all callers and never cleared; a later init simply overwrites it.
     */
    private static String appKey;

    /**
     * Stores the key used for the resume and pause calls.
     * @param context
     * @param appId
     * @param appSecret
     * @param appKey
     */
    public static void init(Context context, String appId, String appSecret, String appKey) {
        try {
            GameLifecycle.appKey = appKey;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The context and type are ignored and no event is recorded.
     */
    public static void onEnter(Context context, int type){
    }

    public static void onLeave(Context context, int type){
    }

    public static void onCreate(Context context) {
    }

    public static void onResume(Context context){
        try {
            // A null or empty key, as before init runs, skips the call without error.
            if (!TextUtils.isEmpty(appKey)) {
                DKGameSDK.onResume(context, appKey);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void onPause(Context context){
        try {
            if (!TextUtils.isEmpty(appKey)) {
                DKGameSDK.onPause(context, appKey);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
