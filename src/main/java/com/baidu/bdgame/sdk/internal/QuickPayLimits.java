/*
 * Holds three lists of allowed lengths for a card channel, which QuickPayParser fills from the
 * CardNoLengthLimit, CardValidLengthLimit and CardChecksumLengthLimit fields.
 */
package com.baidu.bdgame.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class QuickPayLimits {

	/**
	 * Each list starts out empty rather than null, so a channel whose JSON omits a limit returns
	 * an empty list; each setter keeps the list it is given, not a copy.
	 */
	private List<Integer> cardNoLengthLimits = new ArrayList<Integer>(1);
	
	private List<Integer> cardValidLengthLimits = new ArrayList<Integer>(1);
	
	private List<Integer> cardChecksumLengthLimits = new ArrayList<Integer>(1);

	
	public QuickPayLimits() {
	}
	
	public List<Integer> getCardNoLengthLimits() {
		return cardNoLengthLimits;
	}

	public void setCardNoLengthLimits(List<Integer> cardNoLengthLimits) {
		this.cardNoLengthLimits = cardNoLengthLimits;
	}

	public List<Integer> getCardValidLengthLimits() {
		return cardValidLengthLimits;
	}

	public void setCardValidLengthLimits(List<Integer> cardValidLengthLimits) {
		this.cardValidLengthLimits = cardValidLengthLimits;
	}

	public List<Integer> getCardChecksumLengthLimits() {
		return cardChecksumLengthLimits;
	}

	public void setCardChecksumLengthLimits(List<Integer> cardChecksumLengthLimits) {
		this.cardChecksumLengthLimits = cardChecksumLengthLimits;
	}
	
}
