/*
 * Sends a saved auto-login token under command ACTION_AUTO_LOGIN and builds a new token from the
 * reply. create keeps the account name and the token, and calls setVerifyToken(false) for any
 * token type other than 0. buildParams sends the type, uid and sign. validateAccount requires
 * AccountID and AutoLoginSign, puts a new Token on the AccountInfo, copies a result that
 * LoginManager already holds for it, and runs TokenValidator for type 0. handleAction drops the
 * saved token from LoginManager for two error numbers.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AlertMessage;
import com.baidu.bdgame.sdk.core.BaseLoginTask;
import com.baidu.bdgame.sdk.core.ColorUtil;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.LoginSession;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;
import com.baidu.bdgame.sdk.core.TokenValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginRequest extends BaseLoginTask {

    private static final short ACTION_AUTO_LOGIN = 0x002E;

    private Token token;
    private String accountName;

    private AutoLoginRequest(Context context, String baseUrl, RequestConfig core) {
        super(context, baseUrl, core);
    }

    /**
     * token must not be null, because its type is read here straight away.
     */
    public static AutoLoginRequest create(Context context, String accountName, Token token) {

        RequestConfig core = RequestConfig.getInstance();
        AutoLoginRequest request = new AutoLoginRequest(context, SdkConstants.SERVER_URL, core);
        request.setMethod(4);
        request.setCommandId(ACTION_AUTO_LOGIN);

        request.accountName = accountName;
        request.token = token;
        if(token.getType() != 0) {
            request.setVerifyToken(false);
        }

        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig core) throws JSONException {

        JSONObject bodyJson = new JSONObject();
        // The type is sent as a decimal string; for example, type 1 is sent as "1".
        bodyJson.put("AccountIDType", String.valueOf(token.getType()));
        bodyJson.put("AccountIDValue", token.getUid());
        bodyJson.put("AutoLoginSign", token.getSign());

        return bodyJson;
    }

    @Override
    protected Pair<Boolean, String> validateAccount(AccountInfo userInfo, JSONObject jsonResponse) {

        // The base call's return value is discarded. Only the checks below decide the pair that is
        // returned.
        super.validateAccount(userInfo, jsonResponse);

        Pair<Boolean, String> result = new Pair(true, null);

        String accountId = JsonUtil.getString(jsonResponse, "AccountID");
        if (TextUtils.isEmpty(accountId)) {
            result.first = false;
            result.second = missingField("AccountID");
            return result;
        }
        String authcode = JsonUtil.getString(jsonResponse, "AutoLoginSign");
        if (TextUtils.isEmpty(authcode)) {
            result.first = false;
            result.second = missingField("AutoLoginSign");
            return result;
        }

        // The new token keeps the old type but takes its uid and sign from the reply. So userInfo
        // gets the sign that came back, not the one that was sent.
        Token loginToken = new Token();
        loginToken.setType(token.getType());
        loginToken.setUid(accountId);
        loginToken.setSign(authcode);

        userInfo.setAccountName(accountName);
        userInfo.setLoginParams(loginToken);

        // The lookup uses the new token. When a Request is found, its result is copied to userInfo
        // before the validation below.
        Request tokenRequest = LoginManager.getInstance().findToken(getContext(), loginToken);
        if (tokenRequest != null) {
            userInfo.setResult(tokenRequest.getResult());
        }

        // Only type 0 is validated here; create turns verification off for the other types. A
        // failed check returns false with the bdp_error_token_invalid text.
        if (userInfo.getLoginParams().getType() == 0 && !TokenValidator.validate(getContext(), userInfo)) {
            result.first = false;
            result.second = ColorUtil.getString(getContext(), "bdp_error_token_invalid");
            return result;
        }

        return result;
    }

    /**
     * Always returns true. For errno 36100 with a non-zero type, the stored token is released and
     * an LoginSession with the access token and alert text is returned. For type 0, result.second is
     * null. For errno 36005 the token is removed. Other errnos leave result untouched.
     */
    @Override
    protected boolean handleAction(RequestConfig core, int errno, Pair<String, Object> result, JSONObject jsonResponse) {
        switch (errno) {
            case 36100:
                if (token.getType() != 0) {
                    LoginManager.getInstance().remove(getContext(), token);
                    LoginSession apiResult = new LoginSession();
                    apiResult.setAccessToken(JsonUtil.getString(jsonResponse, "AccessToken"));
                    // The session's uid is the account name passed to create, not the token's uid.
                    apiResult.setUid(accountName);
                    apiResult.setType(token.getType());
                    AlertMessage alertInfo = new AlertMessage();
                    alertInfo.setTitle(JsonUtil.getString(jsonResponse, "AlertMessageTitle"));
                    alertInfo.setBody(JsonUtil.getString(jsonResponse, "AlertMessageBody"));
                    apiResult.setAlert(alertInfo);
                    result.second = apiResult;
                } else {
                    result.second = null;
                }
                break;
            case 36005:
                // This case calls removeToken, while 36100 calls remove.
                LoginManager.getInstance().removeToken(getContext(), token);
                break;
        }
        return true;
    }
}
