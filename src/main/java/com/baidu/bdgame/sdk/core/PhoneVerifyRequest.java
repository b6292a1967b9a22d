/*
 * Builds a phone verification request with action code 10 that carries an access token and phone
 * number, plus an optional security type and code. The three factories differ only in the security
 * type they pass to build: none, "1" or "2". toJson turns a missing type into "0" and then leaves
 * the code out, and onResponse marks result code 0 as "ok".
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyRequest extends BaseRequest<Void> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;

    private static final short ACTION_CODE = 10;

    private String accessToken;

    private String phoneNo;

    /**
     * null means no security step was requested; toJson uses this to choose between type "0" and
     * sending the code.
     */
    private String securityType = null;

    private String securityCode;

    private PhoneVerifyRequest(Context context, String url,
            RequestConfig config) {
        super(context, url, config);
    }

    public static PhoneVerifyRequest create(Context context, String accessToken, String phone) {
        return build(context, accessToken, phone, null, null);
    }

    public static PhoneVerifyRequest createWithSecurityType(Context context, String accessToken, String phone,
            String securityCode) {
        return build(context, accessToken, phone, "1", securityCode);
    }

    public static PhoneVerifyRequest createWithSecurityCode(Context context, String accessToken, String phone,
            String securityCode) {
        return build(context, accessToken, phone, "2", securityCode);
    }

    private static PhoneVerifyRequest build(Context context, String accessToken, String phone,
                                            String securityType, String securityCode) {
        PhoneVerifyRequest request = new PhoneVerifyRequest(context, PhoneVerifyRequest.SERVER_URL,
                RequestConfig.defaultConfig());
        request.setRequestType(2);
        request.setActionCode(PhoneVerifyRequest.ACTION_CODE);
        request.accessToken = accessToken;
        request.phoneNo = phone;
        request.securityType = securityType;
        request.securityCode = securityCode;
        return request;
    }

    @Override
    protected JSONObject toJson(RequestConfig config)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        json.put("PhoneNo", phoneNo);
        // Example: create(ctx, t, p) sends AccessToken, PhoneNo and SecurityType "0";
        // createWithSecurityCode sends SecurityType "2" plus SecurityCode. A null code leaves that
        // key out, since JSONObject.put with a null value removes the name.
        if (securityType == null) {
            json.put("SecurityType", "0");
        } else {
            json.put("SecurityType", securityType);
            json.put("SecurityCode", securityCode);
        }

        return json;
    }

    @Override
    protected boolean onResponse(RequestConfig config, int resultCode,
            Pair<String, Void> result, JSONObject json) {
        super.onResponse(config, resultCode, result, json);
        if (resultCode == 0) {
            result.first = "ok";
        }
        // Returns true whatever the result code.
        return true;
    }
}
