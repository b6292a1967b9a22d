package com.bridetra.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;

/**
 * Stand-in for the game platform SDK (which can't be had), with its obfuscated entry points. It
 * answers on the main thread, as JSON, with the result codes its caller reads: init
 * {"init_state":1} once settings with an app id and key are given, else 0; the anti-addiction check
 * {"state_code":2005} (no restriction); login {"state_code":1021} while initialised, else 1022. The
 * listener set with c(callback) is kept until c(null).
 */
public class DkPlatform {
    private static final String TAG = "DkPlatform";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static boolean debug;
    private static IDKSDKCallBack listener;

    private static void answer(final IDKSDKCallBack callback, final String json) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.a(json);
            }
        });
    }

    /** Application start. */
    public static void a(FrontiaApplication application) {
        Log.i(TAG, "application " + application.getPackageName());
    }

    /** The version. */
    public static String e() {
        return "stand-in";
    }

    /** Init. */
    public static void a(Activity activity, DkPlatformSettings settings, IDKSDKCallBack callback) {
        initialized = settings.appId != null && settings.appKey != null;
        answer(callback, "{\"init_state\":" + (initialized ? 1 : 0) + "}");
    }

    /** The anti-addiction check. */
    public static void b(IDKSDKCallBack callback) {
        answer(callback, "{\"state_code\":2005}");
    }

    /** Destroy: the platform's login ends. */
    public static void a() {
        Log.i(TAG, "destroyed");
    }

    /** Login. */
    public static void a(IDKSDKCallBack callback) {
        answer(callback, "{\"state_code\":" + (initialized ? 1021 : 1022) + "}");
    }

    /** Debug mode. */
    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    /** The listener's own action: tells it of a platform event, code 1004. */
    public static void c() {
        if (listener != null) {
            answer(listener, "{\"state_code\":1004}");
        }
    }

    /** Sets the listener; null removes it. */
    public static void c(IDKSDKCallBack callback) {
        listener = callback;
    }
}
