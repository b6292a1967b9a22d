package com.baidu.bdgame.sdk.obf;

import android.os.Handler;
import android.os.Looper;

import com.baidu.bdgame.sdk.core.ApiCallback;

/** Callbacks that run on the main thread, whatever thread calls them. */
public class CallbackAdapter {

    /** The callback, called on the main thread; null for null. */
    public static <T> ApiCallback<T> adapt(final ApiCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        return new ApiCallback<T>() {
            @Override
            public void onResult(final int resultCode, final String resultDesc, final T data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultCode, resultDesc, data);
                    }
                });
            }
        };
    }
}
