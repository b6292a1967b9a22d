/*
 * Sends a pay password together with an access token to the backup server URL, and the operation
 * is chosen only by the command number. Each factory fills both fields on a new instance using
 * HTTP method 2. buildParams puts the two fields into the body, and parseResponse leaves the
 * result empty.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets, changes or resets the pay password. The three factories differ only in command: 306, 307
 * and 368.
 */
public class PayPasswordRequest extends BaseRequest<Void> {

    /**
     * Private, so every instance comes from a factory that sets the command along with both
     * fields.
     */
    private PayPasswordRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    /**
     * Both fields stay null until a factory assigns them and are read only by buildParams.
     */
    private String payPassword;
    private String accessToken;

    public static PayPasswordRequest createSetPayPassword(Context context, String accessToken, String payPassword) {
        PayPasswordRequest request = new PayPasswordRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
        request.setHttpMethod(2);
        request.setCommand((short) 306);
        request.payPassword = payPassword;
        request.accessToken = accessToken;
        return request;
    }

    public static PayPasswordRequest createChangePayPassword(Context context, String accessToken, String payPassword) {
        PayPasswordRequest request = new PayPasswordRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
        request.setHttpMethod(2);
        request.setCommand((short) 307);
        request.payPassword = payPassword;
        request.accessToken = accessToken;
        return request;
    }

    public static PayPasswordRequest createResetPayPassword(Context context, String accessToken, String payPassword) {
        PayPasswordRequest request = new PayPasswordRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
        request.setHttpMethod(2);
        request.setCommand((short) 368);
        request.payPassword = payPassword;
        request.accessToken = accessToken;
        return request;
    }

    /**
     * Any response is accepted and no result is produced, so success rests on the status code
     * alone.
     */
    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, Void> codeResult,
            JSONObject json) {
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        // Values go into the body as passed, with no change in the shown code. A null password or
        // token drops that key, because JSONObject.put removes a mapping when the value is null.
        json.put("PayPassword", payPassword);
        json.put("AccessToken", accessToken);
        return json;
    }

}
