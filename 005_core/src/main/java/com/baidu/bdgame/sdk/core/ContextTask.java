package com.baidu.bdgame.sdk.core;

import android.content.Context;

/**
 * A piece of work run by TaskExecutor with a context: onStart first, then onExecute; onError when
 * onExecute throws, onCancel when the executor is cancelled.
 */
public abstract class ContextTask {
    private final Context context;

    public ContextTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onStart() {
    }

    protected abstract void onExecute(Context context) throws Exception;

    protected void onError(Context context, int code, String msg) {
    }

    protected void onCancel(Context context) {
    }
}
