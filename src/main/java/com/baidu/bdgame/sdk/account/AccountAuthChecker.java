/*
 * Decides whether a logged-in account may proceed by checking real-name verification, and reports
 * a single boolean to the AuthCallback. requireLogin and requireLogout consult feature switches,
 * then checkRealNameAuth tries the locally cached AuthInfo before asking the server through
 * queryAuthStatus. An unverified account is routed by handleAuthState to one of three paths: a
 * phone lookup through AuthTask and UserInfoCallback, a bind-phone dialog, or straight to the
 * real-name form. Outcomes pass through notifyResult, which turns a denial into a pass unless
 * real-name auth is forced.
 */
package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;
import android.view.View;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ColorUtil;
import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * Runs an authorization flow and reports it to listener; the instance is handed to AuthTask so
 * that UserInfoCallback can resume the flow through it.
 */
public class AccountAuthChecker {
    /**
     * Page manager that shows the real-name form and success page and supplies the Context;
     * package-visible because UserInfoCallback reads it.
     */
    ViewControllerManager host;
    /**
     * Spinner shown around the server query and the AuthTask lookup; on the task path
     * UserInfoCallback dismisses it.
     */
    LoadingHelper loadingHelper;
    private AuthCallback listener;

    public AccountAuthChecker(ViewControllerManager context, AuthCallback listener) {
        this.host = context;
        this.listener = listener;
        this.loadingHelper = new LoadingHelper(context.getContext());
    }

    /**
     * Skips the check and reports success when the login-auth switch is off; otherwise runs the
     * real-name check.
     */
    public void requireLogin() {
        boolean authOpen = FeatureSwitch.getInstance().isLoginAuthEnabled();
        if (!authOpen) {
            notifyResult(true);
        } else {
            checkRealNameAuth();
        }
    }

    /**
     * Uses the opposite condition from requireLogin: success is reported at once when the
     * login-auth switch is on, and the real-name check runs only when it is off.
     */
    public void requireLogout() {
        boolean authOpen = FeatureSwitch.getInstance().isLoginAuthEnabled();
        if (authOpen) {
            notifyResult(true);
        } else {
            checkRealNameAuth();
        }
    }

    /**
     * With real-name auth switched off, reports success; with no current user, reports denial;
     * otherwise reuses the cached record when it is verified and current, else asks the server.
     */
    private void checkRealNameAuth() {
        if (FeatureSwitch.getInstance().isRealNameAuthOpen()) {
            AccountInfo user = LoginManager.getInstance().getCurrentUser();
            Logger.d("BaiduPlatformSDK", "AccountInfo: " + user);

            if (user != null) {
                AuthInfo authInfo = AuthInfo.parse(KeyStorage.getAuthInfo(host.getContext(), user.getUid()));
                Logger.d("BaiduPlatformSDK", "AuthenticateUserInfo: " + authInfo);

                // A cached record counts only when its status is not "0" and its version is at
                // least the stored required version; e.g. cached version 2 with required version 3
                // forces a fresh server query, so raising the required version makes old caches
                // fail.
                if (authInfo != null && !"0".equals(authInfo.getStatus()) && authInfo.getVersion() >= KeyStorage.getAuthVersion(host.getContext())) {
                    // 回调实名认证完成
                    notifyResult(true);
                } else {
                    queryAuthStatus(user);
                }
            } else {
                notifyResult(false);
            }
        } else {
            Logger.d("BaiduPlatformSDK", "realNameAuthOpen: " + FeatureSwitch.getInstance().isRealNameAuthOpen());

            notifyResult(true);
        }
    }

