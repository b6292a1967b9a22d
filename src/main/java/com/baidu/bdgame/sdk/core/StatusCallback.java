/*
 * Reports a message with a status code: zero for success, negative values for failed, cancelled or
 * error.
 */
package com.baidu.bdgame.sdk.core;

public interface StatusCallback {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CANCELLED = -2;
    public static final int STATUS_ERROR = -3;
    public void onStatus(String message, int status);
}
