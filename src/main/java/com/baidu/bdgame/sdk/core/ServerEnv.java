package com.baidu.bdgame.sdk.core;

/** The server's clock, from the offset between the last ServerTime and this device's clock. */
public class ServerEnv {
    private static long offset;

    public static void setServerTime(long serverMillis) {
        offset = serverMillis - System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis() + offset;
    }
}
