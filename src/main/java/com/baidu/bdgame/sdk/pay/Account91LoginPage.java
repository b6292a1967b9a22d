/*
 * The partner-account tab: it reports type 2 and logs in through PasswordLoginTask.
 */
package com.baidu.bdgame.sdk.pay;

import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.PasswordLoginTask;

/** The partner account tab: a partner (91) account's login. */
class Account91LoginPage extends AccountLoginPage {

    Account91LoginPage(AccountLoginView parent, boolean prefill) {
        super(parent, prefill);
    }

    @Override
    int getLoginType() {
        // Type 2 picks the saved record whose name prefills this tab's account field.
        return 2;
    }

    @Override
    BaseRequest<Object> createLogin(String account, String password) {
        return PasswordLoginTask.create(parent.getContext(), account, password);
    }
}
