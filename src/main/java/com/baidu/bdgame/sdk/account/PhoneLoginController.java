/*
 * Drives phone-number sign-up and login through the account service from SapiAccountManager, and
 * shows its pages through the ViewControllerManager host. start builds the registration page and
 * runs an AccountApi check task; the page is shown only when that task succeeds, and its listener
 * then triggers sending a registration code or registering. If the number already exists, control
 * moves to a verification page that logs in with an SMS dynamic password. Either path ends in
 * finishLogin, which hands the session token to AccountApi and shows the result. Backing out of
 * either page falls back to the account login view.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ContextTask;
import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.bdgame.sdk.pay.AccountLoginView;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetRegCodeCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.PhoneRegDTO;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetRegCodeResult;
import com.baidu.sapi2.result.PhoneRegResult;

public class PhoneLoginController {

    /**
     * Owns page navigation and supplies the Context used for toasts and string lookups.
     */
    private ViewControllerManager host;
    /**
     * Created by start and used for loading indicators in finishLogin even when login came through
     * the verification page, so start must run before any other path.
     */
    private PhoneRegFlow registerFlow;
    /**
     * Set only once a phone number turns out to be registered already; the dynamic-password
     * callbacks use it and assume it exists.
     */
    private PhoneVerifyController bindFlow;

    public PhoneLoginController(ViewControllerManager host) {
        this.host = host;
    }

    public void start() {
        registerFlow = new PhoneRegFlow(host, new PhoneRegFlow.ActionListener() {

            @Override
            public void onSendRegCode(String phoneNo) {
                sendRegCode(phoneNo);
            }

            @Override
            public void onRegister(String phoneNo, String regCode) {
                registerByPhone(phoneNo, regCode);
            }

            @Override
            public void onBack() {
                showNextStep();
            }
        });

        // On failure the registration page is not shown; the error is toasted and the page's
        // loading indicator is hidden.
        ContextTask checkPhoneTask = new ContextTask(registerFlow.getContext()) {

            @Override
            protected void onFailure(Context context, int errorCode, String message) {
                ToastUtil.show(context, message);
                registerFlow.hideLoading();
            }

            @Override
            protected void onSuccess(Context context) {
                host.showPage(registerFlow, null);
            }
        };
        AccountApi.execute(registerFlow.getContext(), checkPhoneTask);
    }

    private void sendRegCode(final String phoneNo) {
        // Empty numbers are rejected locally, so no service call is made.
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtil.show(host.getContext(), ResourceUtils.getString(host.getContext(), "bdp_error_empty_phone_no"));
            return;
        }
        SapiAccountManager.getInstance().getAccountService().getRegCode(new GetRegCodeCallback() {
            @Override
            public void onSuccess(GetRegCodeResult result) {
                ToastUtil.show(host.getContext(),
                        ResourceUtils.getString(host.getContext(), "bdp_account_phonereg_sent_verifycode"));
            }

            @Override
            public void onStart() {
                registerFlow.showLoading();
            }

            @Override
            public void onFinish() {
                registerFlow.hideLoading();
            }

            @Override
            public void onFailure(GetRegCodeResult result) {
                Logger.error("BaiduPlatformSDK", "pass send verifycode failed. result: " + result.getResultCode()
                        + ", " + result.getResultMsg());
                ToastUtil.show(host.getContext(), result.getResultMsg());
                // A failed send also clears the registration form.
                registerFlow.resetForm();
            }

            // An existing number is not treated as an error: the user is told, then moved to the
            // verification page for the same number.
            public void onPhoneNumberExist(GetRegCodeResult result) {
                ToastUtil.show(host.getContext(),
                        ResourceUtils.getString(host.getContext(), "bdp_account_phonereg_phone_exist_toast"));
                startPhoneBind(phoneNo);
            }
        }, phoneNo);
    }

    private void registerByPhone(final String phoneNo, String regCode) {
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtil.show(host.getContext(), ResourceUtils.getString(host.getContext(), "bdp_error_empty_phone_no"));
            return;
        }
        if (TextUtils.isEmpty(regCode)) {
            ToastUtil.show(host.getContext(), ResourceUtils.getString(host.getContext(), "bdp_error_empty_verifycode"));
            return;
        }

        PhoneRegDTO dto = new PhoneRegDTO();

        // Registers with noPwd set, so only the phone number and the code are supplied.
        dto.noPwd = true;
        dto.phoneNumber = phoneNo;
        dto.regCode = regCode;

        SapiCallback<PhoneRegResult> callback = new SapiCallback<PhoneRegResult>() {
            @Override
            public void onSuccess(PhoneRegResult result) {
                Logger.info("BaiduPlatformSDK", "pass login success");
                finishLogin(phoneNo);
            }

            @Override
            public void onStart() {
                registerFlow.showLoading(
                        ResourceUtils.getString(registerFlow.getContext(), "bdp_dialog_loading_account_create"));
            }

            @Override
            public void onFinish() {
                registerFlow.hideLoading();
            }

            @Override
            public void onFailure(PhoneRegResult result) {
                Logger.error("BaiduPlatformSDK", "pass phone reg failed. result: " + result.getResultCode() + ", "
                        + result.getResultMsg());
                ToastUtil.show(registerFlow.getContext(), result.getResultMsg());
            }
        };

        SapiAccountManager.getInstance().getAccountService().phoneReg(callback, dto);
    }

    private void sendDynamicPwd(final String phoneNo, String verifyCode) {
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtil.show(host.getContext(), ResourceUtils.getString(host.getContext(), "bdp_error_empty_phone_no"));
            return;
        }
        GetDynamicPwdCallback callback = new GetDynamicPwdCallback() {

            @Override
            public void onSuccess(GetDynamicPwdResult result) {
                ToastUtil.show(host.getContext(),
                        ResourceUtils.getString(host.getContext(), "bdp_account_phonereg_sent_verifycode"));
                // A successful send restarts the resend countdown on the verification page.
                bindFlow.restartCountdown();
            }

            @Override
            public void onStart() {
                bindFlow.showLoading();
            }

            @Override
            public void onFinish() {
                bindFlow.hideLoading();
            }

            @Override
            public void onFailure(GetDynamicPwdResult result) {
                // Result code 6 shows a captcha, as onCaptchaRequired does; the countdown is
                // stopped on every failure so the user can request again.
                if (result != null && result.getResultCode() == 6) {
                    bindFlow.showCaptcha();
                }
                if (result != null) {
                    Logger.error("BaiduPlatformSDK",
                            "pass send valid verifycode failed. result: " + result.getResultCode() + ", "
                                    + result.getResultMsg());
                    ToastUtil.show(bindFlow.getContext(), result.getResultMsg());
                }
                bindFlow.stopCountdown();
            }

            @Override
            public void onCaptchaRequired(GetDynamicPwdResult result) {
                bindFlow.showCaptcha();
                bindFlow.stopCountdown();
            }
        };
        // verifyCode here is the captcha answer from the verification page, not the SMS code, and
        // it is not checked for emptiness.
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(callback, phoneNo, verifyCode);
    }

    private void loginByDynamicPwd(final String phoneNo, String verifyCode) {
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtil.show(host.getContext(), ResourceUtils.getString(host.getContext(), "bdp_error_empty_phone_no"));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(host.getContext(), ResourceUtils.getString(host.getContext(), "bdp_error_empty_verifycode"));
            return;
        }

        DynamicPwdLoginCallback callback = new DynamicPwdLoginCallback() {

            @Override
            public void onSuccess(DynamicPwdLoginResult result) {
                finishLogin(phoneNo);
            }

            @Override
            public void onStart() {
                bindFlow.showLoading(null);
            }

            @Override
            public void onFinish() {
                bindFlow.hideLoading();
            }

            @Override
            public void onFailure(DynamicPwdLoginResult result) {
                Logger.error("BaiduPlatformSDK", "pass sms login failed. result: " + result.getResultCode() + ", "
                        + result.getResultMsg());
                ToastUtil.show(bindFlow.getContext(), result.getResultMsg());
            }
        };

        SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(callback, phoneNo, verifyCode);
    }

    /**
     * Replaces any earlier verification page; its listener routes code requests and submissions
     * back into this controller.
     */
    private void startPhoneBind(String phoneNo) {
        bindFlow = new PhoneVerifyController(host, phoneNo, new PhoneVerifyController.ActionListener() {

            @Override
            public void onVerifyCodeRequested(String phoneNo, String captchaResp) {
                sendDynamicPwd(phoneNo, captchaResp);
            }

            @Override
            public void onSubmit(String phoneNo, String verifyCode) {
                loginByDynamicPwd(phoneNo, verifyCode);
            }

            @Override
            public void onClose() {
                showNextStep();
            }
        });
        host.showPage(bindFlow, null);
    }

    /**
     * Login modes 0, 1 and 2 all show the account login view; any other value leaves the current
     * page in place.
     */
    private void showNextStep() {
        int type = AccountApi.getLoginMode(host.getContext());
        switch (type) {
        case 0:
            host.showPage(new AccountLoginView(host), null);
            break;
        case 1:
            host.showPage(new AccountLoginView(host), null);
            break;
        case 2:
            host.showPage(new AccountLoginView(host), null);
            break;
        default:
            break;
        }
    }

    private void finishLogin(String username) {
        String token;
        registerFlow.showLoading(ResourceUtils.getString(registerFlow.getContext(), "bdp_dialog_loading_account_created_login"));
        // The "bduss" session value from the account service is the token AccountApi uses to log
        // in as username.
        token = SapiAccountManager.getInstance().getSession("bduss");
        AccountApi.loginWithSession(registerFlow.getContext(), username, token, new ApiCallback<Object>() {
            @Override
            public void onResult(int status, String message, Object data) {
                registerFlow.hideLoading();
                // Only status 0 counts as success; any other status keeps the user on the current
                // page with the message toasted.
                if (status == 0) {
                    showLoginSuccess();
                } else {
                    ToastUtil.show(registerFlow.getContext(), message);
                }
            }
        });
    }

    private void showLoginSuccess() {
        Context context = host.getContext();
        // Reports success to the host with status 0 and the localized login string.
        host.showResult(0, context.getString(ResourceUtils.getStringId(context, "bdp_passport_login")), null);
    }
}
