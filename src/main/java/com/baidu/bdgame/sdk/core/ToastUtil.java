package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of a text or a string resource. */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
