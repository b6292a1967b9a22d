package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;

/** Small view helpers of the pay centre. */
public class ViewUtil {

    /** Shows text with the characters from start to end (exclusive) in color. */
    public static void setHighlightText(TextView view, String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /** Toasts the string resource of that name. */
    public static void showToast(Context context, String name) {
        ToastUtil.show(context, ResourceUtils.getString(context, name));
    }
}
