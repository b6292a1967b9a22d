package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

/**
 * Stand-in for the passport SDK's callback (the passport SDK can't be had). Each method runs on the
 * main thread: onStart first, then onSuccess (result code 0) or onFailure, then onFinish.
 */
public interface SapiCallback<R extends SapiResult> {
    void onStart();

    void onFinish();

    void onSuccess(R result);

    void onFailure(R result);
}
