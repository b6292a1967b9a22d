/*
 * A parcelable record of one consumption history entry, with every field kept as the raw string
 * the server sent. ConsumeOrderListRequest builds it through the nine-argument constructor. The
 * Parcel code writes and reads the nine fields in one fixed order, and toString lists every field
 * by name.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消费历史
 */
public class ConsumeOrder implements Parcelable {

	private String appName;
	private String orderType;
	private String cashOrderSerial;
	private String itemName;
	private String amount;
	private String startDateTime;
	private String orderStatus;
	private String stateMsg;
	private String payName;

	/**
	 * The empty constructor leaves every field null and is used by CREATOR.
	 */
	public ConsumeOrder() {
	}

	/**
	 * Arguments are positional: cash fills cashOrderSerial, time fills startDateTime, status fills
	 * orderStatus and msg fills stateMsg, so callers must keep this order.
	 */
	public ConsumeOrder(String appName, String orderType, String cash,
			String itemName, String amount, String time, String status,
			String msg, String payName) {
		super();
		this.appName = appName;
		this.orderType = orderType;
		this.cashOrderSerial = cash;
		this.itemName = itemName;
		this.amount = amount;
		this.startDateTime = time;
		this.orderStatus = status;
		this.stateMsg = msg;
		this.payName = payName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getCashOrderSerial() {
		return cashOrderSerial;
	}

	public void setCashOrderSerial(String cashOrderSerial) {
		this.cashOrderSerial = cashOrderSerial;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	@Override
	public String toString() {
		return "ConsumeOrder {appName:" + appName + ", orderType:" + orderType
				+ ", cashOrderSerial:" + cashOrderSerial + ", itemName:"
				+ itemName + ", amount:" + amount + ", startDateTime:"
				+ startDateTime + ", orderStatus:" + orderStatus
				+ ", stateMsg:" + stateMsg + ", payName:" + payName + "}";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in CREATOR exactly; swapping two lines would
		// silently swap field values after unparceling.
		dest.writeString(appName);
		dest.writeString(orderType);
		dest.writeString(cashOrderSerial);
		dest.writeString(itemName);
		dest.writeString(amount);
		dest.writeString(startDateTime);
		dest.writeString(orderStatus);
		dest.writeString(stateMsg);
		dest.writeString(payName);
	}

	/**
	 * Android requires this public static CREATOR field to rebuild the object from a Parcel.
	 */
	public static final Parcelable.Creator<ConsumeOrder> CREATOR = new Creator<ConsumeOrder>() {

		@Override
		public ConsumeOrder[] newArray(int size) {
			return new ConsumeOrder[size];
		}

		@Override
		public ConsumeOrder createFromParcel(Parcel source) {
			// Any string written as null reads back as null, so absent fields survive the round
			// trip unchanged.
			ConsumeOrder o = new ConsumeOrder();
			o.appName = source.readString();
			o.orderType = source.readString();
			o.cashOrderSerial = source.readString();
			o.itemName = source.readString();
			o.amount = source.readString();
			o.startDateTime = source.readString();
			o.orderStatus = source.readString();
			o.stateMsg = source.readString();
			o.payName = source.readString();
			return o;
		}
	};

}
