/*
 * Sends a request that binds an account using an access token, a bind user name, a bind code and a
 * password, and logs the user in when the server accepts it. The base
 * UserInfoLoginTask.parseResponse first checks the shared user fields. It then calls
 * parseExtraInfo here, which requires AccountID and AutoLoginSign and attaches a type-0 Token, and
 * finally calls setResult. The two factories differ in three ways: the command code, whether the
 * base class saves the account, and whether the result is replaced by a LoginSession.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;
import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AlertMessage;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.LoginSession;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindLoginTask extends UserInfoLoginTask {
    /**
     * True when built by create and false when built by createWithoutSave; setResult builds a
     * LoginSession only when this is false.
     */
    private boolean isBindNew;
    private String bindCode;
    private String bindUserName;
    private String accessToken;
    private String password;

    /**
     * The constructor is private, so every instance comes from a factory, which sets the command
     * code and request type the base request needs.
     */
    private AccountBindLoginTask(Context context) {
        super(context, SdkConstants.SERVER_URL, RequestConfig.getInstance());
    }

    /**
     * Leaves auto-save at its default of enabled, so the base class saves the session and stores
     * the account, and the caller's result stays the AccountInfo.
     */
    public static AccountBindLoginTask create(Context context,
                                              String accessToken, String bindUserName, String bindCode, String password) {
        AccountBindLoginTask task = new AccountBindLoginTask(context);
        // Set command code.
        task.setCommandCode((short) 0x0016);

        // Set request type.
        task.setRequestType(2);

        // Set access token
        task.accessToken = accessToken;

        // Set user name
        task.bindUserName = bindUserName;

        // Set code
        task.bindCode = bindCode;

        // Set password
        task.password = password;
        task.isBindNew = true;

        return task;
    }

    /**
     * Turns auto-save off so the base parseResponse skips saveSession and storeAccount; because
     * isBindNew is false, the caller receives a LoginSession instead of the AccountInfo.
     */
    public static AccountBindLoginTask createWithoutSave(Context context,
                                                         String accessToken, String bindUserName, String bindCode, String password) {
        AccountBindLoginTask task = new AccountBindLoginTask(context);
        task.setCommandCode((short) 0x0027);
        task.setRequestType(2);
        task.accessToken = accessToken;
        task.bindUserName = bindUserName;
        task.bindCode = bindCode;
        task.password = password;
        task.isBindNew = false;
        task.setAutoSave(false);
        
        return task;
    }

    @Override
    protected Pair<Boolean, String> parseExtraInfo(AccountInfo sessionInfo, JSONObject data) {
        // The base version returns null and its value is ignored, so only the pair built below
        // decides whether parsing succeeds.
        super.parseExtraInfo(sessionInfo, data);

        // When pair.first is false, the base parseResponse copies pair.second into
        // resultPair.first and returns false, which stops the login.
        Pair<Boolean, String> pair = new Pair<Boolean, String>(true, null);

        String accountId = JsonUtil.getString(data, "AccountID");
        if (TextUtils.isEmpty(accountId)) {
            pair.first = false;
            pair.second = missingField("AccountID");
            return pair;
        }

        String autoLoginSign = JsonUtil.getString(data, "AutoLoginSign");
        if (TextUtils.isEmpty(autoLoginSign)) {
            pair.first = false;
            pair.second = missingField("AutoLoginSign");
            return pair;
        }

        // The type is fixed at 0, so the base parseResponse, which asks for HasEmail_91 only when
        // the type is 2, never requires that field for this task.
        Token auth = new Token();
        auth.setType(0);
        auth.setAccountId(accountId);
        auth.setAutoLoginSign(autoLoginSign);
        // The account name comes from the user name sent in the request, not from any response
        // field.
        sessionInfo.setAccountName(bindUserName);
        sessionInfo.setLoginParams(auth);

        return pair;
    }

    @Override
    protected void setResult(RequestConfig store, int resultCode, Pair<String, Object> resultPair, Object object, JSONObject data) {
        // The base implementation sets resultPair to "ok" and the AccountInfo; that result is kept
        // unchanged on the create path.
        super.setResult(store, resultCode, resultPair, object, data);

        if (!isBindNew) {
            AccountInfo sessionInfo = (AccountInfo) object;
            LoginSession loginSession = new LoginSession();
            // The base parseResponse has already filled the Baidu OAuth token and user name before
            // it calls setResult, so both are available here.
            loginSession.setAccessToken(sessionInfo.getBaiduOAuthAccessToken());
            loginSession.setUid(sessionInfo.getUserName());
            // This reads the Token attached in parseExtraInfo, so the type is always 0 here.
            loginSession.setType(sessionInfo.getLoginParams().getType());

            AlertMessage alert = new AlertMessage();
            String alertTitle = JsonUtil.getString(data, "AlertMessageTitle");
            alert.setTitle(alertTitle);
            String alertMessage = JsonUtil.getString(data, "AlertMessageBody");
            alert.setBody(alertMessage);

            loginSession.setAlert(alert);
            // Replaces the AccountInfo that super.setResult stored; resultPair.first keeps the
            // value "ok".
            resultPair.second = loginSession;
        }
    }

    @Override
    protected JSONObject buildParams(RequestConfig store) throws JSONException {
        // The four values are sent exactly as given; org.json's put drops a key whose value is
        // null.
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("BindUserName", bindUserName);
        params.put("BindCode", bindCode);
        params.put("PassWord", password);

        return params;
    }
}
