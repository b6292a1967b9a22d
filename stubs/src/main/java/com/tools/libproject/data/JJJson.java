package com.tools.libproject.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the JSON helper shipped with the union SDK (which can't be had), on org.json:
 * parses one JSON object and reads its values as text.
 */
public class JJJson {
	private JSONObject json;

	public JJJson(String text) {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			json = new JSONObject();
		}
	}

	/** The value of key as text, or "" when the key is missing. */
	public String JsonString(String key) {
		return json.optString(key);
	}
}
