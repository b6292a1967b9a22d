package com.baidu.bdgame.sdk.core;

/**
 * Amount, description, channel and kind of one payment (a voucher: its value, expiry and the
 * action it belongs to).
 */
public class PaymentDetail {
    
    /**
     * This is a double, so adding amounts can pick up floating-point rounding.
     */
    private double amount;
    private String description;
    private ActionInfo channel;
    private Type type;

    /** A voucher's kind: one for the order itself, or one for a top-up of the balance. */
    public enum Type {
        Original_Voucher, Balance_Voucher
    }
    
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
    public void setChannel(ActionInfo channel) {
        this.channel = channel;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
