/*
 * Base for login requests whose successful response carries a user record. The final parseResponse
 * checks the required fields in a fixed order, builds an AccountInfo, lets the subclass
 * parseExtraInfo attach login parameters, optionally saves the account and then calls setResult. A
 * non-zero result code skips all of this and goes to checkExtraResponse. Subclasses customise the
 * request through buildParams and those three hooks.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;

import org.json.JSONObject;

class UserInfoLoginTask extends BaseRequest<Object> {

    /**
     * Starts as true; setAutoSave(false) skips both saveSession and storeAccount.
     */
    private boolean autoSaveEnabled = true;

    protected UserInfoLoginTask(Context context, String url, RequestConfig store) {
        super(context, url, store);
    }

    /**
     * Final so that subclasses change behaviour only through the hooks.
     */
    @Override
    protected final boolean parseResponse(RequestConfig store,
                                          int resultCode, Pair<String, Object> resultPair, JSONObject data) {
        super.parseResponse(store, resultCode, resultPair, data);

        // A non-zero code skips all field checks, and the outcome is whatever checkExtraResponse
        // returns, which is true by default.
        if (resultCode != 0) {
            return checkExtraResponse(store, resultCode, resultPair, data);
        }

        // Checks stop at the first failure, which leaves a missingField message in
        // resultPair.first and returns false; Uid, HasPhoneNum, AccessToken, Baidu_AccessToken,
        // IsGuest and BaiduOauthID are required, while UserName, DisplayName and Ueda are
        // optional.
        String uid = JsonUtil.getString(data, "Uid");
        if (TextUtils.isEmpty(uid)) {
            resultPair.first = missingField("Uid");
            return false;
        }

        String userName = JsonUtil.getString(data, "UserName");
        String displayName = JsonUtil.getString(data, "DisplayName");
        String hasPhoneNum = JsonUtil.getString(data, "HasPhoneNum");
        if (TextUtils.isEmpty(hasPhoneNum)) {
            resultPair.first = missingField("HasPhoneNum");
            return false;
        }

        String accessToken = JsonUtil.getString(data, "AccessToken");
        if (TextUtils.isEmpty(accessToken)) {
            resultPair.first = missingField("AccessToken");
            return false;
        }

        String baiduAccessToken = JsonUtil.getString(data, "Baidu_AccessToken");
        if (TextUtils.isEmpty(baiduAccessToken)) {
            resultPair.first = missingField("Baidu_AccessToken");
            return false;
        }

        AccountInfo sessionInfo = new AccountInfo();

        String isGuest = JsonUtil.getString(data, "IsGuest");
        if (TextUtils.isEmpty(isGuest)) {
            resultPair.first = missingField("IsGuest");
            return false;
        }
        try {
            // Any non-zero integer marks a guest, so "0" gives false and "1" or "-1" give true; a
            // non-integer such as "yes" fails with invalidFieldFormat.
            sessionInfo.setGuest(Integer.parseInt(isGuest) != 0);
        } catch (NumberFormatException e) {
            resultPair.first = invalidFieldFormat("IsGuest");
            return false;
        }

        String baiduOauthId = JsonUtil.getString(data, "BaiduOauthID");
        if (TextUtils.isEmpty(baiduOauthId)) {
            resultPair.first = missingField("BaiduOauthID");
            return false;
        }

        String ueda = JsonUtil.getString(data, "Ueda");

        // Extra info
        Pair<Boolean, String> pair = parseExtraInfo(sessionInfo, data);
        if (!pair.first) {
            resultPair.first = pair.second;
            return false;
        }

        // Extra info.
        int type = sessionInfo.getLoginParams().getType();
        // Only type 2 requires HasEmail_91, which must be an integer; non-zero means the user has
        // an email.
        if (type == 2) {
            String hasEmail91 = JsonUtil.getString(data, "HasEmail_91");
            if (TextUtils.isEmpty(hasEmail91)) {
                resultPair.first = missingField("HasEmail_91");
                return false;
            }

            try {
                sessionInfo.setHasEmail(Integer.parseInt(hasEmail91) != 0);
            } catch (NumberFormatException e) {
                resultPair.first = invalidFieldFormat("HasEmail_91");
                return false;
            }
        }

        sessionInfo.setUid(uid);
        sessionInfo.setUserName(userName);
        sessionInfo.setNickName(displayName);
        try {
            // HasPhoneNum was checked for presence earlier but is parsed only here, so a value
            // like "x" fails after parseExtraInfo has already run.
            sessionInfo.setHasPhoneNum(Integer.parseInt(hasPhoneNum) != 0);
        } catch (NumberFormatException e) {
            resultPair.first = invalidFieldFormat("HasPhoneNum");
            return false;
        }

        sessionInfo.setAccessToken(accessToken);
        sessionInfo.setBaiduOAuthAccessToken(baiduAccessToken);
        sessionInfo.setBaiduOAuthUid(baiduOauthId);
        // Ueda is set only when the response has a non-empty value.
        if (!TextUtils.isEmpty(ueda)) {
            sessionInfo.setUeda(ueda);
        }

        // Auto save session
        if (autoSaveEnabled) {
            // Both stores receive the fully filled AccountInfo before setResult runs.
            saveUser(store, sessionInfo);
            store.storeAccount(getContext(), sessionInfo);
        }

        // Runs last, so overrides see a complete AccountInfo and can replace resultPair.second.
        setResult(store, resultCode, resultPair, sessionInfo, data);

        return true;
    }

    public void setAutoSave(boolean autoSave) {
        autoSaveEnabled = autoSave;
    }

    protected Pair<Boolean, String> parseExtraInfo(AccountInfo sessionInfo, JSONObject data) {
        // Default hook; a subclass must override it, as parseResponse dereferences the result.
        return null;
    }

    protected boolean checkExtraResponse(RequestConfig store,
                                         int resultCode, Pair<String, Object> resultPair, JSONObject data) {
        // Default hook: accepts every non-zero result code without changing resultPair.
        return true;
    }

    protected void setResult(RequestConfig store, int resultCode, Pair<String, Object> resultPair,
                             Object object, JSONObject data) {
        // Default success result: "ok" with the parsed AccountInfo.
        resultPair.first = "ok";
        resultPair.second = object;
    }

    private void saveUser(RequestConfig store, AccountInfo user) {
        store.saveSession(getContext(), user);
    }

    @Override
    protected String getRequestUrl() {
        if (!TextUtils.isEmpty(SdkConstants.SERVER_URL)) {
            return SdkConstants.SERVER_URL;
        }

        return super.getRequestUrl();
    }
}
