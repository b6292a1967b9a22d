/*
 * Sends an access token and a security code to the server under action code 17 and request type 2.
 * It reports "ok" in the result pair when the reply's result code is 0; create is the only way to
 * build it.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityCodeCheckRequest extends BaseRequest<Void> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 17;

    private String accessToken;

    private String securityCode;

    private SecurityCodeCheckRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    /**
     * Either value may be null; toJson then omits that key, since JSONObject.put with a null value
     * removes the name.
     */
    public static SecurityCodeCheckRequest create(Context context, String accessToken, String securityCode) {
        SecurityCodeCheckRequest request = new SecurityCodeCheckRequest(context, SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(ACTION_CODE);
        request.accessToken = accessToken;
        request.securityCode = securityCode;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        json.put("SecurityCode", securityCode);

        return json;
    }

    @Override
    protected boolean onResponse(RequestConfig config, int resultCode, Pair<String, Void> result, JSONObject json) {
        super.onResponse(config, resultCode, result, json);
        if (resultCode == 0) {
            // Other codes leave first as it was, and the Void second is never filled; true is
            // returned either way.
            result.first = "ok";
        }
        return true;
    }
}
