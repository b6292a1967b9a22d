package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the vendor's device-id library (CUID), which can't be had: a stable id derived from
 * the device's Android id.
 */
public class CommonParam {

    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").toUpperCase();
    }
}
