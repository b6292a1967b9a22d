package com.baidu.bdgame.sdk.core;

import android.util.Log;

/** Debug log of the platform SDK. */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
