package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.VisitorBindPage;

/** Binds a phone or mail to the guest, or to a user who is not a platform passport user. */
public class VisitorBindActivity extends ControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager.openPage(new VisitorBindPage(manager), null);
    }
}
