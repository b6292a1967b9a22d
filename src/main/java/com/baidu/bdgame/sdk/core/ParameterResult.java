/*
 * Holder for the parameter string and cash order serial parsed by ParameterRequest.
 */
package com.baidu.bdgame.sdk.core;

public class ParameterResult {
    private String parameter;
    private String cashOrderSerial;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
}
