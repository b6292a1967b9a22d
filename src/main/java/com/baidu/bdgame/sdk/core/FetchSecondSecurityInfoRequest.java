/*
 * Asks the server, with action code 18 and request type 2, for the second security info of the
 * account behind an access token. create fixes URL and config, and toJson sends only the token.
 * onResponse wraps a non-empty SecurityInfo string from a successful reply in a SecurityInfo of
 * TYPE_SECOND.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchSecondSecurityInfoRequest extends BaseRequest<SecurityInfo> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 18;

    private String accessToken;

    private FetchSecondSecurityInfoRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static FetchSecondSecurityInfoRequest create(Context context, String accessToken) {
        FetchSecondSecurityInfoRequest request = new FetchSecondSecurityInfoRequest(context, SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(ACTION_CODE);
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);

        return json;
    }

    @Override
    protected boolean onResponse(RequestConfig config, int resultCode, Pair<String, SecurityInfo> result,
            JSONObject json) {
        super.onResponse(config, resultCode, result, json);
        // Only result code 0 with a non-empty SecurityInfo field fills the pair; in every other
        // case this method leaves first and second unchanged.
        if (resultCode == 0) {
            String val = JsonUtils.getString(json, "SecurityInfo");
            if (!TextUtils.isEmpty(val)) {
                result.first = "ok";
                SecurityInfo info = new SecurityInfo();
                info.setValue(val);
                info.setType(SecurityInfo.TYPE_SECOND);
                result.second = info;
            }
        }
        // Returns true on every path, whatever the result code.
        return true;
    }
}
