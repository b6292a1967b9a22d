/*
 * Carries the cash order serial that both bank card add requests set once they know it is
 * non-empty.
 */
package com.baidu.bdgame.sdk.pay;

public class OrderSerialResult {
    private String cashOrderSerial;

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
}
