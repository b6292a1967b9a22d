/*
 * One-method callback that delivers a single true or false outcome.
 */
package com.baidu.bdgame.sdk.core;

public interface BooleanCallback {
    public void onResult(boolean result);
}
