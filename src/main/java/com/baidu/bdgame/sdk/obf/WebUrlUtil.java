package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.net.Uri;

/** URLs given to the browser view. */
public class WebUrlUtil {

    /** A URL without a scheme, such as "www.example.com/page", is taken as http. */
    public static String processUrl(Context context, String url) {
        return Uri.parse(url).getScheme() == null ? "http://" + url : url;
    }
}
