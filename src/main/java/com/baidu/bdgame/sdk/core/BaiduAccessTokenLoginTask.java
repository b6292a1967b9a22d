/*
 * Logs in with a Baidu OAuth access token using BaseLoginTask. create keeps the token, buildParams
 * sends it as Baidu_AccessToken, and validateAccount records a type-0 Token from the response. The
 * class keeps the base handleAction and finishResult, so nonzero actions pass through unchanged,
 * and success ends with "ok" and no session object.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAccessTokenLoginTask extends BaseLoginTask {

	private static final short actionCode = 0x3;
	private static final String url = SdkConstants.SERVER_URL;
	private String baiduAccessToken;

	private BaiduAccessTokenLoginTask(Context context, String url,
			RequestConfig requestConfig) {
		super(context, url, requestConfig);
	}

	public static BaiduAccessTokenLoginTask create(Context context,
			String token) {

		BaiduAccessTokenLoginTask task = new BaiduAccessTokenLoginTask(context,
				url, RequestConfig.getInstance());
		task.setMethod(2);
		task.setActionCode(actionCode);
		task.baiduAccessToken = token;
		return task;
	}

	@Override
	protected JSONObject buildParams(RequestConfig requestConfig)
			throws JSONException {

		JSONObject json = new JSONObject();
		// A null token is passed to JSONObject.put as is, which removes the key instead of sending
		// it.
		json.put("Baidu_AccessToken", baiduAccessToken);
		return json;
	}

	@Override
	protected Pair<Boolean, String> validateAccount(AccountInfo info,
			JSONObject response) {

		super.validateAccount(info, response);
		Pair<Boolean, String> pair = new Pair<Boolean, String>(true, null);
		String userId = JsonUtil.optString(response, "AccountID");
		if (TextUtils.isEmpty(userId)) {
			pair.first = false;
			pair.second = (missingFieldMessage("AccountID"));
			return pair;
		}

		String autoLoginSign = JsonUtil.optString(response, "AutoLoginSign");
		if (TextUtils.isEmpty(autoLoginSign)) {
			pair.first = false;
			pair.second = (missingFieldMessage("AutoLoginSign"));
			return pair;
		}

		Token params = new Token();
		// The type is fixed at 0 here, unlike the access-token task, which reads it from
		// AccountIDType. No auto-login sign or sign value is set on info.
		params.setType(0);
		params.setAccountId(userId);
		params.setAutoLoginSign(autoLoginSign);
		info.setLoginParams(params);
		return pair;
	}
}
