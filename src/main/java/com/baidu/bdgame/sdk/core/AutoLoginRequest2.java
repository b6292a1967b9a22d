/*
 * Builds a login request that sends a caller-supplied JSON object unchanged as its body and checks
 * the reply for an account id and auto-login sign. The static create method fixes the server URL,
 * request type 2 and action code 31, then stores the payload. toJson returns that payload, and
 * validateAccount turns a good reply into a type-0 Token on the AccountInfo.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginRequest2 extends BaseLoginTask {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 31;

    private JSONObject payload;

    private AutoLoginRequest2(Context context, String url,
            RequestConfig config) {
        super(context, url, config);
    }

    public static AutoLoginRequest2 create(Context context, JSONObject payload) {
        AutoLoginRequest2 request = new AutoLoginRequest2(context, SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(ACTION_CODE);
        request.payload = payload;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config) throws JSONException {
        // Returns the very object given to create, not a copy, so later changes by the caller
        // still reach the request; null if create got null.
        return payload;
    }

    @Override
    protected Pair<Boolean, String> validateAccount(AccountInfo account, JSONObject json) {
        // The parent's returned pair is ignored; only the checks below decide the result.
        super.validateAccount(account, json);
        Pair<Boolean, String> result = new Pair<Boolean, String>(true, null);

        // AccountID and AutoLoginSign must both be non-empty. The first missing field fails with
        // its own name, and Token are set only when both are present.
        String loginName = JsonUtils.getString(json, "AccountID");
        if (TextUtils.isEmpty(loginName)) {
            result.first = false;
            result.second = missingFieldError("AccountID");
            return result;
        }

        String sign = JsonUtils.getString(json, "AutoLoginSign");
        if (TextUtils.isEmpty(sign)) {
            result.first = false;
            result.second = missingFieldError("AutoLoginSign");
            return result;
        }

        // Type 0 marks a token built from account id and sign; LoginManager.login treats a switch
        // from another type to type 0 as a conversion.
        Token params = new Token();
        params.setType(0);
        params.setAccountId(loginName);
        params.setSign(sign);
        account.setLoginParams(params);

        return result;
    }
}
