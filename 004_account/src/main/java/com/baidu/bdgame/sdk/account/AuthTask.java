package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ContextTask;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Fetches passport user info for the given bduss. state carries the serial id on to the auth step.
 */
final class AuthTask extends ContextTask {
    final AccountAuthChecker checker;
    final AccountInfo user;
    final String state;

    AuthTask(AccountAuthChecker checker, Context context, AccountInfo user, String state) {
        super(context);
        this.checker = checker;
        this.user = user;
        this.state = state;
    }

    @Override
    protected void onError(Context icontext, int code, String msg) {
        checker.loadingHelper.dismiss();
        ToastUtil.show(icontext, msg);
        checker.notifyResult(false);
    }

    @Override
    protected void onExecute(Context icontext) {
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new UserInfoCallback(this),
                user.getAutoLoginSignRaw());
    }

}
