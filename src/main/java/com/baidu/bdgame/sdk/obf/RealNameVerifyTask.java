/*
 * create builds a command 0x0036 request to the SDK's server URL; buildParams puts only the access
 * token and action type in its body. The answer carries no data (Void), so the callback's value is
 * null.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/** Has the platform check the real name of the access token's user for an action (command 0x0036). */
public class RealNameVerifyTask extends BaseRequest<Void> {
    private static final short COMMAND_CODE = 0x0036;

    private String accessToken;
    private String actionType;

    /**
     * The constructor is private, so create is the only way to get an instance, and it sets the
     * command and both fields.
     */
    private RealNameVerifyTask(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    public static RealNameVerifyTask create(Context context, String accessToken, String actionType) {
        RealNameVerifyTask task = new RealNameVerifyTask(context, SdkConstants.SERVER_URL, RequestConfig.getInstance());
        task.setMethod(4);
        task.setCommandCode(COMMAND_CODE);
        task.accessToken = accessToken;
        task.actionType = actionType;
        return task;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("ActionType", actionType);
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int resultCode, Pair<String, Void> result, JSONObject json) {
        // On 0 the description becomes "ok". On any other code result.first keeps whatever was set
        // before, and the method returns true for every code.
        if (resultCode == 0) {
            result.first = "ok";
        }
        return true;
    }
}
