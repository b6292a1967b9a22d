/*
 * Keeps an app key given to init and passes resume and pause on to DKGameSDK only once that key is
 * non-empty; the other lifecycle and code hooks do nothing. The key lives in a static field, so
 * init must run before onResume or onPause for anything to be passed on, and each later init
 * replaces the key for every caller.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.game.DKGameSDK;

public class BridetraGameSdk {

    private static String appKey = null;

    private BridetraGameSdk() {
        // do nothing
    }

    public static void init(Context context, String appId, String channelId, String appKey) {
        try {
            // Only the key is kept; appId and channelId are dropped, and a null or empty key turns
            // the passing-on off.
            BridetraGameSdk.appKey = appKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventCode(Context context, int code) {
        // do nothing
    }

    public static void onErrorCode(Context context, int code) {
        // do nothing
    }

    public static void onAppStart(Context context) {
        // do nothing
    }

    public static void onResume(Context context) {
        try {
            // A null or empty key skips the call without error, so resuming before init has no
            // effect.
            if (!TextUtils.isEmpty(appKey)) {
                DKGameSDK.onResume(context, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            if (!TextUtils.isEmpty(appKey)) {
                DKGameSDK.onPause(context, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface EventCodes {
        int codeOne = 1;
        int codeTwo = 2;
        int codeThree = 3;
        int codeFour = 4;
        int codeFive = 5;
        int codeSix = 6;
    }

    public interface StatusCodes {
        int codeZero = 0;
        int codeOne = 1;
        int codeTwo = 2;
        int codeThree = 3;
        int codeFour = 4;
        int codeFive = 5;
        int codeSix = 6;
        int codeSeven = 7;
        int codeEight = 8;
        int codeNine = 9;
        int codeTen = 10;
        int codeEleven = 11;
    }
}
