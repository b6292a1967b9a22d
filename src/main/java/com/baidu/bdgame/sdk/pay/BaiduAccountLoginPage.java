/*
 * The platform-account tab reports type 1, which picks the saved record for prefill, and shows a
 * phone-login link on the shared login page.
 */
package com.baidu.bdgame.sdk.pay;

import android.view.View;

import com.baidu.bdgame.sdk.account.PhoneLoginController;
import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.PasswordLoginRequest;
import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The platform account tab: a platform account's login, and the way to register or log in by phone. */
class BaiduAccountLoginPage extends AccountLoginPage {

    BaiduAccountLoginPage(AccountLoginView parent, boolean prefill) {
        super(parent, prefill);
    }

    @Override
    int getLoginType() {
        return 1;
    }

    @Override
    BaseRequest<Object> createLogin(String account, String password) {
        return PasswordLoginRequest.create(parent.getContext(), account, password);
    }

    @Override
    public View getView() {
        // super.getView inflates the page only on its first call, but this override runs on every
        // call. The link's visibility and listener are set again each time, and each setting
        // replaces the earlier one.
        View view = super.getView();
        View phoneLogin = view.findViewById(ResourceUtils.getId(parent.getContext(), "txt_phone_login"));
        phoneLogin.setVisibility(View.VISIBLE);
        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new PhoneLoginController on the screen's view controller
                // manager.
                new PhoneLoginController(parent.getViewControllerManager()).start();
            }
        });
        return view;
    }
}
