/*
 * Exchanges a BDUSS string plus an existing session's access token for a login (command type 2,
 * code 35), then turns the server reply into a new LoginSession. validateAccount checks the reply
 * and stores a Token on the account, and finishResult builds the session from that account.
 * handleAction covers action 35100 by building a type-1 session straight from the reply.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class BdussLoginRequest extends BaseLoginTask {
    private static final String SERVER_URL = SdkConstants.SERVER_URL;
    private static final short COMMAND_CODE = 35;

    private String bduss;
    /**
     * The caller's current session. buildParams reads its access token, and handleAction and
     * finishResult read its uid, so it must not be null.
     */
    private LoginSession session;

    private BdussLoginRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);

    }

    public static BdussLoginRequest create(Context context, LoginSession session, String bduss) {
        BdussLoginRequest request = new BdussLoginRequest(context, SERVER_URL, RequestConfig.create());
        request.setCommandType(2);
        request.setCommandCode(COMMAND_CODE);
        request.session = session;
        request.bduss = bduss;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // org.json's put removes a key whose value is null, so the empty string keeps the BDUSS
        // key in the request. The field itself is changed, so a type-0 account later stores ""
        // rather than null.
        if (this.bduss == null) {
            this.bduss = "";
        }
        jsonObj.put("BDUSS", this.bduss);
        jsonObj.put("AccessToken", this.session.getAccessToken());
        return jsonObj;
    }

    @Override
    protected Pair<Boolean, String> validateAccount(AccountInfo account, JSONObject result) {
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

        String typeInfo = "AccountIDType";
        Number m = JsonUtils.getNumber(result, typeInfo);
        if (m == null) {
            r.first = false;
            r.second = missingFieldError(typeInfo);
            return r;
        }

        int type = m.intValue();
        // Only AccountIDType 0 and 1 are accepted. For example, type 1 with an incoming session
        // uid of "u1" stores a type-1 Token and sets the sign value to "u1", while type 0 keeps
        // the BDUSS as the raw sign. Any other number fails with an invalid-field message and
        // leaves the account's loginParams unchanged.
        switch (type) {
            case 0:
            case 1:
                loginParams.setType(type);
                loginParams.setAccountId(id);
                loginParams.setAutoLoginSign(sign);
                account.setLoginParams(loginParams);

                if (type == 1) {
                    account.setAutoLoginSignValue(session.getUid());
                }

                if (type == 0) {
                    account.setAutoLoginSign(this.bduss);
                }
                break;
            default:
                r.first = false;
                r.second = invalidFieldError(typeInfo);
                break;
        }
        return r;
    }

    @Override
    protected boolean handleAction(RequestConfig config, int action, Pair<String, Object> resultPair,
            JSONObject contentJson) {
        // For action 35100 the session's token comes from the reply, but its uid is copied from
        // the incoming session and its type is fixed at 1. Other actions leave resultPair
        // untouched, and the method returns true for every action.
        switch (action) {
            case 35100:

                LoginSession session = new LoginSession();
                session.setAccessToken(JsonUtils.getString(contentJson, "AccessToken"));
                session.setUid(this.session.getUid());
                session.setType(1);

                AlertMessage alertMessage = new AlertMessage();
                alertMessage.setTitle(JsonUtils.getString(contentJson, "AlertMessageTitle"));
                alertMessage.setBody(JsonUtils.getString(contentJson, "AlertMessageBody"));
                session.setAlert(alertMessage);

                resultPair.second = session;

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void finishResult(RequestConfig config, int action, Pair<String, Object> resultPair, Object accountObject,
            JSONObject contentJson) {
        super.finishResult(config, action, resultPair, accountObject, contentJson);

        AccountInfo account = (AccountInfo) accountObject;

        // Relies on validateAccount having set loginParams. The new session's uid is the account
        // name, not the incoming uid, and the session replaces whatever the superclass put in
        // resultPair.
        LoginSession session = new LoginSession();
        session.setAccessToken(account.getAccessToken());
        session.setUid(account.getAccountName());
        session.setType(account.getLoginParams().getType());

        AlertMessage alertMessage = new AlertMessage();
        alertMessage.setTitle(JsonUtils.getString(contentJson, "AlertMessageTitle"));
        alertMessage.setBody(JsonUtils.getString(contentJson, "AlertMessageBody"));
        session.setAlert(alertMessage);

        // Saving uses the incoming session's type and uid, not those of the session just built.
        if (session.getType() == 0) {
            AccountApi.saveAccount(getContext(), this.session.getType(), this.session.getUid());
        }

        resultPair.second = session;
    }
}
