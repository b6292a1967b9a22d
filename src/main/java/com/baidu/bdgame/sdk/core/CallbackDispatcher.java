package com.baidu.bdgame.sdk.core;

/** Tells the log of each order placed: the command that placed it and the kind of payment it is for. */
public class CallbackDispatcher {
    private static final String TAG = "CallbackDispatcher";

    public static void dispatch(short actionCode, int payType) {
        LogUtil.info(TAG, "order placed by command " + actionCode + ", pay type " + payType);
    }
}
