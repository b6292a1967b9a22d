package com.baidu.bdgame.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.bdgame.sdk.core.AccountRecord;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.LoginSession;
import com.baidu.bdgame.sdk.core.OneKeyUpgradeController;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;

/**
 * One tab of the login screen: an account and a password, logged in with by the tab's request. An
 * empty field is refused on the screen; a login answered 0 ends the screen with 0. With prefill, the
 * account last logged in with on this tab is filled in.
 */
abstract class AccountLoginPage {
    final AccountLoginView parent;
    private final boolean prefill;
    private View view;
    EditText accountEdit;
    EditText passwordEdit;

    AccountLoginPage(AccountLoginView parent, boolean prefill) {
        this.parent = parent;
        this.prefill = prefill;
    }

    /** The login type of this tab's accounts. */
    abstract int getLoginType();

    abstract BaseRequest<Object> createLogin(String account, String password);

    public View getView() {
        if (view == null) {
            Activity activity = parent.getActivity();
            view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "bdp_account_login_page"), null);
            accountEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_account"));
            passwordEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_password"));
            Button loginButton = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_login"));
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
            if (prefill) {
                for (AccountRecord record : LoginManager.getInstance().getRecords(activity, Integer.MAX_VALUE)) {
                    if (record.getType() == getLoginType()) {
                        accountEdit.setText(record.getLoginName());
                        break;
                    }
                }
            }
        }
        return view;
    }

    void login() {
        final Activity activity = parent.getActivity();
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(activity, ResourceUtils.getStringId(activity, "bdp_error_empty_account"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(activity, ResourceUtils.getStringId(activity, "bdp_error_empty_password"));
            return;
        }
        parent.showLoading(ResourceUtils.getString(activity, "bdp_dialog_loading_login"));
        RequestDispatcher.getInstance().enqueue(createLogin(account, password), new ApiCallback<Object>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Object data) {
                parent.hideLoading();
                if (resultCode == 0) {
                    parent.getViewControllerManager().showResult(0,
                            ResourceUtils.getString(activity, "bdp_passport_login"), null);
                } else if (data instanceof LoginSession) {
                    upgrade(resultCode, (LoginSession) data);
                } else {
                    ToastUtil.show(activity, resultDesc);
                }
            }
        });
    }

    /**
     * A login the server answers with a session and an alert (codes x100 and x101): x100 tells that
     * the account now logs in as a platform account; x101 offers the upgrade, a partner account's
     * (type 2) by command 33, a platform account's by command 35.
     */
    private void upgrade(int resultCode, LoginSession session) {
        OneKeyUpgradeController upgrade = new OneKeyUpgradeController(parent.getViewControllerManager(), session);
        if (resultCode % 100 == 0) {
            upgrade.showAccountTip();
        } else if (session.getType() == 2) {
            upgrade.showUpgradeTip();
        } else {
            upgrade.showUpgradeTipAlternate();
        }
    }
}
