/*
 * Changes a password: onCreateView inflates the form and wires the submit button to submit. submit
 * reads both fields and rejects an empty one with a toast. Otherwise it shows the loading
 * indicator and queues a change-password request carrying the credential's access token. The
 * callback hides the indicator, then either passes result 0 to the controller manager or shows the
 * server's message. The edit fields are set in onCreateView, so submit can only run after it.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ChangePasswordRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/** Changes the password of the user of a credential: the old password and the new one. */
public class ModifyPasswordController extends ViewController {
    /**
     * Only the access token of this credential is used, to authorize the change.
     */
    private final UserCredential credential;
    private EditText oldEdit;
    private EditText newEdit;

    public ModifyPasswordController(ViewControllerManager manager, UserCredential credential) {
        super(manager);
        this.credential = credential;
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_modify_password"), null);
        oldEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_old_password"));
        newEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_new_password"));
        view.findViewById(ResourceUtils.getId(activity, "btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // The activity is captured as final so the callback can show its toast.
        final Activity activity = getActivity();
        String oldPassword = oldEdit.getText().toString();
        String newPassword = newEdit.getText().toString();
        // The fields are not trimmed, so a password made only of spaces passes this check.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(activity, ResourceUtils.getStringId(activity, "bdp_error_empty_password"));
            return;
        }
        // The indicator is shown before the request is queued, and the callback hides it on both
        // outcomes.
        showLoading();
        RequestDispatcher.getInstance().enqueue(
                ChangePasswordRequest.create(activity, credential.getAccessToken(), oldPassword, newPassword),
                new ApiCallback<Void>() {
                    @Override
                    public void onResult(int resultCode, String resultDesc, Void data) {
                        hideLoading();
                        // A result code of 0 means success, and the manager is handed result 0
                        // with the server's description; any other code only shows a toast, and
                        // the form stays open for another try.
                        if (resultCode == 0) {
                            getViewControllerManager().showResult(0, resultDesc, null);
                        } else {
                            ToastUtil.show(activity, resultDesc);
                        }
                    }
                });
    }
}
