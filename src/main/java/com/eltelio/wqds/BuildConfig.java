package com.eltelio.wqds;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
