/*
 * Drives a phone-verification screen: the user enters a phone number, requests a verification
 * code, optionally types an image captcha, and submits. The controller sends no request itself;
 * every code request, submit and close goes out through the ActionListener given at construction.
 * createView inflates the layout and binds the views, then setupViews wires the listeners and
 * fires a first code request with the preset phone and no captcha. restartCountdown,
 * stopCountdown, showCaptcha and hideCaptcha let the owner update the screen afterwards; the
 * captcha ones touch bound views, so createView must have run first.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.bdgame.sdk.core.CountdownHandler;
import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

public class PhoneVerifyController extends ViewController implements OnClickListener {

    /**
     * captchaCode is null on the first automatic request and holds the captcha field's text,
     * possibly empty, on later ones.
     */
    public static interface ActionListener {
        void onVerifyCodeRequested(String phone, String captchaCode);

        void onSubmit(String phone, String verifyCode);

        void onClose();
    }

    /**
     * Drives the 60-step label on the get-code button through the CountdownHandler callbacks,
     * holding the controller as its page.
     */
    static class VerifyCodeCountdown extends CountdownHandler<PhoneVerifyController> {

        public VerifyCodeCountdown(PhoneVerifyController page) {
            super(page);
        }

        @Override
        protected void showGettingState(PhoneVerifyController page) {
            // Shows the full 60 at the start and disables the button, so no second request can be
            // sent during the countdown.
            page.getVerifyCodeButton.setText(page.getContext().getString(ResourceUtils.getStringId(page.getContext(), "bdp_account_phonereg_verifycode_getting"), 60));
            page.getVerifyCodeButton.setEnabled(false);
        }

        @Override
        protected void onTick(PhoneVerifyController page, int tickCount) {
            // For tickCount 15 the label shows 60 - 15 = 45. At tickCount 60, or once the activity
            // is finishing, it calls stop() instead of updating the label.
            if (tickCount < 60 && !page.getActivity().isFinishing()) {
                page.getVerifyCodeButton.setText(page.getContext().getString(
                        ResourceUtils.getStringId(page.getContext(), "bdp_account_phonereg_verifycode_getting"), 60
                                - tickCount));
            }
            else {
                stop();
            }
        }

        @Override
        protected void showRegetState(PhoneVerifyController page) {
            // Re-enables the button with the reget text so the user can ask for another code.
            page.getVerifyCodeButton.setText(ResourceUtils.getString(page.getContext(), "bdp_account_phonereg_verifycode_reget"));
            page.getVerifyCodeButton.setEnabled(true);
        }
    }

    /**
     * Never null; the constructor rejects a null listener, so no click handler needs a null check.
     */
    private ActionListener listener;

    /**
     * Filled into the phone field in setupViews and sent with the first automatic code request;
     * the constructor does not check it for null.
     */
    private String presetPhone;

    private ImageView closeButton;

    private EditText phoneEdit;

    private ImageView phoneClearButton;

    private EditText verifyCodeEdit;

    private ImageView verifyCodeClearButton;

    private Button getVerifyCodeButton;

    private VerifyCodeCountdown countdown;

    /**
     * Visible only after showCaptcha; its visibility decides whether a get-code click requires
     * captcha text.
     */
    private LinearLayout captchaLayout;

    private EditText captchaEdit;

    private Button submitButton;

    private ImageView captchaImage;

    private ImageView captchaLoading;

    private ImageView changeCaptchaButton;

    private ImageView captchaClearButton;

    public PhoneVerifyController(ViewControllerManager viewContext, String presetPhone, ActionListener listener) {
        super(viewContext);
        if (listener == null) {
            throw new IllegalArgumentException("actionListener can not be null");
        }

        this.presetPhone = presetPhone;
        this.listener = listener;
        countdown = new VerifyCodeCountdown(this);
    }

    /**
     * Stops a running countdown before starting, so start is never called on a countdown that is
     * still running.
     */
    public void restartCountdown() {
        if (countdown.isRunning()) {
            countdown.stop();
        }
        countdown.start();
    }

    public void stopCountdown() {
        if (countdown.isRunning()) {
            countdown.stop();
        }
    }

    /**
     * Clearing the text means later get-code requests send an empty captcha string rather than a
     * stale one.
     */
    public void hideCaptcha() {
        captchaLayout.setVisibility(View.GONE);
        captchaEdit.setText("");
    }

    /**
     * Moves focus to the captcha field and fetches a fresh image each time the captcha is shown.
     */
    public void showCaptcha() {
        captchaLayout.setVisibility(View.VISIBLE);
        captchaEdit.requestFocus();
        loadCaptcha();
    }

    @Override
    protected View createView(Activity activity) {
        // Analytics event 65 is logged on each view creation; events 66 and 67 are logged in
        // onClick.
        Analytics.onEvent(activity, EventCodes.of(65));
        // Every view is looked up by resource name through ResourceUtils, so the layout must
        // define all of these ids, or later calls hit a null reference.
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_phonereg_valid"), null);

        closeButton = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_close"));
        phoneEdit = (EditText) root.findViewById(ResourceUtils.getId(activity, "edt_phone"));
        phoneClearButton = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_phone_del"));
        verifyCodeEdit = (EditText) root.findViewById(ResourceUtils.getId(activity, "edt_verifycode"));
        verifyCodeClearButton = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_verifycode_del"));
        getVerifyCodeButton = (Button) root.findViewById(ResourceUtils.getId(activity, "btn_get_verifycode"));

        captchaLayout = (LinearLayout) root.findViewById(ResourceUtils.getId(activity, "lin_captcha"));
        captchaEdit = (EditText) root.findViewById(ResourceUtils.getId(activity, "edt_captcha"));
        captchaClearButton = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_captcha_del"));
        captchaImage = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_captcha"));
        captchaLoading = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_captcha_loading"));
        changeCaptchaButton = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_change_captcha"));

        submitButton = (Button) root.findViewById(ResourceUtils.getId(activity, "btn_submit"));

        return root;
    }

    @Override
    protected void setupViews(Activity activity, View root) {
        phoneEdit.setText(presetPhone);

        phoneEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field is focused and non-empty. The phone
                // icon uses INVISIBLE, so it keeps its space, while the other two fields use GONE.
                if (phoneEdit.isFocused() && s.length() > 0) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                }
                else {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                }
                updateSubmitState();
            }
        });
        phoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && phoneEdit.getText().length() > 0) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                }
                else {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (verifyCodeEdit.isFocused() && s.length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                }
                else {
                    verifyCodeClearButton.setVisibility(View.GONE);
                }
                updateSubmitState();
            }
        });
        verifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && verifyCodeEdit.getText().length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                }
                else {
                    verifyCodeClearButton.setVisibility(View.GONE);
                }
            }
        });

        captchaEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (captchaEdit.isFocused() && s.length() > 0) {
                    captchaClearButton.setVisibility(View.VISIBLE);
                }
                else {
                    captchaClearButton.setVisibility(View.GONE);
                }
                // The captcha field triggers the same check, even though updateSubmitState reads
                // only the phone and verify-code fields.
                updateSubmitState();
            }
        });
        captchaEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && captchaEdit.getText().length() > 0) {
                    captchaClearButton.setVisibility(View.VISIBLE);
                }
                else {
                    captchaClearButton.setVisibility(View.GONE);
                }
            }
        });

        phoneClearButton.setOnClickListener(this);
        verifyCodeClearButton.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        captchaClearButton.setOnClickListener(this);
        changeCaptchaButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // All button clicks route to onClick below, which tells them apart by identity.
        closeButton.setOnClickListener(this);

        // first request goes out without a captcha code
        listener.onVerifyCodeRequested(presetPhone, null);
    }

    /**
     * Submit is enabled only when both the phone and the verification code are non-empty. For
     * example, a filled phone with a blank code leaves it disabled; the captcha field plays no
     * part.
     */
    private void updateSubmitState() {
        String phone = phoneEdit.getEditableText().toString();
        String verifyCode = verifyCodeEdit.getEditableText().toString();

        if (TextUtils.isEmpty(phone)) {
            submitButton.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            submitButton.setEnabled(false);
            return;
        }

        submitButton.setEnabled(true);
    }

    private void loadCaptcha() {
        // Nothing is fetched unless the SAPI account service already holds a captcha key, so the
        // change-captcha button does nothing before one exists.
        if (!TextUtils.isEmpty(SapiAccountManager.getInstance().getAccountService().getCaptchaKey())) {
            SapiAccountManager.getInstance().getAccountService().getCaptcha(new SapiCallback<GetCaptchaResult>() {

                @Override
                public void onSuccess(GetCaptchaResult result) {
                    Logger.debug("BaiduPlatformSDK", "pass getCaptcha success");
                    // Decodes the returned image bytes into a bitmap; decodeByteArray returns null
                    // for bytes it cannot decode.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(result.captchaImage, 0, result.captchaImage.length);
                    captchaImage.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(GetCaptchaResult result) {
                    Logger.debug("BaiduPlatformSDK", "pass getCaptcha fail");
                }

                @Override
                public void onStart() {
                    // Clears the old captcha answer as soon as a new image starts loading.
                    captchaEdit.setText("");
                    showCaptchaLoading(true);
                }

                @Override
                public void onFinish() {
                    // Restores the image view and stops the spinner.
                    showCaptchaLoading(false);
                }

            });
        }
    }

    private void showCaptchaLoading(boolean showing) {
        if (showing) {
            captchaImage.setVisibility(View.INVISIBLE);
            captchaLoading.setVisibility(View.VISIBLE);
            // The loading view's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable anim = (AnimationDrawable) captchaLoading.getBackground();
            anim.start();
        }
        else {
            captchaImage.setVisibility(View.VISIBLE);
            captchaLoading.setVisibility(View.INVISIBLE);
            AnimationDrawable anim = (AnimationDrawable) captchaLoading.getBackground();
            anim.stop();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true for every back press without acting on it; the close button is the route to
        // listener.onClose().
        return true;
    }

    public void onClick(View v) {
        if (v == phoneClearButton) {
            phoneEdit.setText("");
        }
        else if (v == verifyCodeClearButton) {
            verifyCodeEdit.setText("");
        }
        else if (v == getVerifyCodeButton) {
            // When the captcha row is shown and empty, only a toast appears and no request is
            // sent. When the row is hidden, the request carries the field's text, which
            // hideCaptcha has cleared to empty.
            if (captchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captchaEdit.getEditableText())) {
                ToastUtil.show(getContext(), ResourceUtils.getString(getContext(), "bdp_account_phonereg_valid_empty_captcha"));
            }
            else {
                Analytics.onEvent(getContext(), EventCodes.of(66));
                listener.onVerifyCodeRequested(phoneEdit.getEditableText().toString(), captchaEdit.getEditableText().toString());
            }
        }
        else if (v == captchaClearButton) {
            captchaEdit.setText("");
        }
        else if (v == changeCaptchaButton) {
            loadCaptcha();
        }
        else if (v == submitButton) {
            Analytics.onEvent(getContext(), EventCodes.of(67));
            // Sends the current texts; updateSubmitState keeps this button disabled unless both
            // texts are non-empty.
            listener.onSubmit(phoneEdit.getEditableText().toString(), verifyCodeEdit.getEditableText().toString());
        }
        else if (v == closeButton) {
            listener.onClose();
        }
    }

}
