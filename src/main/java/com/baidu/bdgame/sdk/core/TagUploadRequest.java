/*
 * Upload request for a batch of TagEntry objects sent to SERVER_URL. create sets command 40 and
 * mode 2 and keeps the given list. buildRequestBody sorts that list oldest first and emits VER
 * plus a TAGLIST array, and parseResponse marks status 0 with "ok".
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点数据上报请求.
 */
public class TagUploadRequest extends BaseRequest<Void> {

    private List<TagEntry> tags;

    private TagUploadRequest(Context context) {
        super(context, SdkConstants.SERVER_URL, RequestConfig.getInstance());
    }

    /**
     * Create A Request.
     * @param context
     * @return
     */
    public static TagUploadRequest create(Context context, int requestType,
                                          List<TagEntry> tagEntries) {
        TagUploadRequest request = new TagUploadRequest(context);
        request.setCommandId((short) 40);
        request.setMode(2);

        request.tags = tagEntries;
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int statusCode,
                              Pair<String, Void> resultHolder,
                              JSONObject obj) {
        super.parseResponse(requestConfig, statusCode, resultHolder, obj);
        if (statusCode == 0) {
            resultHolder.first = "ok";
        }
        // Returns true for every status; only statusCode 0 sets the result text.
        return true;
    }

    @Override
    protected JSONObject buildRequestBody(RequestConfig parameter)
            throws JSONException {
        // Sorts the caller's list in place, so that list is reordered as well.
        Collections.sort(tags);
        JSONObject req = new JSONObject();
        req.put("VER", "1.0.0");
        JSONArray array = new JSONArray();
        // One formatter serves all entries. Locale.US keeps the digits ASCII whatever the device
        // locale, while the device time zone still applies.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        for (TagEntry t : tags) {
            array.put(t.toJson(formatter));
        }
        req.put("TAGLIST", array);
        return req;
    }
}
