package com.baidu.platformsdk;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A game order to pay: the game's own order serial, the product, its total price in cents and the
 * ratio of game currency to one yuan.
 */
public class PayOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public boolean isCooperatorOrderSerialValid() {
        return !TextUtils.isEmpty(cooperatorOrderSerial);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
