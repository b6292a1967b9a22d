package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.ClientInfo;
import com.baidu.bdgame.sdk.core.AccountRecord;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.pay.AccountLoginView;

/**
 * The login screen. With the extra bundle_key_autologin it first logs in again with the account last
 * logged in with; when that fails, or without one, it shows the login pages. An auto-login that
 * failed is not tried again in this run until resetState.
 */
public class LoginActivity extends ControllerActivity {
    private static boolean autoLoginFailed;

    public static void resetState() {
        autoLoginFailed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountRecord record = LoginManager.getInstance().getLastRecord(this);
        if (getIntent().getBooleanExtra("bundle_key_autologin", false) && !autoLoginFailed && record != null
                && record.getToken() != null) {
            manager.showLoading(null);
            LoginManager.getInstance().remove(this, record.getToken());
            LoginManager.getInstance().enqueue(this, record.getToken(), ClientInfo.current(), new ApiCallback<Object>() {
                @Override
                public void onResult(int resultCode, String resultDesc, Object data) {
                    manager.hideLoading();
                    if (resultCode == 0) {
                        manager.showResult(0, resultDesc, null);
                    } else {
                        autoLoginFailed = true;
                        manager.openPage(new AccountLoginView(manager), null);
                    }
                }
            });
        } else {
            manager.openPage(new AccountLoginView(manager), null);
        }
    }
}
