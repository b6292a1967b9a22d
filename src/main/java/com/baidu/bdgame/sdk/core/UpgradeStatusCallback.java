package com.baidu.bdgame.sdk.core;

import android.app.Activity;

/**
 * Gets the answer to a one-key upgrade status query on the main thread, while its activity is open:
 * the status code (0 with an UpgradeStatus when the passport has the SMS), its message and data.
 */
public abstract class UpgradeStatusCallback {
    private final Activity activity;

    public UpgradeStatusCallback(Activity activity) {
        this.activity = activity;
    }

    void deliver(int resultCode, String message, Object data) {
        if (!activity.isFinishing()) {
            onResponse(resultCode, message, data);
        }
    }

    public abstract void onResponse(int resultCode, String message, Object data);
}
