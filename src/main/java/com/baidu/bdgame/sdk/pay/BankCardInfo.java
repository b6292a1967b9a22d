/*
 * Holds one bound card entry as parsed by BankCardListRequest. Its bindId is the value that the
 * unbind and bound-card pay requests send as BindId.
 */
package com.baidu.bdgame.sdk.pay;

/**
 * 银行卡list中具体每条的Entity
 */
public class BankCardInfo {

    private String bindId;
    private String cardLast;   // 银行卡尾号描述
    private String cardName;   // 银行卡显示的信息

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getCardLast() {
        return cardLast;
    }

    public void setCardLast(String cardLast) {
        this.cardLast = cardLast;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
