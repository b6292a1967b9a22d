package com.baidu.bdgame.sdk.core;

import com.baidu.bdgame.sdk.obf.CallbackAdapter;

/** GameApi's name for CallbackAdapter: wrap is adapt. */
public class Callbacks extends CallbackAdapter {

    public static <T> ApiCallback<T> wrap(ApiCallback<T> callback) {
        return adapt(callback);
    }
}
