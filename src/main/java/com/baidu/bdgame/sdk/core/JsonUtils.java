package com.baidu.bdgame.sdk.core;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads values of a JSON object without throwing: a missing or null value gives null. */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    /** The value as a number, whether the JSON holds a number or numeric text; null when it is neither. */
    public static Number getNumber(JSONObject json, String key) {
        String value = getString(json, key);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static Number optNumber(JSONObject json, String key) {
        return getNumber(json, key);
    }

    public static JSONArray optJsonArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }
}
