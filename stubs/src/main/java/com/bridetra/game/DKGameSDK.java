package com.bridetra.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game statistics SDK's session calls (the SDK can't be had): it logs each resume
 * and pause with the app key it is given, and sends nothing.
 */
public class DKGameSDK {
    private static final String TAG = "DKGameSDK";

    public static void onResume(Context context, String appKey) {
        Log.i(TAG, "resume " + appKey);
    }

    public static void onPause(Context context, String appKey) {
        Log.i(TAG, "pause " + appKey);
    }
}
