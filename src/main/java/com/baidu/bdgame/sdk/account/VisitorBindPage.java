/*
 * Binds the current guest or non-Baidu account to a phone number or email, secured by a
 * verification code and a password. Requesting a code records the target in boundAccount and
 * starts a resend countdown of up to 60 ticks. The complete button is enabled only while the typed
 * account still equals boundAccount and both password and code are filled. Guests bind through one
 * API and land on a success page via onBindResult. Other users bind with the current access token,
 * and onBindResponse may show a server alert that leads to the login page. Loading is shown on
 * dispatch and hidden in both result handlers.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AccountTipController;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ColorUtil;
import com.baidu.bdgame.sdk.core.CountdownHandler;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.LoginSession;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.bdgame.sdk.pay.AccountLoginView;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * inflateView builds the widgets and bindListeners wires them; the fields hold those widgets plus
 * the flow state in countdown, passwordVisible and boundAccount.
 */
public class VisitorBindPage extends ViewController {

    /**
     * Platform user read at construction; isGuest() picks the texts and which send and bind APIs
     * are used.
     */
    private BDPlatformUser user;
    private ImageView closeButton;
    private TextView titleView;
    private TextView tipView;
    private AutoCompleteTextView accountInput;
    private EditText passwordInput;
    private EditText verifyCodeInput;
    private ImageView verifyCodeClearButton;
    private TextView sentTipView;
    private TextView loginMailView;
    private Button getVerifyCodeButton;
    private Button completeButton;
    private ImageView accountClearButton;
    private ImageView passwordToggleButton;
    private ImageView passwordClearButton;

    /**
     * Created anew on each successful code send; editing the account stops it while it runs.
     */
    private VerifyCodeCountdown countdown;

    /**
     * Whether the password is currently shown in plain text; flipped by passwordToggleButton.
     */
    private boolean passwordVisible = false;
    /**
     * Account the last code was successfully sent to; null until then. The complete button, the
     * mail link and the success page all depend on it.
     */
    private String boundAccount;

    public VisitorBindPage(final ViewControllerManager context) {
        super(context);

        // With no current platform user, the page closes itself immediately.
        user = BaiduPlatformSdk.getInstance().getCurrentUser(getContext());
        if (user == null) {
            close();
        }
    }

    @Override
    protected View inflateView(Activity activity) {
        // The layout and every view are looked up by resource name through ResourceUtils.
        View content = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(getContext(), "bdp_view_controller_account_visitor_bind"), null);

        titleView = (TextView) content
                .findViewById(ResourceUtils.getId(getContext(), "txt_title"));
        closeButton = (ImageView) content.findViewById(ResourceUtils.getId(getContext(), "img_close"));

        tipView = (TextView) content.findViewById(ResourceUtils.getId(getContext(), "txt_tip"));

