/*
 * Logs in through a third-party platform: sends the platform type, OAuth parameters and an OAuth
 * version under action code 37. A good reply becomes a locked account with a type-2 Token.
 * validateAccount requires an AccountID. handleAction treats result codes 37100 and 37101
 * specially, building a LoginSession from the reply's access token and alert title and body.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginRequest extends BaseLoginTask {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 37;

    private String thirdPlatformType;

    private String oauthParams;

    private String oauthVersion;

    private ThirdPartyLoginRequest(Context context, String url,
            RequestConfig config) {
        super(context, url, config);
    }

    public static ThirdPartyLoginRequest create(Context context,
            String thirdPlatformType, String oauthParams, String oauthVersion) {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(context, SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(ACTION_CODE);
        request.thirdPlatformType = thirdPlatformType;
        request.oauthParams = oauthParams;
        request.oauthVersion = oauthVersion;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ThirdPlatformType", thirdPlatformType);
        json.put("OAuthParams", oauthParams);
        // An empty or null version falls back to "2", so OAuthVersion is always sent; e.g.
        // create(ctx, t, p, "") sends OAuthVersion "2".
        if (!TextUtils.isEmpty(oauthVersion)) {
            json.put("OAuthVersion", oauthVersion);
        } else {
            json.put("OAuthVersion", "2");
        }
        return json;
    }

    @Override
    protected Pair<Boolean, String> validateAccount(AccountInfo account,
            JSONObject json) {
        // The parent's returned pair is discarded; only the AccountID check below can fail the
        // result.
        super.validateAccount(account, json);
        Pair<Boolean, String> result = new Pair<Boolean, String>(true, null);

        String uid = JsonUtils.getString(json, "AccountID");
        if (TextUtils.isEmpty(uid)) {
            result.first = false;
            result.second = missingFieldError("AccountID");
            return result;
        }

        Token params = new Token();
        params.setType(2);
        params.setAccountId(uid);
        // No sign is kept for type 2, unlike the type-0 token in AutoLoginRequest2. The account is
        // marked locked, which LoginManager.login checks when choosing its broadcast.
        params.setSign(null);
        account.setLocked(true);
        account.setLoginParams(params);

        return result;
    }

    @Override
    protected boolean handleAction(RequestConfig config, int resultCode,
            Pair<String, Object> result, JSONObject json) {
        // Both codes share one branch; any other code leaves result untouched, and true is
        // returned either way.
        switch (resultCode) {
        case 37100:
        case 37101:
            LoginSession session = new LoginSession();
            session.setAccessToken(JsonUtils.getString(json, "AccessToken"));
            // The session carries type 2 to match the token from validateAccount, but no uid; only
            // the access token from the reply identifies it.
            session.setUid(null);
            session.setType(2);
            AlertMessage message = new AlertMessage();
            message.setTitle(JsonUtils.getString(json, "AlertMessageTitle"));
            message.setBody(JsonUtils.getString(json, "AlertMessageBody"));
            session.setAlert(message);
            result.second = session;
            break;
        default:
            break;
        }
        return true;
    }
}
