/*
 * Handles the user-info lookup started for an AuthTask and continues the AccountAuthChecker flow:
 * a secure mobile on the result leads to the real-name form, none leads to the bind-phone prompt.
 * The userInfoLoaded flag lets onFinish report a denial when no usable result arrived, and
 * onFinish dismisses the spinner shown before the task ran.
 */
package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

final class UserInfoCallback extends GetUserInfoCallback {
    /**
     * Set only after a non-null success result has been routed, so onFinish can tell whether the
     * flow was continued.
     */
    private boolean userInfoLoaded = false;
    final AuthTask task;

    UserInfoCallback(AuthTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(final GetUserInfoResult result) {
    }

    @Override
    public void onSuccess(final GetUserInfoResult result) {
        Logger.d("BaiduPlatformSDK", "GetUserInfoResult: " + result);

        // A null result leaves userInfoLoaded false, and onFinish then denies.
        if (result != null) {
            if (!TextUtils.isEmpty(result.secureMobile)) {
                task.user.setHasPhoneNum(true);
                task.checker.showRealNameForm(task.user.getAccessToken(), task.serialId);
            } else {
                task.user.setHasPhoneNum(false);
                task.checker.showBindPrompt(task.user, task.serialId);
            }

            userInfoLoaded = true;
        }
    }

    @Override
    public void onFinish() {
        // Denies when no success result was routed, for example after onFailure, which does
        // nothing itself.
        if (!userInfoLoaded) {
            task.checker.notifyResult(false);
        }
        task.checker.loadingHelper.dismiss();
    }

    @Override
    public void onBdussExpired(final GetUserInfoResult result) {
        // Starts a login refresh with the user's saved login params; no result is reported here.
        LoginManager.getInstance().refreshLogin(task.checker.host.getContext(), task.user.getLoginParams(), ClientInfo.current());
    }
}
