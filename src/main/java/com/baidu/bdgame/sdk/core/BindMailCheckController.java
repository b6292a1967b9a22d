/*
 * Verifies the user with a code mailed to their bound address before binding continues.
 * onCreateView inflates the layout and looks up the views; onInitView wires the listeners and
 * calls updateNextButton. Get-code asks AccountApi to mail a code and locks the button; on success
 * it starts a 60-step countdown and shows the masked address. Next sends the typed code for
 * checking and, on success, opens BindNextController with that code in the bundle. boundMail and
 * emailCode are the state these callbacks share.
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

public class BindMailCheckController extends ViewController {

    private ImageView closeImage;
    private TextView description;
    private LinearLayout boundMailLayout;
    private TextView boundMailText;
    private TextView loginMailText;
    private Button getCodeButton;
    private TextView sentTipText;
    private EditText codeInput;
    private ImageView clearCodeImage;
    private Button nextButton;

    /**
     * Set only when a send-code result carries SecurityInfo; it stays null until then.
     */
    private String boundMail;

    /**
     * Captured when Next is pressed, so the code passed on is the one that was checked, even if
     * the field is edited while the check runs.
     */
    private String emailCode;

    public BindMailCheckController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(getContext(), "bdp_view_controller_account_bind_phone_check_mail"), null);
        closeImage = (ImageView) view.findViewById(ResourceUtils.getId(getContext(), "img_close"));
        description = (TextView) view.findViewById(ResourceUtils.getId(getContext(), "txt_des"));
        boundMailLayout = (LinearLayout) view.findViewById(ResourceUtils.getId(getContext(), "lin_binded_mail"));
        boundMailText = (TextView) view.findViewById(ResourceUtils.getId(getContext(), "txt_binded_mail"));
        loginMailText = (TextView) view.findViewById(ResourceUtils.getId(getContext(), "txt_login_mail"));
        getCodeButton = (Button) view.findViewById(ResourceUtils.getId(getContext(), "btn_get_verifycode"));
        sentTipText = (TextView) view.findViewById(ResourceUtils.getId(getContext(), "txt_sent_tip"));
        codeInput = (EditText) view.findViewById(ResourceUtils.getId(getContext(), "edt_verifycode"));
        clearCodeImage = (ImageView) view.findViewById(ResourceUtils.getId(getContext(), "img_verifycode_del"));
        nextButton = (Button) view.findViewById(ResourceUtils.getId(getContext(), "btn_next"));

        return view;
    }

    @Override
    protected void onInitView(Activity activity, View controllerView) {
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivityFromController();
            }

        });

        loginMailText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // boundMail may still be null here if no code has been sent. Whenever the lookup
                // yields an empty URL, a fixed home page is opened instead.
                String mailUrl = AccountUtil.getMailLoginUrl(boundMail);
                if (TextUtils.isEmpty(mailUrl)) {
                    mailUrl = "http://www.baidu.com/";
                }

                WebActivity.start(
                        getContext(),
                        getContext().getString(
                                ResourceUtils.getStringId(getContext(), "bdp_account_bind_phone_check_mail_login")),
                        mailUrl);
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }

        });

        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field is focused and non-empty; the focus
                // listener below keeps the same rule when focus moves. INVISIBLE rather than GONE
                // keeps the icon's space in the layout.
                if (codeInput.isFocused() && s.length() > 0) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }

                // Re-checked on every edit so that Next tracks whether any code has been typed.
                updateNextButton();
            }
        });

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && codeInput.getText().length() > 0) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearCodeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read again at click time. An empty code shows a toast and refocuses the field
                // without any server call.
                emailCode = codeInput.getText().toString();
                if (TextUtils.isEmpty(emailCode)) {
                    ToastUtil.show(getContext(), ResourceUtils.getStringId(getContext(), "bdp_error_empty_verifycode"));
                    codeInput.requestFocus();
                    return;
                }

                boolean requestSent = AccountApi.checkEmailCode(getContext(), emailCode, new ApiCallback<Void>() {

                    @Override
                    public void onResult(int resultCode, String message, Void data) {
                        onVerifyResult(resultCode, message);
                    }

                });

                // The loading dialog appears only if the call was actually sent; onVerifyResult
                // hides it when the callback fires.
                if (requestSent) {
                    loadStatusShow(ResourceUtils.getStringId(getContext(), "bdp_dialog_loading_verify"));
                }
            }

        });

        // Sets the starting state before the user types, so Next is disabled while the field is
        // empty.
        updateNextButton();

        super.onInitView(activity, controllerView);
    }

    /**
     * Asks the server to mail a verification code. The button is disabled and shows a sending
     * label only when the request goes out; if it cannot be sent, a token-invalid toast appears
     * and the button is left alone. A failed result restores the button and shows the server
     * message. A success starts the countdown and shows the sent tip; when SecurityInfo is
     * returned, it also reveals the masked address in place of the description.
     */
    private void sendVerifyCode() {
        boolean requestSent = AccountApi.sendEmailCode(getContext(), new ApiCallback<SecurityInfo>() {

            @Override
            public void onResult(int resultCode, String message, SecurityInfo data) {
                if (resultCode == 0) {
                    new GetCodeCountdown(BindMailCheckController.this).start();
                    sentTipText.setVisibility(View.VISIBLE);
                    if (data != null) {
                        // Saved for the login-mail link, which builds its URL from this address.
                        boundMail = data.getValue();
                        boundMailText.setText(maskMail(boundMail));
                        boundMailLayout.setVisibility(View.VISIBLE);
                        description.setVisibility(View.GONE);
                    }
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(ResourceUtils.getStringId(getContext(),
                            "bdp_account_bind_phone_check_mail_verifycode_get"));
                    ToastUtil.show(getContext(), message);
                }
            }

        });

        if (requestSent) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(ResourceUtils.getStringId(getContext(),
                    "bdp_account_bind_phone_check_mail_verifycode_getting"));
        } else {
            ToastUtil.show(getContext(), ResourceUtils.getStringId(getContext(), "bdp_error_token_invalid"));
        }
    }

    /**
     * Shortens the local part of a mail address to its first six characters.
     */
    private String maskMail(String email) {
        // Example: local part "abcdefgh" with a domain gives "abcdef...@" plus the domain. A local
        // part of six or fewer characters, or text with no "@", is returned unchanged; null or
        // empty gives "".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(email)) {
            String[] result = email.split("@", 2);
            // split with limit 2 keeps everything after the first "@" in result[1], so the domain
            // part stays whole even if it holds another "@".
            if (result[0].length() > 6 && result.length == 2) {
                sb.append(email.subSequence(0, 6)).append("...");
                sb.append("@").append(result[1]);
            } else {
                sb.append(email);
            }
        }
        return sb.toString();
    }

    private void updateNextButton() {
        String verifyCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            nextButton.setEnabled(false);
            return;
        }

        nextButton.setEnabled(true);
    }

    /**
     * Hides the loading dialog first on both paths. On success it reuses the existing bundle, or
     * makes a new one, and tags it with binding type 1 and the checked code before showing
     * BindNextController. On failure it shows the server message and the user stays on this
     * screen.
     */
    private void onVerifyResult(int resultCode, String message) {
        loadStatusHide();
        if (resultCode == 0) {
            Bundle bundle = getBundle();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("bundle_key_binding_type", 1);
            bundle.putString("bundle_key_email_code", emailCode);
            showNextFromController(new BindNextController(getViewControllerManager()), bundle);
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    /**
     * Turns the get-code button into a countdown label after a code is sent and restores it at the
     * end. It reaches the controller only through the parameter passed to each hook.
     */
    static class GetCodeCountdown extends CountdownHandler<BindMailCheckController> {

        public GetCodeCountdown(BindMailCheckController controller) {
            super(controller);
        }

        @Override
        protected void onStart(BindMailCheckController controller) {
        }

        @Override
        protected void onTick(BindMailCheckController controller, int step) {
            // Step 15 shows 45 on the button (60 - step). At step 60, or once the activity is
            // finishing, it calls stop() instead of touching the views.
            if (step < 60 && !controller.getActivity().isFinishing()) {
                controller.getCodeButton.setText(controller.getContext().getString(
                        ResourceUtils.getStringId(controller.getContext(),
                                "bdp_account_bind_phone_check_mail_verifycode_reget"),
                        60 - step));
            } else {
                stop();
            }

        }

        @Override
        protected void onFinish(BindMailCheckController controller) {
            // Puts back the get-code label, re-enables the button and hides the sent tip, so a new
            // code can be requested.
            controller.getCodeButton.setText(ResourceUtils.getStringId(controller.getContext(),
                    "bdp_account_bind_phone_check_mail_verifycode_get"));
            controller.getCodeButton.setEnabled(true);
            controller.sentTipText.setVisibility(View.INVISIBLE);
        }
    }
}
