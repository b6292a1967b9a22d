package com.baidu.bdgame.sdk.pay;

import android.content.Context;

/**
 * 任务对象
 */
public class CallbackTask<T> extends MainThreadCallback {
    private DataSource<T> source;
    private ResultCallback<T> callback;
    private TaskDispatcher dispatcher;

    public CallbackTask(Context context, DataSource<T> source, ResultCallback<T> callback) {
        super(context);
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected final void onFailure(Context context, int code, String msg) {
        if (null != callback) {
            callback.onResult(code, msg, null);
        }
    }

    @Override
    protected final void onStop(Context context) {
        // do nothing
    }

    @Override
    protected final void onStart(Context context) {
        // dispatcher is assigned only here, once postStart has run, so cancel before that does
        // nothing.
        dispatcher = TaskDispatcher.getInstance();
        dispatcher.dispatch(source, callback);
    }

    @Override
    public final void cancel() {
        if (null != dispatcher) {
            dispatcher.cancel();
            dispatcher = null;
        }
    }
}
