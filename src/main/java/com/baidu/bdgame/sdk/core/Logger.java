package com.baidu.bdgame.sdk.core;

/** The log under the name some classes call it by. */
public class Logger extends LogUtil {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
