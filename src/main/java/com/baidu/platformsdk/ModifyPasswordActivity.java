/*
 * Opens a single password-change page for the credential from the intent; a missing extra reaches
 * ModifyPasswordController as null, since casting null passes.
 */
package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.ModifyPasswordController;
import com.baidu.bdgame.sdk.account.UserCredential;

/** Changes the password of the user of the credential in bundle_key_user. */
public class ModifyPasswordActivity extends ControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCredential credential = (UserCredential) getIntent().getSerializableExtra("bundle_key_user");
        manager.openPage(new ModifyPasswordController(manager, credential), null);
    }
}
