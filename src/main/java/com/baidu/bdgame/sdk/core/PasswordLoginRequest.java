/*
 * Logs in with a user name and password (command type 2, code 34). validateAccount requires an
 * account id and a sign in the reply, then stores a type-1 Token plus the user name as the
 * account's sign value, which getDisplayName shows. handleAction turns actions 34100 and 34101
 * into a type-1 LoginSession whose uid is the typed user name.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginRequest extends BaseLoginTask {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;
    private static final short COMMAND_CODE = 34;

    private String userName;
    private String password;

    private PasswordLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);

    }

    public static PasswordLoginRequest create(Context context, String userName, String password) {
        PasswordLoginRequest request = new PasswordLoginRequest(context, SERVER_URL, RequestConfig.create()); //实例化一个对象
        request.setCommandType(2); //请求类型
        request.setCommandCode(COMMAND_CODE); //指令代码
        request.userName = userName;
        request.password = password;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException { //指创建Json
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("UserName", this.userName);
        jsonObj.put("Password", this.password);

        return jsonObj;
    }

    @Override
    protected Pair<Boolean, String> validateAccount(AccountInfo account, JSONObject result) {
        // The superclass's returned pair is not used; only the two field checks below decide the
        // result, and a failing check leaves loginParams unset.
        super.validateAccount(account, result);

        Pair<Boolean, String> r = new Pair<Boolean, String>(true, null);

        String id = JsonUtils.getString(result, "AccountID");
        if (TextUtils.isEmpty(id)) {
            r.first = false;
            r.second = missingFieldError("AccountID");
            return r;
        }

        String sign = JsonUtils.getString(result, "AutoLoginSign");
        if (TextUtils.isEmpty(sign)) {
            r.first = false;
            r.second = missingFieldError("AutoLoginSign");
            return r;
        }

        Token loginParams = new Token();
        loginParams.setType(1);
        loginParams.setAccountId(id);
        loginParams.setAutoLoginSign(sign);

        account.setAutoLoginSignValue(userName);
        account.setLoginParams(loginParams);

        return r;
    }

    @Override
    protected boolean handleAction(RequestConfig config, int action, Pair<String, Object> r, JSONObject result) {
        switch (action) {
            case 34100:
                // Action 34100 first saves the user name as a type-1 account. With no break, it
                // then runs the 34101 code too, so both actions yield the same session and only
                // 34100 saves.
                AccountApi.saveAccount(getContext(), 1, this.userName);

            case 34101:
                LoginSession session = new LoginSession();
                session.setAccessToken(JsonUtils.getString(result, "AccessToken"));
                session.setUid(this.userName);
                session.setType(1);

                AlertMessage alertMessage = new AlertMessage();
                alertMessage.setTitle(JsonUtils.getString(result, "AlertMessageTitle"));
                alertMessage.setBody(JsonUtils.getString(result, "AlertMessageBody"));
                session.setAlert(alertMessage);

                r.second = session;
                break;
            default:
                break;
        }
        // Every action returns true, including unrecognized ones, which leave r untouched.
        return true;
    }
}
