package com.baidu.bdgame.sdk.core;

/**
 * 卡支付确认结果
 */
public class PayConfirmResult {
    /**
     * 是否需要短信验证。
     */
    private boolean smsConfirm;
    /**
     * 对应CashOrderSerial，保存用于确认卡相关支付接口
     */
    private String cashOrderSerial;
    /**
     * 对应BankOrderSerial，保存用于确认卡相关支付接口
     */
    private String bankOrderSerial;
    /**
     * @return the smsConfirm
     */
    public boolean getSmsConfirm() {
        // Filled by BoundCardPayRequest and NewCardPayRequest. Its serials are later sent by
        // ConfirmCardPayRequest, and the bank serial by BankPayConfirmRequest. smsConfirm is true
        // for any non-zero SmsConfirm.
        return smsConfirm;
    }
    /**
     * @param smsConfirm the smsConfirm to set
     */
    public void setSmsConfirm(boolean smsConfirm) {
        this.smsConfirm = smsConfirm;
    }
    /**
     * @return the cashOrderSerial
     */
    public String getCashOrderSerial() {
        return cashOrderSerial;
    }
    /**
     * @param cashOrderSerial the cashOrderSerial to set
     */
    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
    /**
     * @return the bankOrderSerial
     */
    public String getBankOrderSerial() {
        return bankOrderSerial;
    }
    /**
     * @param bankOrderSerial the bankOrderSerial to set
     */
    public void setBankOrderSerial(String bankOrderSerial) {
        this.bankOrderSerial = bankOrderSerial;
    }
    
    

}
