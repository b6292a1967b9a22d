package com.baidu.bdgame.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A prepaid card channel's data: the bank id the card is sent under, the card values (cents) and
 * the allowed lengths of card number and password (empty: any).
 */
public class RechargeCardConfig {
	private String bankId;
	private List<Long> amountList;
	private List<Integer> cardNoLengthLimits = new ArrayList<Integer>(1);
	private List<Integer> cardPswLengthLimits = new ArrayList<Integer>(1);

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setAmountList(List<Long> amountList) {
		this.amountList = amountList;
	}

	public List<Integer> getCardNoLengthLimits() {
		return cardNoLengthLimits;
	}

	public void setCardNoLengthLimits(List<Integer> cardNoLengthLimits) {
		this.cardNoLengthLimits = cardNoLengthLimits;
	}

	public List<Integer> getCardPswLengthLimits() {
		return cardPswLengthLimits;
	}

	public void setCardPswLengthLimits(List<Integer> cardPswLengthLimits) {
		this.cardPswLengthLimits = cardPswLengthLimits;
	}
}
