/*
 * Holds an order's amount, title and payment channel; setChannel is package-private, so only code
 * in this package can set the channel.
 */
package com.baidu.bdgame.sdk.core;

public class OrderInfo {
    private double amount;
    private String title;
    private PayOrderInfo2<?> channel;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PayOrderInfo2<?> getChannel() {
        return channel;
    }

    void setChannel(PayOrderInfo2<?> channel) {
        this.channel = channel;
    }
}
