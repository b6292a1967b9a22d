package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the config caches: runs their work on the main thread once the caller has returned, so
 * that each callback arrives there, from the cache as from a request, and keeps each config as JSON
 * under its key. A subclass that caches a version of its config overrides the version hooks.
 */
public class BaseConfigManager {
    private static final String PREFS = "bdp_config";

    protected void runTask(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    protected int getCachedVersion(Context context) {
        return 0;
    }

    protected void saveCachedVersion(Context context, String version) {
    }

    /** Keeps json under key; false when there is nothing to keep. */
    protected static boolean saveJson(Context context, JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        return prefs(context).edit().putString(key, json.toString()).commit();
    }

    protected static JSONObject getCachedJson(Context context, String key) {
        String text = prefs(context).getString(key, null);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The cached config, or with cached false the default that ships in assets as key + ".json"; null when there is none. */
    protected static JSONObject loadJson(Context context, String key, boolean cached) {
        if (cached) {
            return getCachedJson(context, key);
        }
        try (InputStream in = context.getAssets().open(key + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
