package com.baidu.bdgame.sdk.core;

/**
 * 支付下单结果
 */
public class CashOrderResult {
    
    /**
     * Filled by CashOrderRequest2 only when both values are non-empty.
     */
    private String parameter;
    private String cashOrderSerial;
    
    /**
     * @return the parameter
     */
    public String getParameter() {
        return parameter;
    }
    /**
     * @param parameter the parameter to set
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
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
    
    

}
