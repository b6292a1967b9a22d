/*
 * Sends an access token and a user name to bind, reporting "ok" when the reply's result code is 0.
 * The two factories build the same body and differ only in the action code, 21 for createBind and
 * 38 for createRebind. The server URL and default config are fixed in the private constructor.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameBindRequest extends BaseRequest<Void> {

    private String accessToken;

    private String bindUserName;

    private UserNameBindRequest(Context context) {
        super(context, SdkConstants.SERVER_URL, RequestConfig.defaultConfig());
    }

    public static UserNameBindRequest createBind(Context context,
            String accessToken, String bindUserName) {
        UserNameBindRequest request = new UserNameBindRequest(context);
        // The cast is needed because the literal is an int while action codes are shorts.
        request.setActionCode((short) 21);
        request.setRequestType(2);
        request.accessToken = accessToken;
        request.bindUserName = bindUserName;
        return request;
    }

    public static UserNameBindRequest createRebind(Context context,
            String accessToken, String bindUserName) {
        UserNameBindRequest request = new UserNameBindRequest(context);
        request.setActionCode((short) 38);
        request.setRequestType(2);
        request.accessToken = accessToken;
        request.bindUserName = bindUserName;
        return request;
    }

    @Override
    protected boolean onResponse(RequestConfig config, int resultCode,
            Pair<String, Void> result, JSONObject json) {
        super.onResponse(config, resultCode, result, json);
        if (resultCode == 0) {
            // Other codes leave first unchanged here; true is returned in every case.
            result.first = "ok";
        }
        return true;
    }

    @Override
    protected JSONObject toJson(RequestConfig config)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        json.put("BindUserName", bindUserName);
        return json;
    }
}
