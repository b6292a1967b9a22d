package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.BindNextController;
import com.baidu.bdgame.sdk.account.PhoneBindState;
import com.baidu.bdgame.sdk.core.BindMailCheckController;

/**
 * Binds a phone to the user (bundle_key_user, a PhoneBindState). A user with a phone bound proves
 * who they are through the bound mailbox first; a user without one binds a phone at once.
 */
public class BindPhoneActivity extends ControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneBindState state = (PhoneBindState) getIntent().getSerializableExtra("bundle_key_user");
        if (state != null && state.isBound()) {
            manager.openPage(new BindMailCheckController(manager), null);
        } else {
            manager.openPage(new BindNextController(manager), null);
        }
    }
}
