/*
 * Outcome of a card bind: whether an SMS confirmation is required, plus the cash and bank order
 * serials. ConfirmPayRequest sends both serials back, and BankPayRequest sends only the bank
 * serial.
 */
package com.baidu.bdgame.sdk.core;

public class CardBindResult {
    private boolean smsConfirm;
    private String cashOrderSerial;
    private String bankOrderSerial;

    public boolean isSmsConfirm() {
        return smsConfirm;
    }

    public void setSmsConfirm(boolean smsConfirm) {
        this.smsConfirm = smsConfirm;
    }

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    public String getBankOrderSerial() {
        return bankOrderSerial;
    }

    public void setBankOrderSerial(String bankOrderSerial) {
        this.bankOrderSerial = bankOrderSerial;
    }
}
