/*
 * Abstract login request with two anonymous subclasses: one logs in with a user name and password
 * (command 0x0031), the other with a Bridetra access token (0x0033), and each supplies only its
 * own request parameters. The constructor always turns auto-save off. A successful response gets a
 * type-1 Token. Result codes 34100, 41100, 34101 and 41101 build a LoginSession from the response
 * token, and the first two also show a toast with the account name.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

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

public abstract class ThirdPartyLoginTask extends UserInfoLoginTask {

    /**
     * The user name from the factory; when non-empty, it becomes the account name and the
     * LoginSession uid.
     */
    private String account;

    public static ThirdPartyLoginTask createPasswordLogin(
            Context context, final String userName, final String password) {
        ThirdPartyLoginTask task = new ThirdPartyLoginTask(
                context, SdkConstants.SERVER_URL, RequestConfig.getInstance()) {
            @Override
            protected JSONObject buildRequestParams(RequestConfig store) throws JSONException {
                JSONObject params = new JSONObject();
                params.put("UserName", userName);
                params.put("Password", password);

                return params;
            }
        };

        task.setRequestType(2);
        task.setCommandCode((short) 0x0031);

        task.account = userName;

        return task;
    }

    /**
     * The user name is not sent, only the token; it is kept to label the result.
     */
    public static ThirdPartyLoginTask createBridetraLogin(
            Context context, final String userName, final String accessToken) {
        ThirdPartyLoginTask task = new ThirdPartyLoginTask(
                context, SdkConstants.SERVER_URL, RequestConfig.getInstance()) {
            @Override
            protected JSONObject buildRequestParams(RequestConfig store) throws JSONException {
                JSONObject params = new JSONObject();
                params.put("Bridetra_AccessToken", accessToken);
                return params;
            }
        };

        task.setRequestType(2);
        task.setCommandCode((short) 0x0033);
        task.account = userName;

        return task;
    }

    /**
     * The constructor is private, so the only instances are the anonymous subclasses created by
     * the two factories.
     */
    private ThirdPartyLoginTask(Context context, String url, RequestConfig store) {
        super(context, url, store);

        // With auto-save off, the base parseResponse never saves the session or stores the account
        // for either login.
        setAutoSave(false);
    }

    /**
     * Each factory's anonymous class implements this, and buildParams simply delegates to it.
     */
    protected abstract JSONObject buildRequestParams(RequestConfig store) throws JSONException;

    @Override
    protected JSONObject buildParams(RequestConfig store) throws JSONException {
        return buildRequestParams(store);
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
        // Type 1 means the base parseResponse does not ask for HasEmail_91.
        auth.setType(1);
        auth.setAccountId(accountId);
        auth.setAutoLoginSign(autoLoginSign);
        // An empty account leaves the new AccountInfo's account name unset.
        if (!TextUtils.isEmpty(account)) {
            sessionInfo.setAccountName(account);
        }
        sessionInfo.setLoginParams(auth);

        return pair;
    }

    @Override
    protected boolean checkExtraResponse(RequestConfig store, int resultCode, Pair<String, Object> resultPair, JSONObject data) {
        switch (resultCode) {
            // There is no break, so 34100 and 41100 show the toast and then fall through into the
            // 34101 and 41101 branch; all four codes build the same LoginSession.
            case 34100:
            case 41100:
                //如果登陆的时候的绑定出错，需要toast出相应的帐号名称
                if (!TextUtils.isEmpty(account)) {
                    GamePlatformApi.showToast(getContext(), Toast.LENGTH_LONG, account);
                }
            case 34101:
            case 41101: {
                LoginSession loginSession = new LoginSession();
                loginSession.setAccessToken(JsonUtil.getString(data, "AccessToken"));
                // account name
                if (!TextUtils.isEmpty(account)) {
                    loginSession.setUid(account);
                }

                // The type is always 1 for these codes, whatever the response contains.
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

        // Returns true for every non-zero code; codes other than these four leave resultPair as
        // the base left it.
        return true;
    }
}
