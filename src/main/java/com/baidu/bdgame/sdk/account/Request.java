package com.baidu.bdgame.sdk.account;

/** A login with a stored token, and once it succeeded, its result. */
public class Request {
    private volatile Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
