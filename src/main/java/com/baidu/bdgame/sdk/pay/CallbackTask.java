/*
 * Adapts one BaseRequest to the main-thread task lifecycle. Starting enqueues the request and
 * callback on the shared RequestDispatcher, a failure reaches the callback as its code and message
 * with null data, stop does nothing, and cancel cancels the dispatcher it enqueued on.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;

/**
 * 任务对象
 */
public class CallbackTask<T> extends MainThreadCallback {
    private BaseRequest<T> source;
    private ApiCallback<T> callback;
    private RequestDispatcher dispatcher;

    public CallbackTask(Context context, BaseRequest<T> source, ApiCallback<T> callback) {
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
        dispatcher = RequestDispatcher.getInstance();
        dispatcher.enqueue(source, callback);
    }

    @Override
    public final void cancel() {
        if (null != dispatcher) {
            dispatcher.cancel();
            // Clearing the field makes a repeated cancel a no-op until onStart runs again.
            dispatcher = null;
        }
    }
}
