/*
 * Builds a request that posts an access token and a security code and reports success as "ok" in
 * result.first. Callers go through create, which sets the server URL, request type 2 and the
 * action code; toJson then forms the body from the two stored strings.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the same body as SecurityCodeCheckRequest; only the action code differs, 19 instead of
 * 17.
 */
public class SecurityCodeSubmitRequest extends BaseRequest<Void> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 19;

    private String accessToken;

    private String securityCode;

    private SecurityCodeSubmitRequest(Context context, String url,
            RequestConfig config) {
        super(context, url, config);
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, always with
     * the default config.
     */
    public static SecurityCodeSubmitRequest create(Context context, String accessToken, String securityCode) {
        SecurityCodeSubmitRequest request = new SecurityCodeSubmitRequest(context, SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(ACTION_CODE);
        request.accessToken = accessToken;
        request.securityCode = securityCode;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        // A null token or code leaves its key out of the body, since JSONObject.put with a null
        // value removes that key.
        json.put("SecurityCode", securityCode);

        return json;
    }

    @Override
    protected boolean onResponse(RequestConfig config, int resultCode,
            Pair<String, Void> result, JSONObject json) {
        super.onResponse(config, resultCode, result, json);
        // Only resultCode 0 sets "ok"; other codes leave first as the base handler set it. Always
        // returns true.
        if (resultCode == 0) {
            result.first = "ok";
        }
        return true;
    }
}
