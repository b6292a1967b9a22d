/*
 * Carries the reply parsed by CardPayRequest and BoundCardPayRequest: whether an SMS code must be
 * confirmed, plus the cash and bank order serials that SmsValidateRequest and PayStatusRequest
 * send back.
 */
package com.baidu.bdgame.sdk.pay;

/**
 * 卡支付短信确认结果
 */
public class PayConfirmResult {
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
