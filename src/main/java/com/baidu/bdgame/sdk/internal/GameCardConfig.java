package com.baidu.bdgame.sdk.internal;

/** A game card channel's data: a prepaid card's, and the ratio of the card's value to the order's. */
public class GameCardConfig extends RechargeCardConfig {
	private double ratio;

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
}
