/*
 * A parcelable page of ConsumeOrder entries plus the server's total page count, built by
 * ConsumeOrderListRequest.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消费历史
 */
public class ConsumeOrderPage implements Parcelable {

	private List<ConsumeOrder> orderList;
	private int totalPage;

	public ConsumeOrderPage() {
	}

	public ConsumeOrderPage(List<ConsumeOrder> orderList, int totalPage) {
		super();
		this.orderList = orderList;
		this.totalPage = totalPage;
	}

	public List<ConsumeOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ConsumeOrder> orderList) {
		this.orderList = orderList;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	@Override
	public String toString() {
		return "ConsumeOrderPage {orderList:" + orderList + ", totalPage:"
				+ totalPage + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list goes first and the int second; createFromParcel reads them in the same order,
		// and each entry is written through its own Parcelable code.
		dest.writeList(this.orderList);
		dest.writeInt(this.totalPage);
	}

	public static final Parcelable.Creator<ConsumeOrderPage> CREATOR = new Creator<ConsumeOrderPage>() {

		@Override
		public ConsumeOrderPage[] newArray(int size) {
			return new ConsumeOrderPage[size];
		}

		@Override
		public ConsumeOrderPage createFromParcel(Parcel source) {
			ConsumeOrderPage page = new ConsumeOrderPage();
			// The ConsumeOrder class loader lets the reader find ConsumeOrder's CREATOR for each
			// element; a null list written earlier reads back as null.
			page.orderList = source.readArrayList(ConsumeOrder.class
					.getClassLoader());
			page.totalPage = source.readInt();
			return page;
		}
	};

}
