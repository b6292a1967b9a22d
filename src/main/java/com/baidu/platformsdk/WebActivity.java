/*
 * Shows a url in a WebView filling the screen, titled by the intent's title; subclasses may put
 * EXTRA_URL into their own intent before calling onCreate here, which reads it.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page with a title, in the app. */
public class WebActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";

    public static void start(Context context, String title, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an Activity.
        context.startActivity(new Intent(context, WebActivity.class).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView web = new WebView(this);
        // With a WebViewClient set, links the page follows load in this view.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
