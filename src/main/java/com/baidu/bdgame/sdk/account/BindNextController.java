/*
 * The layout's two buttons lead to sendCode and bind. Both read the phone from its field, take the
 * logged-in user's access token at click time, and use emailCode to choose between the plain
 * request and the mail-code request. Results arrive through the dispatcher's callback: a bound
 * phone goes to the view controller manager as result 0, and any failure is shown as a toast.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.PhoneCodeTask;
import com.baidu.bdgame.sdk.core.PhoneVerifyRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * Binds a phone to the logged-in user: a code is sent to the phone, and the phone is bound with it.
 * After the mail check (bundle_key_binding_type 1) both steps carry the code sent to the mailbox
 * (bundle_key_email_code).
 */
public class BindNextController extends ViewController {
    /**
     * Assigned in onCreateView; sendCode and bind read them, so the view must be created before
     * either button can act.
     */
    private EditText phoneEdit;
    private EditText codeEdit;

    public BindNextController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_bind_phone"), null);
        phoneEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_phone"));
        codeEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_verifycode"));
        view.findViewById(ResourceUtils.getId(activity, "btn_get_verifycode")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        view.findViewById(ResourceUtils.getId(activity, "btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        return view;
    }

    private String emailCode() {
        Bundle bundle = getBundle();
        // Null unless the binding type is 1; getInt gives 0 for a missing key, so a missing bundle
        // or any other type selects the plain requests.
        return bundle != null && bundle.getInt("bundle_key_binding_type") == 1 ? bundle.getString("bundle_key_email_code") : null;
    }

    private void sendCode() {
        // Trimmed, so a phone of spaces only counts as empty and no request is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getContext(), ResourceUtils.getStringId(getContext(), "bdp_error_empty_phone_no"));
            return;
        }
        String token = LoginManager.getInstance().getAccessToken();
        PhoneVerifyRequest request = emailCode() == null ? PhoneVerifyRequest.create(getContext(), token, phone)
                : PhoneVerifyRequest.createWithSecurityCode(getContext(), token, phone, emailCode());
        RequestDispatcher.getInstance().enqueue(request, new ApiCallback<Void>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Void data) {
                // On success a fixed sent-code text is shown, otherwise the server's own
                // description.
                ToastUtil.show(getContext(), resultCode == 0 ? ResourceUtils.getString(getContext(),
                        "bdp_account_phonereg_sent_verifycode") : resultDesc);
            }
        });
    }

    private void bind() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The phone is checked first, so when both fields are empty the toast names the phone.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), ResourceUtils.getStringId(getContext(),
                    TextUtils.isEmpty(phone) ? "bdp_error_empty_phone_no" : "bdp_error_empty_verifycode"));
            return;
        }
        String token = LoginManager.getInstance().getAccessToken();
        PhoneCodeTask task = emailCode() == null ? PhoneCodeTask.create(getContext(), token, phone, code)
                : PhoneCodeTask.createWithSecurity(getContext(), token, phone, code, emailCode());
        // hideLoading runs in the callback for both outcomes, so the indicator ends with the
        // request.
        showLoading();
        RequestDispatcher.getInstance().enqueue(task, new ApiCallback<Void>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Void data) {
                hideLoading();
                if (resultCode == 0) {
                    // Success passes result 0 and the server's text to the manager; a failure
                    // keeps the screen open so the user can try again.
                    getViewControllerManager().showResult(0, resultDesc, null);
                } else {
                    ToastUtil.show(getContext(), resultDesc);
                }
            }
        });
    }
}
