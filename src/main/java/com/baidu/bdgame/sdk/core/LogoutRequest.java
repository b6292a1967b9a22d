/*
 * Builds a logout request that carries one access token. create is the only way to get an
 * instance, since the constructor is private; it sets the command type and code. buildParams sends
 * the token as the only field, and handleResponse reports the reply.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the server session for an access token (command 9, type 2).
 */
public class LogoutRequest extends BaseRequest<Void> {

    /**
     * 路径
     */
    private static final String SERVER_URL = SdkConstants.SERVER_URL;
    private static final short COMMAND_CODE = 9;

    private String accessToken;

    /** 私有的，类内部使用 */
    private LogoutRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static LogoutRequest create(Context context, String accessToken) {
        LogoutRequest request = new LogoutRequest(context, SERVER_URL, RequestConfig.create());
        // Type 2 is used by every request here that sends an access token or credentials; the URL
        // request, which sends neither, uses 0.
        request.setCommandType(2);
        request.setCommandCode(COMMAND_CODE);
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key put with null, so a null token sends an empty body.
        json.put("AccessToken", accessToken);
        return json;
    }

    /**
     * Status 0 sets "ok", and any other status keeps the base class's result. Always returns true.
     */
    @Override
    protected boolean handleResponse(RequestConfig config, int hostStatusCode, Pair<String, Void> r, JSONObject result) {
        // The base call runs first so that "ok" written afterwards is not overwritten by it.
        super.handleResponse(config, hostStatusCode, r, result);
        if (hostStatusCode == 0) {
            r.first = "ok";
        }
        return true;
    }
}
