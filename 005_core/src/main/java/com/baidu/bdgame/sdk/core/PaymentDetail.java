package com.baidu.bdgame.sdk.core;

/**
 * Amount, description and channel of one payment. Only code in this package can set the channel,
 * because its setter is package-private.
 */
public class PaymentDetail {
    
    /**
     * This is a double, so adding amounts can pick up floating-point rounding.
     */
    private double amount;
    private String description;
    private ActionInfo channel;
    
    /**
     * @return the amount
     */
    public double getAmount() {
        return amount;
    }
    /**
     * @param amount the amount to set
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return the channel
     */
    public ActionInfo getChannel() {
        return channel;
    }
    /**
     * @param channel the channel to set
     */
    void setChannel(ActionInfo channel) {
        this.channel = channel;
    }
    
    

}
