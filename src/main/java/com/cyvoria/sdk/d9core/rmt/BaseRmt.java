/*
 * Serializes a request to JSON, posts it, parses the JSON answer into a new instance of the
 * response class, and records its code and message for getCodeBase and getMsgBase.
 */
package com.cyvoria.sdk.d9core.rmt;

import com.cyvoria.sdk.d9core.model.Rsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Remote call to the D9 game server: posts a request as JSON and keeps the code and message of
 * the answer. A request is a Map or an object whose public fields are sent; the answer's keys fill
 * the public fields of the response class of the same names.
 */
public class BaseRmt {
	static final String BASE_URL = "http://game.example/d9";
	/**
	 * Stays -1 until a call gets an answer; a call that throws leaves the last answer's code and
	 * message.
	 */
	private int codeBase = -1;
	private String msgBase;

	public <T extends Rsp> T doHttpPost(String uri, Object req, Class<T> rspClass) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + uri).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(toJson(req).toString().getBytes("UTF-8"));
		}
		// Any status but 200 throws before the body is read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " from " + uri);
		}
		JSONObject json;
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, ending the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			json = new JSONObject(body.toString("UTF-8"));
		}
		T rsp = rspClass.newInstance();
		// getFields includes inherited public fields, so Rsp's code and msg are filled too; a key
		// missing from the answer leaves its field at the default.
		for (Field field : rspClass.getFields()) {
			if (!json.has(field.getName())) {
				continue;
			}
			if (field.getType() == int.class) {
				field.setInt(rsp, json.getInt(field.getName()));
			} else if (field.getType() == Map.class) {
				field.set(rsp, toMap(json.getJSONObject(field.getName())));
			} else {
				// Fields other than int and Map must be String, since the value is set as the JSON
				// string.
				field.set(rsp, json.getString(field.getName()));
			}
		}
		codeBase = rsp.code;
		msgBase = rsp.msg;
		return rsp;
	}

	private static JSONObject toJson(Object req) throws Exception {
		if (req instanceof Map) {
			return new JSONObject((Map<?, ?>) req);
		}
		JSONObject json = new JSONObject();
		for (Field field : req.getClass().getFields()) {
			Object value = field.get(req);
			// A Map field goes out as a nested JSON object; other values are put as they are.
			json.put(field.getName(), value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
		}
		return json;
	}

	private static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			// optString turns each value, of any JSON type, into a string.
			map.put(key, json.optString(key));
		}
		return map;
	}

	public int getCodeBase() {
		return codeBase;
	}

	public String getMsgBase() {
		return msgBase;
	}
}
