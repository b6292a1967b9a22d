/*
 * One tracking record holding an id, the creation time and the access token current at creation.
 * toJson writes ID and TIME as strings with a caller-supplied formatter, plus AccessToken when
 * present. compareTo orders entries oldest first so a batch can be sorted.
 */
package com.baidu.bdgame.sdk.core;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条打点对象.
 */
public class TagEntry implements Comparable {
    /**
     * 打点的id.
     */
    private int id;
    /**
     * 打点的时间.
     */
    private long timestamp;
    /**
     * token.
     */
    private String accessToken;

    private TagEntry() {
    }

    /**
     * Create Tag Entry.
     * @param id
     * @return
     */
    public static TagEntry create(int id) {
        TagEntry entry = new TagEntry();
        entry.id = id;
        entry.timestamp = System.currentTimeMillis();
        // This is a snapshot, so later logins or logouts do not change an entry already created.
        entry.accessToken = LoginManager.getInstance().getAccessToken();
        return entry;
    }


    /**
     * 转换成JSON对象.
     */
    public JSONObject toJson(SimpleDateFormat formatter) {

        JSONObject json = new JSONObject();
        try {
            json.put("ID", String.valueOf(id));
            json.put("TIME", formatter.format(new Date(timestamp)));
            if (!TextUtils.isEmpty(accessToken)) {
                json.put("AccessToken", accessToken);
            }
        } catch (JSONException e) {
            // ignore
        }
        return json;

    }

    public int compareByTime(TagEntry another) {
        // Compares instead of subtracting, so large timestamps cannot overflow an int result; for
        // example, 1000 vs 2000 gives -1.
        if (timestamp < another.timestamp) {
            return -1;
        }
        else if (timestamp == another.timestamp) {
            return 0;
        }
        else {
            return 1;
        }
    }

    @Override
    public int compareTo(Object another) {
        // This is a raw Comparable, so a non-TagEntry argument throws ClassCastException.
        return compareByTime((TagEntry) another);
    }
}
