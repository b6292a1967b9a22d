package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.AccountAuthChecker;
import com.baidu.bdgame.sdk.core.ResourceUtils;

/**
 * The real-name check before a login is kept (intent_key_is_check_way_login true) or a payment
 * starts (false): 0 when the user may go on, -1 when not.
 */
public class AuthenticateActivity extends ControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountAuthChecker checker = new AccountAuthChecker(manager, new AccountAuthChecker.AuthCallback() {
            @Override
            public void onResult(boolean granted) {
                manager.showResult(granted ? 0 : -1,
                        granted ? null : ResourceUtils.getString(AuthenticateActivity.this, "bdp_account_authenticate_failed"), null);
            }
        });
        if (getIntent().getBooleanExtra("intent_key_is_check_way_login", true)) {
            checker.requireLogin();
        } else {
            checker.requireLogout();
        }
    }
}
