/*
 * Asks the server (command type 0, code 7) for a third-party platform's login URL and callback
 * URL. It packs them, together with the requested platform type, into a ThirdPartyConfig.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginUrlRequest extends BaseRequest<ThirdPartyConfig> {

    private static final String SERVER_URL = SdkConstants.SERVER_URL;
    private static final short COMMAND_CODE = 7;

    private String thirdPlatformType;
    private String oauthVersion;

    private ThirdPartyLoginUrlRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);

    }

    public static ThirdPartyLoginUrlRequest create(Context context, String thirdPlatformType, String oauthVersion) {
        ThirdPartyLoginUrlRequest request = new ThirdPartyLoginUrlRequest(context, SERVER_URL, RequestConfig.create());
        request.setCommandType(0);
        request.setCommandCode(COMMAND_CODE);
        request.thirdPlatformType = thirdPlatformType;
        request.oauthVersion = oauthVersion;
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // A null platform type makes org.json drop this key, so the request is sent without it.
        jsonObj.put("ThirdPlatformType", this.thirdPlatformType);
        if (!TextUtils.isEmpty(oauthVersion)) {
            jsonObj.put("OAuthVersion", oauthVersion);
        } else {
            // 如果没有传入oauth版本，则走默认流程，设置为2
            jsonObj.put("OAuthVersion", "2");
        }
        return jsonObj;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int hostStatusCode, Pair<String, ThirdPartyConfig> r,
            JSONObject result) {
        super.handleResponse(config, hostStatusCode, r, result);

        // Only status 0 is parsed, checking LoginUrl before CallbackUrl. The first one missing
        // puts its missing-field message in r.first and returns false; other statuses keep the
        // superclass result and return true.
        switch (hostStatusCode) {
            case 0:
                String loginUrl = JsonUtils.getString(result, "LoginUrl");
                if (TextUtils.isEmpty(loginUrl)) {
                    r.first = missingFieldError("LoginUrl");
                    return false;
                }
                String callbackUrl = JsonUtils.getString(result, "CallbackUrl");
                if (TextUtils.isEmpty(callbackUrl)) {
                    r.first = missingFieldError("CallbackUrl");
                    return false;
                }
                ThirdPartyConfig thirdPartyConfig = new ThirdPartyConfig();
                // The type comes from the request, not the reply, so the config echoes whatever
                // type the caller asked for.
                thirdPartyConfig.setType(this.thirdPlatformType);
                thirdPartyConfig.setCallback(callbackUrl);
                thirdPartyConfig.setUrl(loginUrl);

                r.first = "ok";
                r.second = thirdPartyConfig;
        }

        return true;
    }
}
