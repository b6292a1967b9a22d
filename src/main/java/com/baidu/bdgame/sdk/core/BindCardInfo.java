/*
 * Plain holder for a bound card's id, number and validity; of these, BindCardRequest sends only
 * the bind id.
 */
package com.baidu.bdgame.sdk.core;

public class BindCardInfo {
    private String bindId;
    private String cardNo;
    private String validThru;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getValidThru() {
        return validThru;
    }

    public void setValidThru(String validThru) {
        this.validThru = validThru;
    }
}
