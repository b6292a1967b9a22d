/*
 * Mutable pair of a Balance amount and an enabled flag; the flag starts false and the amount
 * starts null.
 */
package com.baidu.bdgame.sdk.core;

public class PayParams {
	private Balance amount;
	private boolean enabled;

	public Balance getAmount() {
		return amount;
	}

	public void setAmount(Balance amount) {
		this.amount = amount;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
