/*
 * Sends the automatic-login command (type 0, code 20) to the SDK server. When the reply carries
 * both an account id and a sign, it attaches a type-0 Token to the account. Unlike the password
 * and BDUSS requests, it overrides neither buildParams nor handleAction.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONObject;

public class AutoLoginRequest extends BaseLoginTask {

    private AutoLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);

    }

    public static AutoLoginRequest create(Context context) {
        AutoLoginRequest task = new AutoLoginRequest(context, SdkConstants.SERVER_URL, RequestConfig.create());
        task.setCommandType(0);
        task.setCommandCode((short) 20);
        return task;
    }

    @Override
    protected Pair<Boolean, String> validateAccount(AccountInfo account, JSONObject result) {
        // The pair the superclass returns is not used; the result comes only from the checks
        // below, which stop at the first missing field.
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
        loginParams.setType(0);
        loginParams.setAccountId(id);
        loginParams.setAutoLoginSign(sign);

        account.setLoginParams(loginParams);
        return r;
    }
}
