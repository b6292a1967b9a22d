/*
 * Holds the single CashOrderSerial that MergePaymentRequest reads from a successful reply.
 */
package com.baidu.bdgame.sdk.core;

public class MergePaymentResult {

    private String cashOrderSerial;

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
}
