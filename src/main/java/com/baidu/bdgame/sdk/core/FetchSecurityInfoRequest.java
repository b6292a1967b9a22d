/*
 * Asks the server, with action code 16 and request type 2, for the first security info of the
 * account behind an access token. The flow matches FetchSecondSecurityInfoRequest: toJson sends
 * only the token, and a successful reply with a non-empty SecurityInfo string becomes a
 * SecurityInfo tagged TYPE_FIRST.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchSecurityInfoRequest extends BaseRequest<SecurityInfo> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 16;

    private String accessToken;

    private FetchSecurityInfoRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static FetchSecurityInfoRequest create(Context context, String accessToken) {
        FetchSecurityInfoRequest request = new FetchSecurityInfoRequest(context, SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(ACTION_CODE);
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);

        return json;
    }

    @Override
    protected boolean onResponse(RequestConfig config, int resultCode,
            Pair<String, SecurityInfo> result, JSONObject json) {
        super.onResponse(config, resultCode, result, json);
        // An empty or missing SecurityInfo field is treated like a failure here: first and second
        // stay as they were, yet true is still returned.
        if (resultCode == 0) {
            String val = JsonUtils.getString(json, "SecurityInfo");
            if (!TextUtils.isEmpty(val)) {
                result.first = "ok";
                SecurityInfo info = new SecurityInfo();
                info.setValue(val);
                info.setType(SecurityInfo.TYPE_FIRST);
                result.second = info;
            }
        }
        return true;
    }
}