        accountInput = (AutoCompleteTextView) content
                .findViewById(ResourceUtils.getId(getContext(), "actv_account"));
        accountClearButton = (ImageView) content
                .findViewById(ResourceUtils.getId(getContext(), "img_account_del"));
        passwordInput = (EditText) content
                .findViewById(ResourceUtils.getId(getContext(), "edt_password"));
        passwordClearButton = (ImageView) content.findViewById(ResourceUtils.getId(getContext(), "img_password_del"));
        passwordToggleButton = (ImageView) content.findViewById(ResourceUtils.getId(getContext(), "img_password_show"));
        verifyCodeInput = (EditText) content
                .findViewById(ResourceUtils.getId(getContext(), "edt_verifycode"));
        verifyCodeClearButton = (ImageView) content
                .findViewById(ResourceUtils.getId(getContext(), "img_verifycode_del"));
        getVerifyCodeButton = (Button) content.findViewById(ResourceUtils.getId(getContext(), "btn_get_verifycode"));
        sentTipView = (TextView) content.findViewById(ResourceUtils.getId(getContext(), "txt_sent_tip"));
        loginMailView = (TextView) content.findViewById(ResourceUtils.getId(getContext(), "txt_login_mail"));
        completeButton = (Button) content.findViewById(ResourceUtils.getId(getContext(), "btn_complete"));
        return content;
    }

    @Override
    protected void bindListeners(Activity activity, View content) {
        accountInput.setHintTextColor(ColorUtil.getColor(activity, "bdp_color_text_hint"));

        // Guests see the guest title, tip and hint, and an analytics event is logged; other users
        // see the not-Baidu texts.
        if (user.isGuest()) {
            Analytics.onEvent(activity, EventCodes.of(16));

            titleView.setText(ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_title"));
            tipView.setText(ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_tip"));
            accountInput.setHint(ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_hint_account"));
        } else {
            titleView.setText(ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_title_not_baidu"));
            tipView.setText(ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_tip_not_baidu"));
            accountInput.setHint(ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_hint_account_not_baidu"));
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        InputUtil.setup(accountInput);

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field has focus and text; INVISIBLE
                // keeps its space in the layout.
                if (accountInput.isFocused() && s.length() > 0) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.INVISIBLE);
                }

                // Any account edit re-evaluates the complete button; because the account must
                // equal boundAccount, changing it after a code was sent disables submission.
                refreshSubmitState();

                // Stops a running countdown so the timer for the code sent to the earlier account
                // does not keep running.
                if (countdown != null && countdown.isRunning()) {
                    countdown.stop();
                }
            }
        });

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same visibility rule as the text watcher, applied on focus changes so the button
                // hides when the field loses focus.
                if (hasFocus && accountInput.getText().length() > 0) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        accountClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.setText("");
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordInput.isFocused() && s.length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    // Unlike the other two fields, the password clear button uses GONE, which
                    // frees its space.
                    passwordClearButton.setVisibility(View.GONE);
                }

                refreshSubmitState();
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && passwordInput.getText().length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.GONE);
                }
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the password field only hides the keyboard; returning true
                // consumes it so the default action does not run.
                getViewContext().hideSoftInput();
                return true;
            }
        });

        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });

        passwordToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between masked and visible password input types and swaps the eye icon
                // to match.
                if (passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    passwordToggleButton.setImageResource(ResourceUtils.getDrawableId(getContext(), "bdp_icon_password_unshow"));
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    passwordToggleButton.setImageResource(ResourceUtils.getDrawableId(getContext(), "bdp_icon_password_show"));
                }
                // Resets the typeface after changing the input type, since a password input type
                // can switch the field to a monospace font.
                passwordInput.setTypeface(Typeface.SANS_SERIF);
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (verifyCodeInput.isFocused() && s.length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearButton.setVisibility(View.INVISIBLE);
                }

                refreshSubmitState();
            }
        });

        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && verifyCodeInput.getText().length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        verifyCodeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.setText("");
            }
        });

        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalized the same way refreshSubmitState and the complete button read it, so
                // the later comparison with boundAccount sees one form.
                final String account = AccountUtil.normalize(accountInput.getText().toString());

                // 校验手机号码或邮箱格式
                final boolean isPhone = AccountUtil.isPhone(account);
                final boolean isEmail = AccountUtil.isEmail(account);

                // Text that is neither a phone number nor an email is rejected with a toast, and
                // nothing is sent.
                if (!isPhone && !isEmail) {
                    ToastUtil.show(getContext(),
                            ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_wrong_account"));
                    return;
                }

                // The API return tells whether the request was dispatched; the outcome arrives in
                // onVerifyCodeSent.
                final boolean success;
                // Guests request a code without a token; other users pass the current login user's
                // access token.
                if (user.isGuest()) {
                    success = AccountApi.sendGuestVerifyCode(getContext(), account, new ApiCallback<Void>() {
                        @Override
                        public void onResult(int resultCode, String resultMsg, Void data) {
                            onVerifyCodeSent(resultCode, resultMsg, isPhone, account);
                        }
                    });
                } else {
                    // accessToken stays null when there is no login user, and the request is still made
                    // with it.
                    String accessToken = null;
                    AccountInfo loginUser = LoginManager.getInstance().getCurrentUser();
                    if (loginUser != null) {
                        accessToken = loginUser.getAccessToken();
                    }
                    success = AccountApi.sendVerifyCode(getContext(), account, accessToken, new ApiCallback<Void>() {
                        @Override
                        public void onResult(int resultCode, String resultMsg, Void data) {
                            onVerifyCodeSent(resultCode, resultMsg, isPhone, account);
                        }
                    });
                }

                // While the request is pending, the button is disabled and shows the in-progress
                // text; onVerifyCodeSent either starts the countdown or re-enables it.
                if (success) {
                    getVerifyCodeButton.setEnabled(false);
                    getVerifyCodeButton.setText(ResourceUtils.getStringId(getContext(),
                            "bdp_account_visitor_bind_verifycode_getting"));
                }
            }
        });

        loginMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mail link target comes from boundAccount; an empty result falls back to the
                // fixed homepage URL.
                String url = AccountUtil.getMailLoginUrl(boundAccount);
                if (TextUtils.isEmpty(url)) {
                    url = "http://www.baidu.com/";
                }
                WebActivity.start(getContext(), getContext().getString(
                        ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_login_mail")), url);
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same three values as refreshSubmitState, so a click is only possible
                // after the account matched boundAccount and both other fields were filled.
                final String account = AccountUtil.normalize(accountInput.getEditableText()
                        .toString());
                final String password = passwordInput.getEditableText().toString();
                final String verifyCode = verifyCodeInput.getEditableText().toString();

                final boolean success;
                // Guests bind without a token and finish in onBindResult; other users bind with
                // the access token, which is null when there is no login user, and finish in
                // onBindResponse.
                if (user.isGuest()) {
                    success = AccountApi.bindAccount(getContext(), account, verifyCode, password,
                            new ApiCallback<Object>() {
                                @Override
                                public void onResult(int resultCode, String resultMsg, Object data) {
                                    onBindResult(resultCode, resultMsg);
                                }
                            });
                } else {
                    String accessToken = null;
                    AccountInfo loginUser = LoginManager.getInstance().getCurrentUser();
                    if (loginUser != null) {
                        accessToken = loginUser.getAccessToken();
                    }
                    success = AccountApi.bindAccount(getContext(), account, verifyCode, password, accessToken,
                            new ApiCallback<Object>() {
                                @Override
                                public void onResult(int resultCode, String resultMsg, Object data) {
                                    onBindResponse(resultCode, resultMsg, data);
                                }
                            });
                }

                // Loading is shown only when the request was dispatched; both result handlers hide
                // it.
                if (success) {
                    showLoading(null);
                }
            }
        });

        // 初始化提交按钮状态
        refreshSubmitState();

        super.bindListeners(activity, content);
    }

    /**
     * Enables the complete button only when the account passes isAccountValid and both password
     * and code are non-empty; each failing check disables it and returns early. At first
     * boundAccount is null, so the button starts disabled.
     */
    private void refreshSubmitState() {
        final String account = AccountUtil.normalize(accountInput.getEditableText().toString());
        final String password = passwordInput.getEditableText().toString();
        final String verifyCode = verifyCodeInput.getEditableText().toString();

        if (!isAccountValid(account)) {
            completeButton.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            completeButton.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            completeButton.setEnabled(false);
            return;
        }

        completeButton.setEnabled(true);
    }

    /**
     * Storing boundAccount before refreshSubmitState lets the typed account match, so the button
     * enables once the other fields are filled.
     */
    private void onVerifyCodeSent(int resultCode, String resultMsg, boolean isPhone, String account) {
        if (resultCode == 0) {
            boundAccount = account;

            refreshSubmitState();

            sentTipView.setVisibility(View.VISIBLE);

            // 启动倒计时
            countdown = new VerifyCodeCountdown(this);
            // The countdown drives the resend label; the get-code button, disabled on dispatch,
            // stays disabled until VerifyCodeCountdown.onFinish re-enables it.
            countdown.start();

            // Phone targets get the SMS tip and hide the mail link; email targets get the mail tip
            // and show the link to the mailbox.
            if (isPhone) {
                loginMailView.setVisibility(View.INVISIBLE);
                sentTipView.setText(ResourceUtils.getStringId(getContext(),
                        "bdp_account_visitor_bind_sent_tip_sms"));
            } else {
                loginMailView.setVisibility(View.VISIBLE);
                sentTipView.setText(ResourceUtils.getStringId(getContext(),
                        "bdp_account_visitor_bind_sent_tip_mail"));
            }
        } else {
            // On failure the button returns to its initial text and is re-enabled, the server
            // message is shown, and boundAccount keeps its previous value.
            getVerifyCodeButton.setEnabled(true);
            getVerifyCodeButton.setText(ResourceUtils.getStringId(getContext(),
                    "bdp_account_visitor_bind_verifycode_get"));
            ToastUtil.show(getContext(), resultMsg);
        }
    }

    /**
     * Guest bind result. Success clears the login user's auto-login sign, sets the page result to
     * code 0 with the bind message, and opens BindSuccessPage with title, account, tip and a phone
     * or mail remark.
     */
    private void onBindResult(int resultCode, String resultMsg) {
        if (resultCode == 0) {
            AccountInfo loginUser = LoginManager.getInstance().getCurrentUser();

            if (loginUser != null) {
                loginUser.setAutoLoginSign(null);
            }

            Analytics.onEvent(getActivity(), EventCodes.of(17));
            getViewContext().setResult(0, getContext().getString(ResourceUtils.getStringId(getContext(), "bdp_passport_visitor_bind")), null);

            // 跳转到绑定成功界面
            Bundle args = new Bundle();
            args.putString("bundle_key_title",
                    getContext().getString(
                            ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_title")));
            args.putString("bundle_key_account", boundAccount);
            args.putString("bundle_key_tip", getContext().getString(
                    ResourceUtils.getStringId(getContext(), "bdp_account_visitor_bind_success_tip")));

            String remarkKey;
            // The remark follows boundAccount's format: a phone number gets the phone remark,
            // anything else gets the mail remark.
            if (AccountUtil.isPhone(boundAccount)) {
                remarkKey = "bdp_account_visitor_bind_success_remark_phone";
            } else {
                remarkKey = "bdp_account_visitor_bind_success_remark_mail";
            }
            args.putString("bundle_key_remark", getContext().getString(
                    ResourceUtils.getStringId(getContext(), remarkKey)));

            openPage(new BindSuccessPage(getViewContext()), args);
        } else {
            // Failures with codes of 1000 or more also log an analytics event; every failure shows
            // the server message.
            if (resultCode >= 1000) {
                Analytics.onEvent(getActivity(), EventCodes.of(18));
            }

            ToastUtil.show(getContext(), resultMsg);
        }
        // Runs on both branches to hide the loading shown when the bind was dispatched.
        hideLoading();
    }

    /**
     * Non-guest bind result. Success clears the auto-login sign and sets the page result, then
     * shows the server's alert if the response is a LoginSession carrying one, and otherwise
     * closes the page.
     */
    private void onBindResponse(int resultCode, String resultMsg,
            Object response) {
        if (resultCode == 0) {
            AccountInfo loginUser = LoginManager.getInstance().getCurrentUser();

            if (loginUser != null) {
                loginUser.setAutoLoginSign(null);
            }

            getViewContext().setResult(0, getContext().getString(ResourceUtils.getStringId(getContext(), "bdp_passport_visitor_bind")), null);


            if (response != null && response instanceof LoginSession) {
                LoginSession session = (LoginSession) response;
                if (session.getAlert() != null) {
                    AccountTipController dialog = new AccountTipController(getViewContext(), session.getAlert().getTitle(),
                            session.getAlert().getBody());
                    dialog.setConfirmText(ColorUtil.getString(getActivity(), "bdp_account_visitor_bind_tip_ok_not_baidu"));
                    dialog.setCallback(new AccountTipController.OkCallback() {

                        @Override
                        public void onConfirm() {
                            Analytics.onEvent(getActivity(), EventCodes.of(2));

                            Bundle args = new Bundle();

                            // The login mode selects the arguments: mode 0 opens the login view
                            // without arguments, modes 1 and 2 open it at index 0, and any other
                            // mode opens nothing.
                            switch (AccountApi.getLoginMode(getActivity())) {
                                case 0:
                                    openPage(new AccountLoginView(getViewContext()), null);
                                    break;
                                case 1:
                                    args.putInt("bundle_key_index", 0);
                                    openPage(new AccountLoginView(getViewContext()), args);
                                    break;
                                case 2:
                                    args.putInt("bundle_key_index", 0);
                                    openPage(new AccountLoginView(getViewContext()), args);
                                    break;
                            }


                        }
                    });
                    // The alert opens as a page; the login view opens only after the user confirms
                    // it.
                    openPage(dialog, null);
                } else {
                    close();
                }
            } else {
                close();
            }
        } else {
            ToastUtil.show(getContext(), resultMsg);
        }
        hideLoading();
    }

    private boolean isAccountValid(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        if (!account.equals(boundAccount)) {
            return false;
        }

        final boolean isPhone = AccountUtil.isPhone(account);
        final boolean isEmail = AccountUtil.isEmail(account);
        if (!isPhone && !isEmail) {
            return false;
        }

        return true;
    }

    /**
     * Updates the resend label on each tick and receives the page on every callback.
     */
    static class VerifyCodeCountdown extends CountdownHandler<VisitorBindPage> {

        public VerifyCodeCountdown(VisitorBindPage t) {
            super(t);
        }

        @Override
        protected void onStart(VisitorBindPage t) {
        }

        @Override
        protected void onTick(VisitorBindPage t, int tick) {
            // Stops at tick 60 or when the activity is finishing; otherwise shows the remaining
            // count, e.g. tick 15 shows 45.
            if (tick >= 3 * 20 || t.getActivity().isFinishing()) {
                stop();
            } else {
                t.getVerifyCodeButton.setText(t.getContext().getString(
                        ResourceUtils.getStringId(t.getContext(), "bdp_account_visitor_bind_verifycode_reget"), 60 - tick));
            }
        }

        @Override
        protected void onFinish(VisitorBindPage t) {
            // Restores the get-code button and hides the sent tip so a new code can be requested.
            t.getVerifyCodeButton.setText(ResourceUtils.getStringId(t.getContext(), "bdp_account_visitor_bind_verifycode_get"));
            t.getVerifyCodeButton.setEnabled(true);
            t.sentTipView.setVisibility(View.GONE);
        }

    }
}
