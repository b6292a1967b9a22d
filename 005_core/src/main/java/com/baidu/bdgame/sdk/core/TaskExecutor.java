package com.baidu.bdgame.sdk.core;

import android.content.Context;

/** Runs a ContextTask on the caller's thread; a failure reaches onError with code -1. */
public class TaskExecutor {
    private final Context context;
    private final ContextTask task;
    private boolean cancelled;

    public TaskExecutor(Context context, ContextTask task) {
        this.context = context;
        this.task = task;
    }

    public void execute() {
        if (cancelled) {
            return;
        }
        task.onStart();
        try {
            task.onExecute(context);
        } catch (Exception e) {
            LogUtil.log("TaskExecutor", "task failed: " + e);
            task.onError(context, -1, e.getMessage());
        }
    }

    public void cancel() {
        cancelled = true;
        task.onCancel(context);
    }
}