    /**
     * Shows loading before the request and dismisses it first in the callback, so every result
     * hides it.
     */
    private void queryAuthStatus(final AccountInfo user) {
        loadingHelper.show(null);
        AccountApi.queryAuthInfo(host.getContext(), user.getAccessToken(), new ApiCallback<AuthInfo>() {
            @Override
            public void onResult(int resultCode, String resultMsg, AuthInfo data) {
                loadingHelper.dismiss();

                // A failed call or missing data is a denial; status "0" moves on to choosing how
                // the user verifies.
                if (resultCode == 0 && data != null) {
                    if ("0".equals(data.getStatus())) { // 未认证
                        handleAuthState(user, data.getSerialId());
                    } else {
                        // Caches the server record under its uid so the next checkRealNameAuth can
                        // pass without a request.
                        KeyStorage.saveAuthInfo(host.getContext(), data.getUid(), data.toJson());

                        // 回调实名认证完成
                        notifyResult(true);
                    }
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    /**
     * Chooses how an unverified user proceeds, in this order: an auto-login sign triggers an async
     * phone-status lookup whose outcome UserInfoCallback handles; a known bound mobile opens the
     * form; a login token of type 0 is rejected with a toast and a denial; anything else needs a
     * phone bind.
     */
    private void handleAuthState(AccountInfo user, String serialId) {
        // needVerify defers the bind prompt until after the branches, so only the no-mobile,
        // non-type-0 path shows it.
        boolean needVerify = false;

        if (user != null) {
            if (!TextUtils.isEmpty(user.getAutoLoginSignRaw())) {
                // 调用百度接口获取用户手机绑定状态
                AuthTask task = new AuthTask(this, host.getContext(), user, serialId);
                // The spinner stays up until UserInfoCallback.onFinish dismisses it.
                loadingHelper.show(null);
                AccountApi.execute(host.getContext(), task);
            } else {
                if (user.isMobileBound()) {
                    // 百度手机号已绑定，直接认证
                    showRealNameForm(user.getAccessToken(), serialId);
                } else {
                    Token token = user.getLoginParams();
                    if (token != null && token.getType() == 0) {
                        ToastUtil.show(host.getContext(), ResourceUtils.getStringId(host.getContext(), "bdp_error_token_invalid"));
                        notifyResult(false);
                    } else {
                        needVerify = true;
                    }
                }
            }
        } else {
            notifyResult(false);
        }

        if (needVerify) {
            // 需要绑定手机号，此处弹窗提示
            showBindPrompt(user, serialId);
        }
    }

    /**
     * Package-visible so UserInfoCallback can call it. The dialog is not cancelable, so it closes
     * only through its button, which starts the phone bind.
     */
    void showBindPrompt(final AccountInfo user, final String serialId) {
        final BindDialog dialog = new BindDialog(host.getContext());
        dialog.setContent(ColorUtil.getString(host.getContext(), "bdp_account_authenticate_bind_content"))
                .setButton(ColorUtil.getString(host.getContext(), "bdp_account_authenticate_bind_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        bindPhone(user, serialId);
                    }
                }, BindDialog.ButtonStyle.defualt);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A false return from startPhoneBind is reported as a denial right away; otherwise the
     * callback opens the real-name form on code 0 and denies on any other code.
     */
    private void bindPhone(final AccountInfo user, final String serialId) {
        boolean success = BaiduPlatformSdk.getInstance().startPhoneBind(host.getContext(), new ApiCallback<Void>() {
            @Override
            public void onResult(int resultCode, String resultMsg, Void data) {
                if (resultCode == 0) {
                    showRealNameForm(user.getAccessToken(), serialId);
                } else {
                    notifyResult(false);
                }
            }
        });

        if (!success) {
            notifyResult(false);
        }
    }

    /**
     * Package-visible for UserInfoCallback. Closing the form denies; a submit sends the name and
     * ID number with the access token captured here.
     */
    void showRealNameForm(final String accessToken, String serialId) {
        RealNameAuthView view = new RealNameAuthView(host, serialId,
                new RealNameAuthView.RealNameAuthListener() {
                    @Override
                    public void onClose() {
                        notifyResult(false);
                    }

                    @Override
                    public void onSubmit(String realName, String idCard) {
                        submitRealNameAuth(accessToken, realName, idCard);
                    }
                });
        host.showPage(view, null);
    }

    /**
     * A failed submit only shows the server message and reports nothing, so the flow waits for
     * another submit or for the form to be closed.
     */
    private void submitRealNameAuth(String accessToken, String realName, String idCard) {
        AccountApi.submitRealNameAuth(host.getContext(), accessToken, realName, idCard, new ApiCallback<AuthInfo>() {
            @Override
            public void onResult(int resultCode, String resultMsg, AuthInfo data) {
                if (resultCode == 0) {
                    onAuthSuccess(data);
                } else {
                    ToastUtil.show(host.getContext(), resultMsg);
                }
            }
        });
    }

    /**
     * Caches the returned record, then reports success only when the user completes the success
     * page.
     */
    private void onAuthSuccess(AuthInfo data) {
        KeyStorage.saveAuthInfo(host.getContext(), data.getUid(), data.toJson());

        AuthSuccessView view = new AuthSuccessView(host, data, new AuthSuccessView.AuthSuccessListener() {
            @Override
            public void onComplete() {
                notifyResult(true);
            }
        });
        host.openPage(view, null);
    }

    /**
     * Denials become passes unless real-name auth is forced: with forcing off, notifyResult(false)
     * still delivers true; with forcing on, the value passes through unchanged.
     */
    void notifyResult(boolean granted) {
        boolean forceAuth = FeatureSwitch.getInstance().isRealNameAuthForced();
        listener.onResult(granted || !forceAuth);
    }

    /**
     * Receives the final decision of a flow; true lets the caller proceed.
     */
    public interface AuthCallback {
        void onResult(boolean granted);
    }

}
