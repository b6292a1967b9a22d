package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.LogUtil;

/** The platform's usage analytics: the events of this run go to the debug log. */
public class Analytics {
    private static final String TAG = "Analytics";
    private static EventCodes locale;

    public static void init(Context context) {
        LogUtil.debug(TAG, "start of " + context.getPackageName());
    }

    public static void reset() {
        locale = null;
    }

    public static void update(Context context, EventCodes code) {
        locale = code;
        LogUtil.debug(TAG, "locale " + code);
    }
}
