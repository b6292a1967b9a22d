package com.baidu.bdgame.sdk.core;

import java.util.List;

/**
 * One pay channel of the pay config (PaymentChannelParser fills it from the "PaymentChannel" answer):
 * the ids the server knows it by, its amount limits in cents, how long to wait for its result, the
 * hint and amounts the cashier shows, and data of its own kind (a card's bank id and limits...). An
 * order request names the channel it pays through by PayID and PayType.
 */
public class PayOrderInfo2<T> {
    private String id;
    private String name;
    private String payId;
    private String payType;
    private long minAmount;
    private long maxAmount = Long.MAX_VALUE;
    private int queryTime;
    private String hintText;
    private List<Long> amountList;
    private T data;
    private String methodId;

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

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setQueryTime(int queryTime) {
        this.queryTime = queryTime;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setAmountList(List<Long> amountList) {
        this.amountList = amountList;
    }

    public T getData() {
        return data;
    }

    public void setConfig(T data) {
        this.data = data;
    }

    /** The pay method (PaymentMethod id) the channel belongs to. */
    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }
}
