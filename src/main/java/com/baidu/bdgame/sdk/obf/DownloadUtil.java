package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Downloads that a web page starts, handed to the system. */
public class DownloadUtil {

    /** Opens the url with the app that views it (the browser), which downloads the file. */
    public static void download(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
