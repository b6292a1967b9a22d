/*
 * Builds a request whose body carries only the given access token. It is sent to the shared server
 * address with request code 15. On a zero result it marks the response message "ok" after the base
 * class has handled the header.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenRequest extends BaseRequest<Void>
{

    private final static String SERVER_URL = SdkConstants.SERVER_URL;

    private final static short REQUEST_CODE = 15;

    private String accessToken;

    private AccessTokenRequest(Context context, String url, RequestConfig config)
    {
        super(context, url, config);
    }

    public static AccessTokenRequest create(Context context, String accessToken)
    {
        // The constructor is private, so this factory sets the mode and request code and stores
        // the token that buildRequestBody later reads.
        AccessTokenRequest r = new AccessTokenRequest(context, SERVER_URL, RequestConfig.getInstance());
        r.setMode(2);
        r.setRequestCode(REQUEST_CODE);
        r.accessToken = accessToken;
        return r;
    }

    @Override
    protected JSONObject buildRequestBody(RequestConfig config) throws JSONException
    {
        JSONObject body = new JSONObject();
        body.put("AccessToken", accessToken);
        return body;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int result, Pair<String, Void> data, JSONObject headerJson)
    {
        super.handleResponse(config, result, data, headerJson);
        // Only a zero result overwrites the message; other results keep whatever the base handler
        // set, and the method still returns true.
        if (result == 0) {
            data.first = "ok";
        }
        return true;
    }

}
