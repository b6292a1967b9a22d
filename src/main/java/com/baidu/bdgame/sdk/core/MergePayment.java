package com.baidu.bdgame.sdk.core;

/** The other channel an order is paid through together with the balance: its version and PayID. */
public class MergePayment {
    private final String ver;
    private final String payId;

    public MergePayment(String ver, String payId) {
        this.ver = ver;
        this.payId = payId;
    }

    public String getVer() {
        return ver;
    }

    public String getPayId() {
        return payId;
    }
}
