package com.baidu.bdgame.sdk.obf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest {

    @Test
    public void loadsThePageAndOpensSmsLinksInTheSmsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserView browser = new BrowserView(activity);
        WebView web = browser.getWebView();
        browser.loadUrl("passport.example/help");
        assertEquals("http://passport.example/help", shadowOf(web).getLastLoadedUrl());

        // Returning true means the WebView does not try to load the sms: link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:10086"));
        assertEquals("smsto:10086", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
