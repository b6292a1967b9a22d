package com.baidu.bdgame.sdk.internal;

import com.baidu.bdgame.sdk.core.PayOrderInfo2;

import java.util.ArrayList;
import java.util.List;

/** A way to pay that the cashier offers (its "ID" and name), with the channels it pays through. */
public class PaymentMethod {
	private String id;
	private String name;
	private int actionType;
	private List<PayOrderInfo2<?>> channels = new ArrayList<PayOrderInfo2<?>>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 0 to 3: which activity offer (ActivityListResult's action type) applies to the method. */
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public List<PayOrderInfo2<?>> getChannels() {
		return channels;
	}

	public void setChannels(List<? extends PayOrderInfo2<?>> channels) {
		this.channels = new ArrayList<PayOrderInfo2<?>>(channels);
	}
}
