package com.baidu.platformsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.bdgame.sdk.core.SdkConstants;
import com.baidu.sapi2.SapiAccountManager;

/**
 * The passport's own web pages for the logged-in passport user (ACTION): 0 changes the password, 1
 * binds a phone and 2 verifies it, on the passport's security page.
 */
public class SapiWebActivity extends WebActivity {

    public static void start(Context context, int action) {
        context.startActivity(new Intent(context, SapiWebActivity.class).putExtra("ACTION", action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int action = getIntent().getIntExtra("ACTION", 0);
        String url = (action == 0 ? SdkConstants.WAP_PASS_PASSWORD_URL : SdkConstants.WAP_PASS_SECURITY_URL)
                + "&bduss=" + SapiAccountManager.getInstance().getSession("bduss") + "&action=" + action;
        getIntent().putExtra(EXTRA_URL, url);
        super.onCreate(savedInstanceState);
    }
}
