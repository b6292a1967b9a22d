/*
 * Sends an access token to the server under command ACTION_AUTH_INFO and turns a successful reply
 * into an AuthInfo. create sets the fixed server URL, method and command id. buildParams sends the
 * token as AccessToken. parseResponse checks three reply fields before it fills the result pair.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoRequest extends BaseRequest<AuthInfo> {

    private static final short ACTION_AUTH_INFO = 0x0034;

    private String accessToken;

    protected AuthInfoRequest(Context context, String baseUrl, RequestConfig core) {
        super(context, baseUrl, core);
    }

    /**
     * Factory used in place of the protected constructor. accessToken is kept as given and is only
     * read later by buildParams. Under org.json a null token leaves AccessToken out of the body.
     */
    public static AuthInfoRequest create(Context context, String accessToken) {

        RequestConfig core = RequestConfig.getInstance();
        AuthInfoRequest request = new AuthInfoRequest(context, SdkConstants.SERVER_URL, core);
        request.setMethod(4);
        request.setCommandId(ACTION_AUTH_INFO);
        request.accessToken = accessToken;

        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig core) throws JSONException {
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("AccessToken", accessToken);
        return bodyJson;
    }

    @Override
    protected boolean parseResponse(RequestConfig core, int errorNo, Pair<String, AuthInfo> result, JSONObject jsonResponse) {
        // The base parse always runs first. When errorNo is non-zero, the method returns true and
        // result keeps whatever the base call put there.
        super.parseResponse(core, errorNo, result, jsonResponse);
        if (errorNo == 0) {
            // The fields are checked in order: IsRealNameAuth, then BaiduOauthID, then AuthInfo.
            // The first empty one sets result.first to its missingField text and returns false, so
            // later fields are not read.
            String isRealNameAuth = JsonUtil.getString(jsonResponse, "IsRealNameAuth");
            if (TextUtils.isEmpty(isRealNameAuth)) {
                result.first = missingField("IsRealNameAuth");
                return false;
            }

            String oid = JsonUtil.getString(jsonResponse, "BaiduOauthID");
            if (TextUtils.isEmpty(oid)) {
                result.first = missingField("BaiduOauthID");
                return false;
            }

            String info = JsonUtil.getString(jsonResponse, "AuthInfo");
            if (TextUtils.isEmpty(info)) {
                result.first = missingField("AuthInfo");
                return false;
            }

            AuthInfo authInfo = new AuthInfo();
            authInfo.setAuthInfo(info);
            authInfo.setOauthId(oid);
            authInfo.setRealNameAuth(isRealNameAuth);
            // The uid is read from local KeyStorage, not from the reply.
            authInfo.setUid(KeyStorage.getUid(getContext()));

            result.first = "ok";
            result.second = authInfo;
        }

        return true;
    }


}
