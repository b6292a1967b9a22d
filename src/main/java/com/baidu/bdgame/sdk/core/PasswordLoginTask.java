/*
 * Logs in with a user name and password using BaseLoginTask. buildParams sends both,
 * validateAccount records a type-2 Token whose sign value is the typed user name, and success ends
 * with the base "ok" result. handleAction turns two nonzero actions, 0x7D64 and 0x7D65, into a
 * type-2 LoginSession built from the response, and 0x7D64 also saves the account first.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用账号密码登录
 */
public class PasswordLoginTask extends BaseLoginTask {

	private static final short actionCode = 0x20;
	private static final String url = SdkConstants.SERVER_URL;
	private String userName;
	private String password;

	private PasswordLoginTask(Context context, String url,
			RequestConfig requestConfig) {
		super(context, url, requestConfig);
	}

	public static PasswordLoginTask create(Context context, String userName,
			String password) {

		PasswordLoginTask task = new PasswordLoginTask(context, url,
				RequestConfig.getInstance());
		task.setMethod(2);
		task.setActionCode(actionCode);
		task.userName = userName;
		task.password = password;
		return task;
	}

	@Override
	protected JSONObject buildParams(RequestConfig requestConfig)
			throws JSONException {

		JSONObject json = new JSONObject();
		json.put("UserName", userName);
		json.put("Password", password);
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
		// Type 2 makes BaseLoginTask require HasEmail_91 for this login.
		params.setType(2);
		params.setAccountId(userId);
		params.setAutoLoginSign(autoLoginSign);
		info.setAutoLoginSignValue(userName);
		info.setLoginParams(params);

		return pair;
	}

	@Override
	protected boolean handleAction(RequestConfig requestConfig, int action,
			Pair<String, Object> result, JSONObject json) {

		switch (action) {
		// 0x7D64 falls through into 0x7D65, so both build the same session. For example, action
		// 0x7D65 returns a session without saving the account.
		case 0x7D64:
			// 将账号保存起来
			AccountApi.saveAccount(getContext(), 2,
					userName);
			// no break here
		case 0x7D65:
			LoginSession session = new LoginSession();
			session.setAccessToken(JsonUtil.optString(json,
					"AccessToken"));
			// The uid is the name that was entered, not a value from the response.
			session.setUid(userName);
			session.setType(2);
			// 弹窗消息
			AlertMessage alert = new AlertMessage();
			alert.setTitle(JsonUtil.optString(json,
					"AlertMessageTitle"));
			alert.setBody(JsonUtil.optString(json,
					"AlertMessageBody"));
			session.setAlert(alert);
			result.second = session;
			break;
		}
		// Any other nonzero action leaves result unchanged and still reports true.
		return true;
	}
}
