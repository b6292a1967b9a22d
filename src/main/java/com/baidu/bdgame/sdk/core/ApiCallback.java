package com.baidu.bdgame.sdk.core;

/** The result of a platform call, on the main thread: code 0 for success, its message and its data. */
public interface ApiCallback<T> {
    void onResult(int resultCode, String resultDesc, T data);
}
