package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.LogUtil;

/** The platform's usage analytics: each event of this run goes to the debug log with the user's locale. */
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
    }

    public static void onEvent(Context context, EventCodes code) {
        LogUtil.debug(TAG, "event " + code + ", locale " + locale);
    }
}
