/*
 * Requests the latest error description list with request code 14. On a zero result it returns the
 * header's ErrorDescList object as the payload with the message "ok".
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONObject;

public class ErrorDescRequest extends BaseRequest<JSONObject>
{

    private final static String SERVER_URL = SdkConstants.SERVER_URL;

    private final static short REQUEST_CODE = 14;

    private ErrorDescRequest(Context context, String url, RequestConfig config)
    {
        super(context, url, config);
    }

    public static ErrorDescRequest create(Context context)
    {
        ErrorDescRequest req = new ErrorDescRequest(context, SERVER_URL, RequestConfig.getInstance());
        req.setMode(0);
        req.setRequestCode(REQUEST_CODE);
        return req;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int code, Pair<String, JSONObject> data, JSONObject headerJson)
    {
        super.handleResponse(config, code, data, headerJson);
        if (code == 0) {
            // A zero result without an ErrorDescList object becomes a failure with a missing-field
            // message, so callers never get "ok" paired with a null payload.
            JSONObject json = headerJson.optJSONObject("ErrorDescList");
            if (json == null) {
                data.first = getMissingFieldMessage("ErrorDescList");
                return false;
            }
            data.first = "ok";
            data.second = json;
        }
        return true;
    }
}
