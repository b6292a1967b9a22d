package com.baidu.bdgame.sdk.core;

/**
 * A card bound to the user. BoundCardListRequest fills all three fields, and only with non-empty
 * values. bindId is the value sent back when paying with the card or unbinding it.
 */
public class BoundCard {

    /**
     * 绑定卡标示。
     */
    private String bindId;
    /**
     * 卡号后几位。
     */
    private String cardLast;
    /**
     * 用户可感知的卡号标示。
     */
    private String cardName;
    
    /**
     * @return the bindId
     */
    public String getBindId() {
        return bindId;
    }

    /**
     * @param bindId the bindId to set
     */
    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /**
     * @return the cardLast
     */
    public String getCardLast() {
        return cardLast;
    }

    /**
     * @param cardLast the cardLast to set
     */
    public void setCardLast(String cardLast) {
        this.cardLast = cardLast;
    }

    /**
     * @return the cardName
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * @param cardName the cardName to set
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

}
