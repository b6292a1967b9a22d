package com.baidu.bdgame.sdk.account;

import com.baidu.bdgame.sdk.core.ApiCallback;

/** A screen AssistActivity starts for a result, and the callback that gets the result. */
public class ActivityRequest<T> {
    private final ApiCallback<T> callback;
    private final Class<?> activityClass;

    public ActivityRequest(ApiCallback<T> callback, Class<?> activityClass) {
        this.callback = callback;
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    @SuppressWarnings("unchecked")
    public void deliver(int resultCode, String resultDesc, Object data) {
        if (callback != null) {
            callback.onResult(resultCode, resultDesc, (T) data);
        }
    }
}
