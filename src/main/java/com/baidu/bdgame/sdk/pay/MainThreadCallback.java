/*
 * Turns a context task's execute, error and cancel callbacks into hooks that run on the Android
 * main thread. Each post method queues a Runnable on a Handler bound to the main Looper, so a hook
 * runs later, in the order it was posted, and any exception it throws is printed rather than
 * reaching the looper. Hooks get the application context captured in the constructor, not the
 * context the task passes in.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.bdgame.sdk.core.ContextTask;

public abstract class MainThreadCallback extends ContextTask {
    private Handler mainHandler;

    private Context appContext;

    public MainThreadCallback(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        // The application context outlives any Activity passed in, so hooks that run later still
        // get a usable context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Unlike the other hooks this one has an empty default, so a subclass needs to override it
     * only if it relies on postResume.
     */
    protected void onResume(Context context) {

    }

    protected abstract void onStart(Context context);

    protected abstract void onFailure(Context context, int code, String msg);

    protected abstract void onStop(Context context);

    /** Stops the work; the runner's cancel leads here. */
    public abstract void cancel();

    /** TaskExecutor's run, failure and cancel, each posted to the main thread as its hook. */
    @Override
    protected void onExecute(Context context) {
        postStart();
    }

    @Override
    protected void onError(Context context, int code, String msg) {
        postFailure(code, msg);
    }

    @Override
    protected void onCancel(Context context) {
        // cancel runs on the calling thread before onStop is queued, so the work is already
        // stopped when the hook runs.
        cancel();
        postStop();
    }

    final void postStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onStart(appContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    final void postResume() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onResume(appContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    final void postFailure(final int code, final String msg ) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onFailure(appContext, code, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    final void postStop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onStop(appContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
