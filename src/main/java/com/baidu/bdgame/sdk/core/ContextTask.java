package com.baidu.bdgame.sdk.core;

import android.content.Context;

/**
 * A piece of work run by TaskExecutor with a context: onStart first, then onExecute; onError when it
 * can't run or throws, onCancel when the executor is cancelled. Tasks name the work onExecute or
 * onSuccess, and the failure onError or onFailure; each name leads to the same hook.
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

    protected void onExecute(Context context) throws Exception {
        onSuccess(context);
    }

    protected void onSuccess(Context context) {
    }

    protected void onError(Context context, int code, String msg) {
        onFailure(context, code, msg);
    }

    protected void onFailure(Context context, int code, String msg) {
    }

    protected void onCancel(Context context) {
    }
}
