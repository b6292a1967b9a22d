package com.baidu.bdgame.sdk.internal;

/** The end of a payment run outside the cashier: 0 paid, 1 submitted, 2 not paid; and its text. */
public interface PayCallback<T> {
	void onResult(int code, T message);
}
