package com.bridetra.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DK game SDK (which can't be had), called by the game's lifecycle helpers with the
 * game's app key when an activity resumes or pauses: it logs each call, with its app key.
 */
public class DKGameSDK {
    public static final String TAG = "DKGameSDK";

    public static void onResume(Context context, String appKey) {
        Log.i(TAG, "resume " + appKey);
    }

    public static void onPause(Context context, String appKey) {
        Log.i(TAG, "pause " + appKey);
    }
}
