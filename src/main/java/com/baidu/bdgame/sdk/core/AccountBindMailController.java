/*
 * Runs the mail-check step of account binding. onCreateView inflates the layout and looks up each
 * widget by resource name, and onInitView then wires the listeners, so the widget fields are
 * usable only after both have run. The get-code button calls requestVerifyCode, and its success
 * callback starts VerifyCodeCountdown, which keeps relabelling that button until it is re-enabled.
 * The next button stores the typed code in verifyCode and asks the server to check it.
 * onVerifyResult then passes that same code in a bundle to BindNextController. The send callback
 * and the login-mail link share the mail field.
 */
package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.AccountUtil;
import com.baidu.bdgame.sdk.account.BindNextController;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * Screen for checking the bound mail. It sends a mail code, verifies the entered code, then moves
 * on to BindNextController.
 */
public class AccountBindMailController extends ViewController {

    /**
     * Widgets resolved in onCreateView; each stays null until that method has run.
     */
    private TextView description;
    private LinearLayout bindedMailLayout;
    private TextView bindedMail;
    private TextView loginMail;
    private Button getVerifyCodeButton;
    private TextView sentTip;
    private EditText verifyCodeInput;
    private ImageView clearVerifyCodeButton;
    private Button nextButton;
    private ImageView closeButton;

    /**
     * Address from the last successful send that returned a SecurityInfo; it feeds both the masked
     * line and the login link.
     */
    private String mail;
    /**
     * Code last submitted from the next button; onVerifyResult forwards this field, so it is set
     * before the check request starts.
     */
    private String verifyCode;

    public AccountBindMailController(ViewControllerManager viewControllerManager) {
        super(viewControllerManager);
    }

