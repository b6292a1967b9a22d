/*
 * Wraps the configuration JSON returned by the server and offers string lookups by key; the
 * constants name the keys callers read. checkRequiredKeys is meant to run before construction, as
 * ConfigRequest does, to reject a configuration that lacks any key in its list.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InitConfig {

	public static final String KEY_GET_PASSWORD_USER_BAIDU = "GetPassword_UserBaidu";

	public static final String KEY_GET_PASSWORD_USER_BRIDETRA = "GetPassword_UserBridetra";

	public static final String KEY_GET_PASSWORD_USER_91 = "GetPassword_User91";

	public static final String KEY_GET_PASSWORD_PAY_BAIDU = "GetPassword_PayBaidu";

	public static final String KEY_GET_PASSWORD_PAY_91 = "GetPassword_Pay91";

	public static final String KEY_BAIDU_SERVICE_PHONE = "BaiduServicePhone";
	
	public static final String KEY_ANNOUNCE_TIME_INTERVAL = "AnnounceTimeInterval";
	
	public static final String KEY_BAIDU_USER_CSS_URL = "BaiduUserCssUrl";
	
	public static final String KEY_TASK_IS_OPEN = "Task_IsOpen";
	
	public static final String KEY_BAIDU_PHONE_ASSISTANT_SITE_URL = "BaiduPhoneAssistant_SiteUrl";

	private JSONObject config;

	public InitConfig(JSONObject config) {
		this.config = config;
	}

	public JSONObject getConfig() {
		return config;
	}

	public String getString(String key) {
		return JsonUtils.getString(config, key);
	}

	public static Pair<Boolean, String> checkRequiredKeys(Context context, JSONObject config) {
		// Keys are checked in this order and the first empty or missing one is reported; e.g. a
		// config lacking only AnnounceTimeInterval returns (false, "AnnounceTimeInterval").
		// KEY_GET_PASSWORD_PAY_BAIDU and the last four constants are not checked.
		List<String> keys = new ArrayList<String>(6);
		keys.add(KEY_GET_PASSWORD_USER_BAIDU);
		keys.add(KEY_GET_PASSWORD_USER_BRIDETRA);
		keys.add(KEY_GET_PASSWORD_USER_91);
		keys.add(KEY_GET_PASSWORD_PAY_91);
		keys.add(KEY_BAIDU_SERVICE_PHONE);
		keys.add(KEY_ANNOUNCE_TIME_INTERVAL); // 公告轮询时间间隔
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String v = JsonUtils.getString(config, key);
			if (TextUtils.isEmpty(v)) {
				return new Pair<Boolean, String>(false, key);
			}
		}
		return new Pair<Boolean, String>(true, null);
	}
}
