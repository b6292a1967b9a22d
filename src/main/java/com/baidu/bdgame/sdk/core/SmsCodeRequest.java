/*
 * Asks the server, using the user's access token (command type 2, code 12), for a phone number and
 * message text, and returns them as an SmsMessage.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRequest extends BaseRequest<SmsMessage> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;
    private static final short COMMAND_CODE = 12;
    private String accessToken;

    private SmsCodeRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);

    }

    public static SmsCodeRequest create(Context context, String accessToken) {
        SmsCodeRequest request = new SmsCodeRequest(context, SERVER_URL, RequestConfig.create());
        request.setCommandType(2);
        request.setCommandCode(COMMAND_CODE);
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("AccessToken", this.accessToken);
        return jsonObj;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int hostStatusCode, Pair<String, SmsMessage> r,
            JSONObject result) {
        super.handleResponse(config, hostStatusCode, r, result);

        // Only host status 0 is parsed, checking SMSNumber and then SMSContent. A missing one puts
        // its missing-field message in r.first and returns false. With both present, r becomes
        // ("ok", message); any other status leaves r as the superclass set it and returns true.
        switch (hostStatusCode) {
            case 0:
                String phoneNo = JsonUtils.getString(result, "SMSNumber");
                if (TextUtils.isEmpty(phoneNo)) {
                    r.first = missingFieldError("SMSNumber");
                    return false;
                }
                String content = JsonUtils.getString(result, "SMSContent");
                if (TextUtils.isEmpty(content)) {
                    r.first = missingFieldError("SMSContent");
                    return false;
                }
                SmsMessage message = new SmsMessage();
                message.setPhoneNo(phoneNo);
                message.setContent(content);

                r.first = "ok";
                r.second = message;
        }

        return true;
    }
}
