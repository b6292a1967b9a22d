/*
 * Holds the cash order serial and the rescaled Balance that CashPayRequest fills in from a
 * successful response.
 */
package com.baidu.bdgame.sdk.core;

/**
 * 现金支付及扩展接口 JSON 结果
 */
public class CashPayResult {
	private String cashOrderSerial;
	private Balance amount;

	public String getCashOrderSerial() {
		return cashOrderSerial;
	}

	public void setCashOrderSerial(String cashOrderSerial) {
		this.cashOrderSerial = cashOrderSerial;
	}

	public Balance getAmount() {
		return amount;
	}

	public void setAmount(Balance amount) {
		this.amount = amount;
	}

}
