/*
 * Looks up passport user info using the user's auto-login sign. This task is handed to
 * UserInfoCallback so the callback can reach the checker, the user and serialId.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ContextTask;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Fetches passport user info for the given bduss. serialId is carried on to the auth step.
 */
final class AuthTask extends ContextTask {
    final AccountAuthChecker checker;
    final AccountInfo user;
    final String serialId;

    AuthTask(AccountAuthChecker checker, Context context, AccountInfo user, String serialId) {
        super(context);
        this.checker = checker;
        this.user = user;
        this.serialId = serialId;
    }

    @Override
    protected void onError(Context context, int code, String msg) {
        // Closes the loading indicator that handleAuthState opened before running this task, then
        // reports not granted, so a failed task leaves no spinner behind.
        checker.loadingHelper.dismiss();
        ToastUtil.show(context, msg);
        checker.notifyResult(false);
    }

    @Override
    protected void onExecute(Context context) {
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new UserInfoCallback(this),
                user.getAutoLoginSignRaw());
    }

}
