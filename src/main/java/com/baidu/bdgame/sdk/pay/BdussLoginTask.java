/*
 * Logs in with a BDUSS value together with the access token of an existing LoginSession, relying
 * on UserInfoLoginTask for the shared response checks. parseExtraInfo requires AccountID,
 * AutoLoginSign and an AccountIDType of 0 or 1, and builds a Token from them. checkExtraResponse
 * turns result code 35100 into a LoginSession built from the response token. setResult always
 * replaces the AccountInfo with a LoginSession. The session passed to create supplies the
 * request's access token and the uid and type used afterwards.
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
import com.baidu.bdgame.sdk.obf.GamePlatformApi;

import org.json.JSONException;
import org.json.JSONObject;

public class BdussLoginTask extends UserInfoLoginTask {
    private static final short COMMAND_CODE = 0x0032;
    private LoginSession session;
    private String bduss;

    private BdussLoginTask(Context context, String url, RequestConfig store) {
        super(context, url, store);
    }

    /**
     * The session must not be null, because buildParams, parseExtraInfo, checkExtraResponse and
     * setResult all read from it.
     */
    public static BdussLoginTask create(Context context, LoginSession session, String bduss) {
        BdussLoginTask task = new BdussLoginTask(context, SdkConstants.SERVER_URL, RequestConfig.getInstance());
        task.setRequestType(2);
        task.setCommandCode(COMMAND_CODE);

        task.session = session;
        task.bduss = bduss;

        return task;
    }

    @Override
    protected JSONObject buildParams(RequestConfig store) throws JSONException {
        JSONObject params = new JSONObject();
        // A null bduss becomes an empty string, so the BDUSS key is always sent; the field itself
        // is also overwritten, so type 0 later stores that empty string as the auto-login sign.
        bduss = bduss == null ? "" : bduss;
        params.put("BDUSS", bduss);
        params.put("AccessToken", session.getAccessToken());
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseExtraInfo(AccountInfo sessionInfo, JSONObject data) {
        super.parseExtraInfo(sessionInfo, data);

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

        Token auth = new Token();
        Number accountIdType = JsonUtil.getNumber(data, "AccountIDType");
        if (accountIdType == null) {
            pair.first = false;
            pair.second = missingField("AccountIDType");
            return pair;
        }

        int type = accountIdType.intValue();
        // For type 0, the auto-login sign is set to the bduss that was sent; for type 1, the
        // account name is the session's uid; any other type, such as 2, fails with
        // unsupportedValue, so the base HasEmail_91 check never applies here.
        switch (type) {
            case 0:
            case 1:
                auth.setType(type);
                auth.setAccountId(accountId);
                auth.setAutoLoginSign(autoLoginSign);

                sessionInfo.setLoginParams(auth);

                if (type == 1) {
                    sessionInfo.setAccountName(session.getUid());
                }

                if (type == 0) {
                    sessionInfo.setAutoLoginSign(bduss);
                }

                return pair;
            default:
                pair.first = false;
                pair.second = unsupportedValue("AccountIDType");
                return pair;
        }
    }

    @Override
    protected boolean checkExtraResponse(RequestConfig store, int resultCode, Pair<String, Object> resultPair, JSONObject data) {
        // Only 35100 builds a result, using session type 1 and the request session's uid; every
        // non-zero code returns true, and the base parseResponse returns that value unchanged.
        switch (resultCode) {
            case 35100: {
                LoginSession loginSession = new LoginSession();
                loginSession.setAccessToken(JsonUtil.getString(data, "AccessToken"));
                // account name
                loginSession.setUid(session.getUid());

                loginSession.setType(1);

                AlertMessage alert = new AlertMessage();
                String alertTitle = JsonUtil.getString(data, "AlertMessageTitle");
                alert.setTitle(alertTitle);
                String alertMessage = JsonUtil.getString(data, "AlertMessageBody");
                alert.setBody(alertMessage);
                loginSession.setAlert(alert);

                resultPair.second = loginSession;

                break;
            }
        }

        return true;
    }

    @Override
    protected void setResult(RequestConfig store, int resultCode, Pair<String, Object> resultPair, Object object, JSONObject data) {
        super.setResult(store, resultCode, resultPair, object, data);

        // Unlike AccountBindLoginTask, this always replaces the result with a LoginSession.
        AccountInfo sessionInfo = (AccountInfo) object;
        LoginSession loginSession = new LoginSession();
        loginSession.setAccessToken(sessionInfo.getBaiduOAuthAccessToken());
        loginSession.setUid(sessionInfo.getUserName());
        loginSession.setType(sessionInfo.getLoginParams().getType());

        AlertMessage alert = new AlertMessage();
        String alertTitle = JsonUtil.getString(data, "AlertMessageTitle");
        alert.setTitle(alertTitle);
        String alertMessage = JsonUtil.getString(data, "AlertMessageBody");
        alert.setBody(alertMessage);

        loginSession.setAlert(alert);

        // The toast fires only when the new session's type is 0, and it shows the type and uid of
        // the request session, not of the new one.
        if (loginSession.getType() == 0) {
            GamePlatformApi.showToast(getContext(), session.getType(), session.getUid());
        }

        resultPair.second = loginSession;
    }
}
