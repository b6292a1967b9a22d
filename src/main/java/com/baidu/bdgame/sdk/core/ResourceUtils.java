/*
 * Each lookup turns a resource name into an id through ResourceIds; getString, formatString and
 * getColor then read the value from the context's resources.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import com.bridetra.platform.util.ResourceIds;

/** Resources looked up by name in the app's package, through ResourceIds. */
public class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return ResourceIds.getStringId(context, name);
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    /** The string resource of that name, formatted with args. */
    public static String formatString(Context context, String name, Object... args) {
        // args fill the text's format specifiers in order, as String.format does: a text "Pay
        // %1$d" with 5 gives "Pay 5".
        return context.getString(getStringId(context, name), args);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceIds.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        // This is a view id, the kind findViewById takes, as AccountLoginPage uses with
        // "edt_account".
        return ResourceIds.getViewId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceIds.getDrawableId(context, name);
    }

    public static int getColor(Context context, String name) {
        // The two-argument getColor takes a theme, and null reads the color without one; that
        // overload needs API 23.
        return context.getResources().getColor(ResourceIds.getColorId(context, name), null);
    }
}
