/*
 * Sends the access token and turns the JSON reply into an ActivityListResult. create fixes the
 * server address, HTTP method and command, and stores the token that buildParams later sends.
 * parseResponse either puts an error message in codeResult.first and returns false, or stores a
 * filled result in codeResult.second and returns true.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListRequest extends BaseRequest<ActivityListResult> {

    private ActivityListRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    /**
     * Set only by create, after the private constructor has run.
     */
    private String accessToken;

    public static ActivityListRequest create(Context context, String accessToken) {
        ActivityListRequest req = new ActivityListRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
        req.setHttpMethod(2);
        req.setCommand((short) 308);
        req.accessToken = accessToken;
        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, ActivityListResult> codeResult,
            JSONObject json) {
        // A non-zero status is accepted without reading the body, which leaves codeResult.second
        // unset.
        if (statusCode != 0) {
            return true;
        }
        ActivityListResult result = new ActivityListResult();
        String actionType = JsonUtils.getString(json, "ActionType");
        if (TextUtils.isEmpty(actionType)) {
            codeResult.first = missingFieldMsg("ActionType");
            return false;
        }
        try {
            int type = Integer.parseInt(actionType);
            // Types 0 to 3 are kept as they are. Any other integer, such as "7", is stored as 0,
            // while text like "abc" fails in parseInt and rejects the whole reply.
            switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                result.setActionType(type);
                break;
            default:
                result.setActionType(0);
            }
        } catch (Exception e) {
            codeResult.first = invalidFieldMsg("ActionType");
            return false;
        }
        String actionInfo = JsonUtils.getString(json, "ActionInfo");
        // ActionInfo is optional, and the result's actionInfo stays null when it is absent.
        if (!TextUtils.isEmpty(actionInfo)) {
            result.setActionInfo(ActionInfo.parse(actionInfo));
        }

        JSONArray activityArray = json.optJSONArray("ActivityList");
        // The list stays empty rather than null when ActivityList is missing; 2 is only its
        // starting capacity.
        List<NameValuePair> list = new ArrayList<NameValuePair>(2);
        if (activityArray != null) {
            for (int i = 0; i < activityArray.length(); i++) {
                JSONObject item = activityArray.optJSONObject(i);
                // Entries that are not objects are skipped. One object with an empty name rejects
                // the whole reply, while an empty or missing URL is kept as given.
                if (item != null) {
                    String name = JsonUtils.getString(item, "ActivityName");
                    if (TextUtils.isEmpty(name)) {
                        codeResult.first = invalidFieldMsg("ActivityName");
                        return false;
                    }
                    String url = JsonUtils.getString(item, "ActivityUrl");
                    NameValuePair p = new NameValuePair();
                    p.setKey(name);
                    p.setValue(url);
                    list.add(p);
                }
            }
        }
        result.setActivities(list);
        codeResult.second = result;
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        return json;
    }

}
