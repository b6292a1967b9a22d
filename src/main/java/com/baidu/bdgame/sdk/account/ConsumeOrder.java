package com.baidu.bdgame.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 *
 * 类ConsumeOrder的实现描述：消费支出订单
 *
 */
public class ConsumeOrder implements Parcelable {

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 订单流水号
     */
    private String cashOrderSerial;

    /**
     * 产品名称
     */
    private String itemName;

    /**
     * 产品金额
     */
    private String amount;

    /**
     * 创建时间
     */
    private String startDateTime;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 订单状态
     */
    private String stateMsg;

    /**
     * 支付方式名称
     */
    private String payName;

    /**
     * No-argument form used by the parcel reader, which fills every field through setters; each
     * field stays null until set.
     */
    public ConsumeOrder() {

    }

    /**
     * Arguments are assigned in declaration order. Every field is a plain string, including amount
     * and startDateTime, so no format is checked here.
     */
    public ConsumeOrder(String appName, String orderType,
                        String cashOrderSerial, String itemName, String amount,
                        String startDateTime, String orderStatus, String stateMsg,
                        String payName) {
        this.appName = appName;
        this.orderType = orderType;
        this.cashOrderSerial = cashOrderSerial;
        this.itemName = itemName;
        this.amount = amount;
        this.startDateTime = startDateTime;
        this.orderStatus = orderStatus;
        this.stateMsg = stateMsg;
        this.payName = payName;
    }

    /**
     * Getter method for property <tt>appName</tt>.
     *
     * @return property value of appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Setter method for property <tt>appName</tt>.
     *
     * @param appName value to be assigned to property appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Getter method for property <tt>orderType</tt>.
     *
     * @return property value of orderType
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * Setter method for property <tt>orderType</tt>.
     *
     * @param orderType value to be assigned to property orderType
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Getter method for property <tt>cashOrderSerial</tt>.
     *
     * @return property value of cashOrderSerial
     */
    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    /**
     * Setter method for property <tt>cashOrderSerial</tt>.
     *
     * @param cashOrderSerial value to be assigned to property cashOrderSerial
     */
    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    /**
     * Getter method for property <tt>itemName</tt>.
     *
     * @return property value of itemName
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * Setter method for property <tt>itemName</tt>.
     *
     * @param itemName value to be assigned to property itemName
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Getter method for property <tt>amount</tt>.
     *
     * @return property value of amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Setter method for property <tt>amount</tt>.
     *
     * @param amount value to be assigned to property amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Getter method for property <tt>startDateTime</tt>.
     *
     * @return property value of startDateTime
     */
    public String getStartDateTime() {
        return startDateTime;
    }

    /**
     * Setter method for property <tt>startDateTime</tt>.
     *
     * @param startDateTime value to be assigned to property startDateTime
     */
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * Getter method for property <tt>orderStatus</tt>.
     *
     * @return property value of orderStatus
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Setter method for property <tt>orderStatus</tt>.
     *
     * @param orderStatus value to be assigned to property orderStatus
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Getter method for property <tt>stateMsg</tt>.
     *
     * @return property value of stateMsg
     */
    public String getStateMsg() {
        return stateMsg;
    }

    /**
     * Setter method for property <tt>stateMsg</tt>.
     *
     * @param stateMsg value to be assigned to property stateMsg
     */
    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    /**
     * Getter method for property <tt>payName</tt>.
     *
     * @return property value of payName
     */
    public String getPayName() {
        return payName;
    }

    /**
     * Setter method for property <tt>payName</tt>.
     *
     * @param payName value to be assigned to property payName
     */
    public void setPayName(String payName) {
        this.payName = payName;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; this text is for logging and is not meant to be parsed
        // back.
        return "ConsumeOrder {appName:" + appName + ", orderType:" + orderType + ", cashOrderSerial:" + cashOrderSerial
                + ", itemName:" + itemName + ", amount:" + amount + ", startDateTime:" + startDateTime + ", orderStatus:"
                + orderStatus + ", stateMsg:" + stateMsg + ", payName:" + payName + "}";
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. readOrder reads the same nine strings in the same
        // sequence, so adding, removing or reordering a field must change both methods together.
        // Null values are allowed and read back as null.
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
     * Recreates orders from a parcel. The two overridden methods delegate to the public helpers
     * createArray and readOrder.
     */
    public static final Parcelable.Creator<ConsumeOrder> CREATOR = new Parcelable.Creator<ConsumeOrder>() {

        public ConsumeOrder[] createArray(int size) {
            return new ConsumeOrder[size];
        }

        public ConsumeOrder readOrder(Parcel parcel) {
            // Fields are filled in exactly the order writeToParcel wrote them. A mismatch would
            // shift every later value into the wrong field without raising any error.
            ConsumeOrder order = new ConsumeOrder();
            order.setAppName(parcel.readString());
            order.setOrderType(parcel.readString());
            order.setCashOrderSerial(parcel.readString());
            order.setItemName(parcel.readString());
            order.setAmount(parcel.readString());
            order.setStartDateTime(parcel.readString());
            order.setOrderStatus(parcel.readString());
            order.setStateMsg(parcel.readString());
            order.setPayName(parcel.readString());
            return order;
        };

        @Override
        public ConsumeOrder[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public ConsumeOrder createFromParcel(Parcel parcel) {
            return readOrder(parcel);
        }

    };
}