    @Override
    protected View onCreateView(Activity activity) {

        // Layout and ids are looked up by name at runtime, so these strings must match the
        // resource names exactly.
        View root = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(getContext(),
                        "bdp_view_controller_account_bind_phone_check_mail"), null);
        closeButton = (ImageView) root.findViewById(ResourceUtils.getId(getContext(), "img_close"));
        description = (TextView) root.findViewById(ResourceUtils.getId(getContext(), "txt_des"));
        bindedMailLayout = (LinearLayout) root.findViewById(ResourceUtils.getId(getContext(), "lin_binded_mail"));
        bindedMail = (TextView) root.findViewById(ResourceUtils.getId(getContext(), "txt_binded_mail"));
        loginMail = (TextView) root.findViewById(ResourceUtils.getId(getContext(), "txt_login_mail"));
        getVerifyCodeButton = (Button) root.findViewById(ResourceUtils.getId(getContext(), "btn_get_verifycode"));
        sentTip = (TextView) root.findViewById(ResourceUtils.getId(getContext(), "txt_sent_tip"));
        verifyCodeInput = (EditText) root.findViewById(ResourceUtils.getId(getContext(), "edt_verifycode"));
        clearVerifyCodeButton = (ImageView) root.findViewById(ResourceUtils.getId(getContext(), "img_verifycode_del"));
        nextButton = (Button) root.findViewById(ResourceUtils.getId(getContext(), "btn_next"));
        return root;
    }

    @Override
    protected void onInitView(Activity activity, View rootView) {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the hosting activity, not just this controller's view.
                finishActivityFromController();
            }
        });

        loginMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mail field stays null until a send succeeds with a non-null SecurityInfo.
                String mailLoginUrl = AccountUtil.getMailLoginUrl(mail);
                // If no login URL comes back for the current mail, the link opens a fixed default
                // address instead.
                if (TextUtils.isEmpty(mailLoginUrl)) {
                    mailLoginUrl = "http://www.portal.example/";
                }
                WebActivity.start(
                        getContext(),
                        getContext().getString(ResourceUtils.getStringId(getContext(),
                                "bdp_account_bind_phone_check_mail_login")), mailLoginUrl);
            }
        });

        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }

        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has focus and holds text; otherwise it
                // is made INVISIBLE, so it keeps its layout space.
                if (verifyCodeInput.isFocused() && s.length() > 0) {
                    clearVerifyCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearVerifyCodeButton.setVisibility(View.INVISIBLE);
                }
                // Runs on every edit so the next button tracks whether any code is typed.
                updateNextButtonState();
            }
        });

        // Applies the same visibility rule when focus moves, because the text watcher fires only
        // on edits.
        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && verifyCodeInput.getText().length() > 0) {
                    clearVerifyCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearVerifyCodeButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearVerifyCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this icon and disables the next
                // button.
                verifyCodeInput.setText("");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Kept in a field because onVerifyResult reads it later, when the check callback
                // arrives.
                verifyCode = verifyCodeInput.getText().toString();
                // Empty input shows a toast and returns focus to the field without sending any
                // request.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.show(
                            getContext(),
                            ResourceUtils.getStringId(getContext(), "bdp_error_empty_verifycode"));
                    verifyCodeInput.requestFocus();
                    return;

                }
                // The loading view is shown only when the check request actually started, that is
                // when checkEmailCode returns true.
                if (AccountApi.checkEmailCode(getContext(), verifyCode,
                        new ApiCallback<Void>() {

                            @Override
                            public void onResult(int resultCode, String message,
                                                 Void result) {
                                onVerifyResult(resultCode, message);
                            }

                        })) {
                    loadStatusShow(ResourceUtils.getStringId(getContext(), "bdp_dialog_loading_verify"));
                }
            }
        });

        // Run once at setup so the next button starts disabled while the field is empty; the
        // parent's onInitView is called only after every listener is set.
        updateNextButtonState();
        super.onInitView(activity, rootView);
    }

    /**
     * A true return from sendEmailCode means the request started, so the button is disabled with
     * an in-progress label until the callback runs. A false return leaves the button unchanged and
     * only shows the invalid-token toast.
     */
    private void requestVerifyCode() {
        if (AccountApi.sendEmailCode(getContext(), new ApiCallback<SecurityInfo>() {

            @Override
            public void onResult(int resultCode, String message, SecurityInfo result) {
                // On success the button stays disabled; VerifyCodeCountdown.onFinish re-enables it
                // and hides the sent tip.
                if (resultCode == 0) {
                    new VerifyCodeCountdown(AccountBindMailController.this).start();
                    sentTip.setVisibility(View.VISIBLE);
                    // A null SecurityInfo leaves mail, the masked line and the description as they
                    // were.
                    if (result != null) {
                        mail = result.getValue();
                        bindedMail.setText(maskEmail(mail));
                        bindedMailLayout.setVisibility(View.VISIBLE);
                        description.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the button is re-enabled with its original label so the user can
                    // retry at once, and the server message is toasted.
                    getVerifyCodeButton.setEnabled(true);
                    getVerifyCodeButton
                            .setText(ResourceUtils
                                    .getStringId(getContext(),
                                            "bdp_account_bind_phone_check_mail_verifycode_get"));
                    ToastUtils.show(getContext(), message);

                }
            }
        })) {
            getVerifyCodeButton.setEnabled(false);
            getVerifyCodeButton
                    .setText(ResourceUtils
                            .getStringId(getContext(),
                                    "bdp_account_bind_phone_check_mail_verifycode_getting"));
        } else {
            ToastUtils.show(getContext(), ResourceUtils.getStringId(getContext(), "bdp_error_token_invalid"));
        }
    }

    private String maskEmail(String mail) {
        StringBuffer bindHint = new StringBuffer();
        if (!TextUtils.isEmpty(mail)) {
            String[] mailParts = mail.split("@", 2);
            if (mailParts[0].length() > 6 && mailParts.length == 2) {
                bindHint.append(mail.subSequence(0, 6)).append("...").append("@")
                        .append(mailParts[1]);
            } else {
                bindHint.append(mail);
            }
        }
        return bindHint.toString();
    }

    /**
     * Next is enabled exactly when the code field holds at least one character.
     */
    private void updateNextButtonState() {
        if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    private void onVerifyResult(int resultCode, String message) {
        // Hides the loading view shown by the next button in both outcomes.
        loadStatusHide();
        if (resultCode == 0) {
            Bundle bundle = getBundle();
            // Reuses the bundle this controller received, if any, so its existing keys reach
            // BindNextController along with the binding type and the checked code.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("bundle_key_binding_type", 1);
            bundle.putString("bundle_key_email_code", verifyCode);
            showNextFromController(new BindNextController(getViewControllerManager()), bundle);
        } else {
            // On failure the server message is toasted and the screen stays open for another try.
            ToastUtils.show(getContext(), message);
        }
    }

    /**
     * Static nested handler that receives the controller as referent in each callback instead of
     * holding an outer instance, and reads its private widgets directly.
     */
    static class VerifyCodeCountdown extends CountdownHandler<AccountBindMailController> {

        public VerifyCodeCountdown(AccountBindMailController referent) {
            super(referent);
        }

        @Override
        protected void onStart(AccountBindMailController referent) {

        }

        @Override
        protected void onTick(AccountBindMailController referent, int countdown) {
            // Stops once the counter reaches 60 or the activity is finishing, so no label is
            // written to a closing screen.
            if (countdown >= 60 || referent.getActivity().isFinishing()) {
                stop();
                return;
            }
            // The label shows what remains of 60: with countdown 15 the reget string is formatted
            // with 45.
            referent.getVerifyCodeButton
                    .setText(referent
                            .getContext()
                            .getString(
                                    ResourceUtils
                                            .getStringId(referent.getContext(),
                                                    "bdp_account_bind_phone_check_mail_verifycode_reget"),
                                    60 - countdown));
        }

        @Override
        protected void onFinish(AccountBindMailController referent) {
            // Restores the get-code label and enabled state and hides the sent tip, undoing what
            // the success callback set.
            referent.getVerifyCodeButton
                    .setText(ResourceUtils
                            .getStringId(referent.getContext(),
                                    "bdp_account_bind_phone_check_mail_verifycode_get"));
            referent.getVerifyCodeButton.setEnabled(true);
            referent.sentTip.setVisibility(View.INVISIBLE);
        }
    }
}
