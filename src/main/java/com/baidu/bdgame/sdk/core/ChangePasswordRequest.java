/*
 * Sends an access token with the old and new passwords as command type 2, code 13, and reports
 * success as the text "ok". No data comes back, so the result type is Void.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest<Void> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;
    private static final short COMMAND_CODE = 13;

    private String accessToken;
    private String oldPassword;
    private String newPassword;

    private ChangePasswordRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static ChangePasswordRequest create(Context context, String accessToken, String oldPassword,
            String newPassword) {
        ChangePasswordRequest request = new ChangePasswordRequest(context, SERVER_URL, RequestConfig.create());
        request.setCommandType(2);
        request.setCommandCode(COMMAND_CODE);
        request.accessToken = accessToken;
        request.oldPassword = oldPassword;
        request.newPassword = newPassword;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // All three values go in as given; org.json drops the key of any that is null.
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        json.put("OldPassword", oldPassword);
        json.put("NewPassword", newPassword);
        return json;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int hostStatusCode, Pair<String, Void> r,
            JSONObject result) {
        super.handleResponse(config, hostStatusCode, r, result);
        // Only a host status of 0 sets "ok". For any other status, r.first keeps whatever the
        // superclass handler left, and the method returns true either way.
        if (hostStatusCode == 0) {
            r.first = "ok";
        }
        return true;
    }

    @Override
    protected void deliverResult(int resultCode, String resultDesc, Void data) {
        super.deliverResult(resultCode, resultDesc, data);
    }
}
