/*
 * Runs a BaseRequest as a ContextTask. onExecute hands the request and callback to the shared
 * RequestDispatcher, onError reports to the callback with null data, and onCancel cancels through
 * the dispatcher captured at execution.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

public class ObservableRequest<T> extends ContextTask {

    private ApiCallback<T> callback;
    private BaseRequest<T> request;
    private RequestDispatcher dispatcher;

    /**
     * dispatcher stays null until onExecute, so a cancel before the task runs does nothing.
     */
    public ObservableRequest(Context context, BaseRequest<T> request, ApiCallback<T>
            callback) {
        super(context);
        this.request = request;
        this.callback = callback;

    }

    @Override
    protected final void onError(Context context, int statusCode, String message) {
        if (callback != null) {
            // The message goes into the callback's second argument, which other callers name
            // requestId.
            callback.onResult(statusCode, message, null);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    protected final void onExecute(Context context) {
        dispatcher = RequestDispatcher.getInstance();
        dispatcher.enqueue(request, callback);
    }

    @Override
    protected final void onCancel(Context context) {
        if (dispatcher != null) {
            dispatcher.cancel();
            // Clearing the field makes a repeated cancel a no-op.
            dispatcher = null;
        }
    }
}
