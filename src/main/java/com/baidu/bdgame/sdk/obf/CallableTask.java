/*
 * A Callable runs on a shared cached thread pool, and its value or exception goes to the optional
 * callback. The callback runs on that worker thread, not on the main thread, unless it was wrapped
 * first.
 */
package com.baidu.bdgame.sdk.obf;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a Callable off the main thread; the callback, when given, gets 0 and its value, or -1 and the failure. */
public class CallableTask<T> {
    /**
     * All instances share this pool, which reuses idle threads and creates new ones on demand, so
     * a task never waits behind another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Callable<T> callable;
    private final ApiCallback<T> callback;

    public CallableTask(Callable<T> callable, ApiCallback<T> callback) {
        this.callable = callable;
        this.callback = callback;
    }

    public void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    // A failure is passed on as -1 with the exception's message, which can be
                    // null. The return skips the success call, so the callback runs once.
                    LogUtil.warn("CallableTask", "task failed: " + e);
                    if (callback != null) {
                        callback.onResult(-1, e.getMessage(), null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult(0, "ok", result);
                }
            }
        });
    }
}
