/*
 * Sends an access token, a real name and an ID number under command ACTION_REAL_NAME_AUTH and
 * builds an AuthInfo from the reply. create sets the URL, method, command id and the three values.
 * buildParams puts them under AccessToken, RealName and IdCard. For errno 0, parseResponse
 * requires four reply fields before it fills the result pair.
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

public class RealNameAuthRequest extends BaseRequest<AuthInfo> {

    private static final short ACTION_REAL_NAME_AUTH = 0x0035;

    private String accessToken;
    private String realName;
    private String idCard;

    protected RealNameAuthRequest(Context context, String baseUrl, RequestConfig core) {
        super(context, baseUrl, core);
    }

    /**
     * All three values are kept as given. Under org.json, any null value is left out of the body.
     */
    public static RealNameAuthRequest create(Context context, String accessToken, String realName, String idCard) {

        RequestConfig core = RequestConfig.getInstance();
        RealNameAuthRequest request = new RealNameAuthRequest(context, SdkConstants.SERVER_URL, core);
        request.setMethod(4);
        request.setCommandId(ACTION_REAL_NAME_AUTH);
        request.accessToken = accessToken;
        request.realName = realName;
        request.idCard = idCard;

        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig core) throws JSONException {
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("AccessToken", accessToken);
        bodyJson.put("RealName", realName);
        bodyJson.put("IdCard", idCard);
        return bodyJson;
    }

    @Override
    protected boolean parseResponse(RequestConfig core, int errorNo, Pair<String, AuthInfo> result, JSONObject jsonResponse) {
        // When errorNo is non-zero, the method returns true and result keeps whatever the base
        // parse put there.
        super.parseResponse(core, errorNo, result, jsonResponse);
        if (errorNo == 0) {
            // The fields are checked in order: IsRealNameAuth, BaiduOauthID, RealName, IdCard. The
            // method stops at the first empty one with its missingField text and returns false.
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

            String name = JsonUtil.getString(jsonResponse, "RealName");
            if (TextUtils.isEmpty(name)) {
                result.first = missingField("RealName");
                return false;
            }

            // This local hides the idCard field, so the AuthInfo gets the ID number from the
            // reply, not the one that was sent.
            String idCard = JsonUtil.getString(jsonResponse, "IdCard");
            if (TextUtils.isEmpty(idCard)) {
                result.first = missingField("IdCard");
                return false;
            }

            AuthInfo info = new AuthInfo();
            info.setOauthId(oid);
            info.setRealNameAuth(isRealNameAuth);
            info.setRealName(name);
            info.setIdCard(idCard);
            // AuthInfo is not required here, unlike in AuthInfoRequest. Whatever JsonUtil returns
            // for it is stored.
            info.setAuthInfo(JsonUtil.getString(jsonResponse, "AuthInfo"));
            // The uid is read from local KeyStorage, not from the reply.
            info.setUid(KeyStorage.getUid(getContext()));


            result.first = "ok";
            result.second = info;
        }

        return true;
    }
}
