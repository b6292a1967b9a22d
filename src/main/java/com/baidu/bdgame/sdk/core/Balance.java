package com.baidu.bdgame.sdk.core;

import java.util.List;

/**
 * A balance: the amount in units of 1/scale yuan (1250 at scale 100 is 12.50), the ratio of game
 * currency to it, its type and the vouchers that come with it.
 */
public class Balance {
    private float ratio;
    private int type;
    private long amountCent;
    private int scale = 100;
    private List<PaymentDetail> vouchers;
    private boolean voucherSupportFloat;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRate(float rate) {
        setRatio(rate);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        setType(mode);
    }

    public void setAmountCent(long amountCent) {
        this.amountCent = amountCent;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** The amount as a fraction: numerator over denominator yuan. */
    public long getNumerator() {
        return amountCent;
    }

    public int getDenominator() {
        return scale;
    }

    public void setVouchers(List<PaymentDetail> vouchers) {
        this.vouchers = vouchers;
    }

    /** Whether a voucher may be topped up from the floating view. */
    public void setVoucherSupportFloat(boolean voucherSupportFloat) {
        this.voucherSupportFloat = voucherSupportFloat;
    }
}
