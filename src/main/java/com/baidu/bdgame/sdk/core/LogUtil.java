/*
 * Wraps android.util.Log behind one switch that starts on. debug, info and warn write only while
 * the switch is on, and log and the Class overload both go through debug.
 */
package com.baidu.bdgame.sdk.core;

import android.util.Log;

/** Log of the platform SDK; the game may switch it off. */
public class LogUtil {
    /**
     * Volatile, so a setEnabled call on one thread is seen by logging on other threads.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(Class<?> tag, String msg) {
        debug(tag.getSimpleName(), msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Errors skip the switch and are always written.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
