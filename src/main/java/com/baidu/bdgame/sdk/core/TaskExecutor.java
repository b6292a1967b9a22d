package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Runs a ContextTask on the caller's thread. Without a network the task fails at once with
 * BaseRequest.ERROR_NETWORK; a task that throws fails with -1.
 */
public class TaskExecutor {
    private final Context context;
    private final ContextTask task;
    private boolean cancelled;

    public TaskExecutor(Context context, ContextTask task) {
        this.context = context;
        this.task = task;
    }

    @SuppressWarnings("deprecation")
    public void execute() {
        if (cancelled) {
            return;
        }
        task.onStart();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            task.onError(context, BaseRequest.ERROR_NETWORK, ResourceUtils.getString(context, "bdp_request_net_error"));
            return;
        }
        try {
            task.onExecute(context);
        } catch (Exception e) {
            LogUtil.log("TaskExecutor", "task failed: " + e);
            task.onError(context, -1, e.getMessage());
        }
    }

    /** execute, under the name some callers use. */
    public void start() {
        execute();
    }

    public void cancel() {
        cancelled = true;
        task.onCancel(context);
    }
}
