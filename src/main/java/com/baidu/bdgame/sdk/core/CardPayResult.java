package com.baidu.bdgame.sdk.core;

/**
 * 卡支付结果
 */
public class CardPayResult {
    
    private String cashOrderSerial;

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
    

}
