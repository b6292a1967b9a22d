package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a BDUSS value and an existing account's access token. session must be non-null,
 * because buildParams, the 35100 branch and setResult all read it.
 */
public class BdussLoginTask extends UserInfoLoginTask {
    private static final short COMMAND_CODE = 0x0032;
    private AccountInfo session;
    private String bduss;

    private BdussLoginTask(Context context, String url, SessionStore store) {
        super(context, url, store);
    }

    public static BdussLoginTask create(Context context, AccountInfo session, String bduss) {
        BdussLoginTask task = new BdussLoginTask(context, Config.url, SessionStore.getInstance());
        task.setRequestType(2);
        task.setCommandCode(COMMAND_CODE);

        task.session = session;
        task.bduss = bduss;

        return task;
    }

    @Override
    protected JSONObject buildParams(SessionStore store) throws JSONException {
        JSONObject params = new JSONObject();
        // A null bduss is stored back as an empty string, so a type 0 session later gets "" rather
        // than null.
        bduss = bduss == null ? "" : bduss;
        params.put("BDUSS", bduss);
        params.put("AccessToken", session.getAccessToken());
        return params;
    }

    @Override
    protected Pair<Boolean, String> parseExtraInfo(SessionInfo sessionInfo, JSONObject data) {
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

        AuthInfo auth = new AuthInfo();
        // AccountIDType must be a number in the response. Only 0 and 1 are accepted; anything else
        // fails as unsupported.
        Number accountIdType = JsonUtil.getNumber(data, "AccountIDType");
        if (accountIdType == null) {
            pair.first = false;
            pair.second = missingField("AccountIDType");
            return pair;
        }

        int type = accountIdType.intValue();
        switch (type) {
            case 0:
            case 1:
                auth.setType(type);
                auth.setAccountId(accountId);
                auth.setAutoLoginSign(autoLoginSign);

                sessionInfo.setAuthInfo(auth);

                // Type 1 takes its account name from the passed-in account. Type 0 keeps the bduss
                // that was sent with the request.
                if (type == 1) {
                    sessionInfo.setAccountName(session.getUserName());
                }

                if (type == 0) {
                    sessionInfo.setBduss(bduss);
                }

                return pair;
            default:
                pair.first = false;
                pair.second = unsupportedValue("AccountIDType");
                return pair;
        }
    }

    @Override
    protected boolean checkExtraResponse(SessionStore store, int resultCode, Pair<String, Object> resultPair, JSONObject data) {
        switch (resultCode) {
            // 35100 yields an AccountInfo with login type 1 and the response's token and alert.
            // Every non-zero code returns true.
            case 35100: {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccessToken(JsonUtil.getString(data, "AccessToken"));
                // account name
                accountInfo.setUserName(session.getUserName());

                accountInfo.setLoginType(1);

                AlertMessage alert = new AlertMessage();
                String alertTitle = JsonUtil.getString(data, "AlertMessageTitle");
                alert.setTitle(alertTitle);
                String alertMessage = JsonUtil.getString(data, "AlertMessageBody");
                alert.setBody(alertMessage);
                accountInfo.setAlert(alert);

                resultPair.second = accountInfo;

                break;
            }
        }

        return true;
    }

    @Override
    protected void setResult(SessionStore store, int resultCode, Pair<String, Object> resultPair, Object object, JSONObject data) {
        // The SessionInfo set by super is always replaced by an AccountInfo, so a successful
        // result is always an AccountInfo.
        super.setResult(store, resultCode, resultPair, object, data);

        SessionInfo sessionInfo = (SessionInfo) object;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccessToken(sessionInfo.getBaiduAccessToken());
        accountInfo.setUserName(sessionInfo.getUserName());
        accountInfo.setLoginType(sessionInfo.getAccountType().getValue());

        AlertMessage alert = new AlertMessage();
        String alertTitle = JsonUtil.getString(data, "AlertMessageTitle");
        alert.setTitle(alertTitle);
        String alertMessage = JsonUtil.getString(data, "AlertMessageBody");
        alert.setBody(alertMessage);

        accountInfo.setAlert(alert);

        // The toast uses the passed-in account's login type and name, not the new session's.
        if (accountInfo.getLoginType() == 0) {
            BaiduGameApi.showToast(getContext(), session.getLoginType(), session.getUserName());
        }

        resultPair.second = accountInfo;
    }
}
