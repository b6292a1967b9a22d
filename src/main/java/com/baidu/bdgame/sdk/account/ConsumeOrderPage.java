package com.baidu.bdgame.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * 类ConsumeOrderPage实现描述：消费支出记录分页
 *
 */
public class ConsumeOrderPage implements Parcelable {

    /**
     * May be null. A null list written with writeList is read back as null.
     */
    private List<ConsumeOrder> orderList;

    // 总页数
    private int totalPage;

    public ConsumeOrderPage() {

    }

    public ConsumeOrderPage(List<ConsumeOrder> orderList, int totalPage) {
        this.orderList = orderList;
        this.totalPage = totalPage;
    }

    /**
     * Getter method for property <tt>orderList</tt>.
     * 
     * @return property value of orderList
     */
    public List<ConsumeOrder> getOrderList() {
        return orderList;
    }

    /**
     * Setter method for property <tt>orderList</tt>.
     * 
     * @param orderList
     *            value to be assigned to property orderList
     */
    public void setOrderList(List<ConsumeOrder> orderList) {
        this.orderList = orderList;
    }

    /**
     * Getter method for property <tt>totalPage</tt>.
     * 
     * @return property value of totalPage
     */
    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Setter method for property <tt>totalPage</tt>.
     * 
     * @param totalPage
     *            value to be assigned to property totalPage
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        return "ConsumeOrderPage {orderList:" + orderList + ", totalPage:" + totalPage + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the page count second, and readOrderPage must read them in this
        // same order.
        dest.writeList(orderList);
        dest.writeInt(totalPage);
    }

    public static final Parcelable.Creator<ConsumeOrderPage> CREATOR = new Parcelable.Creator<ConsumeOrderPage>() {

        public ConsumeOrderPage[] createArray(int size) {
            return new ConsumeOrderPage[size];
        }

        public ConsumeOrderPage readOrderPage(Parcel parcel) {
            ConsumeOrderPage orderPage = new ConsumeOrderPage();
            // The class loader lets the parcel find ConsumeOrder.CREATOR for each element that
            // writeList wrote.
            orderPage.setOrderList(parcel.readArrayList(ConsumeOrder.class.getClassLoader()));
            orderPage.setTotalPage(parcel.readInt());
            return orderPage;
        };

        @Override
        public ConsumeOrderPage[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public ConsumeOrderPage createFromParcel(Parcel parcel) {
            return readOrderPage(parcel);
        }
    };
}
