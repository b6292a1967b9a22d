package com.baidu.bdgame.sdk.account;

import android.content.Context;

/** The app the platform SDK was initialised for. */
public class AppInfo {
    public static String appId;
    public static Context context;
}
