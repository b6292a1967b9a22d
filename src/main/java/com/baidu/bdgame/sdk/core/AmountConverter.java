package com.baidu.bdgame.sdk.core;

/** Yuan to cents, rounded: 12.345 gives 1235. */
public class AmountConverter {

    public static long toCents(double yuan) {
        return Math.round(yuan * 100);
    }
}
