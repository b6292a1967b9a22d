/*
 * Carries the two fields a cash-pay reply must contain, the cash order serial and the jump URL;
 * both cash-pay request parsers reject replies that lack either one.
 */
package com.baidu.bdgame.sdk.core;

public class CashPayResult2 {
    private String jumpUrl;
    private String cashOrderSerial;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

}
