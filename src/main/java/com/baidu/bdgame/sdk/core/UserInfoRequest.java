/*
 * Fetches user info with action 371 in request mode 0 and hands any result-code-0 response back
 * unchanged, without checking any field.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息查询
 */
public class UserInfoRequest extends BaseRequest<JSONObject> {

	private UserInfoRequest(Context context, String endpoint,
			RequestConfig config) {
		super(context, endpoint, config);
	}

	public static UserInfoRequest create(Context context) {
		UserInfoRequest request = new UserInfoRequest(context, SdkConstants.SERVER_URL_BACKUP,
				RequestConfig.defaultConfig());
		request.setRequestMode(0);
		request.setActionCode((short) 371);
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, JSONObject> holder, JSONObject response) {
		// Non-zero codes leave holder.second unset but still return true.
		switch (resultCode) {
		case 0:
			holder.second = response;
			break;
		}
		return true;
	}
	
	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		// Only delegates, so the parameters are exactly what BaseRequest builds.
		return super.buildParams(config);
	}

}
