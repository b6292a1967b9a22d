/*
 * Declares the int constants 19 through 39 as interface fields, each named codeN with value N.
 * Interface fields are implicitly public, static and final, so any class can compare status values
 * against them by name.
 */
package com.baidu.bdgame.sdk.core;

public interface ErrorCode {

    static final int code19 = 19;
    static final int code20 = 20;
    static final int code21 = 21;
    static final int code22 = 22;
    static final int code23 = 23;
    static final int code24 = 24;
    static final int code25 = 25;
    static final int code26 = 26;
    static final int code27 = 27;
    static final int code28 = 28;
    static final int code29 = 29;
    static final int code30 = 30;
    static final int code31 = 31;
    static final int code32 = 32;
    static final int code33 = 33;
    static final int code34 = 34;
    static final int code35 = 35;
    static final int code36 = 36;
    static final int code37 = 37;
    static final int code38 = 38;
    static final int code39 = 39;
}
