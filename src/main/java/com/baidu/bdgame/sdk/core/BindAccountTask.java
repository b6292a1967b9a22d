/*
 * Binds a user name to the account behind an access token and handles the reply as a login through
 * BaseLoginTask. create sends action 22 and createWithSession sends action 39. buildParams sends
 * the token, bind name, code and password, and validateAccount turns the response into a type-0
 * Token whose sign value is the bound name. Only a createWithSession task that found a current
 * user carries loginInfo. For such a task, finishResult returns a LoginSession and saves that
 * earlier user's Token after the new account has been stored.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定帐号
 */
public class BindAccountTask extends BaseLoginTask {

	private String accessToken;
	private String bindUserName;
	private String bindCode;
	private String password;
	/**
	 * Token of the user logged in when createWithSession ran. It is null for create, or when no
	 * user was current.
	 */
	private Token loginInfo;

	private BindAccountTask(Context context) {
		super(context, SdkConstants.SERVER_URL, RequestConfig.getInstance());
	}

	/**
	 * 绑定帐号
	 */
	public static BindAccountTask create(Context context, String accessToken, String bindUserName,
			String bindCode, String password) {
		
		BindAccountTask task = new BindAccountTask(context);
		task.setActionCode((short) 22);
		task.setMethod(2);
		task.accessToken = accessToken;
		task.bindUserName = bindUserName;
		task.bindCode = bindCode;
		task.password = password;
		return task;
	}
	
	/**
	 * 绑定帐号，并记录当前帐号的登录信息
	 */
	public static BindAccountTask createWithSession(Context context, String accessToken, String bindUserName,
			String bindCode, String password) {
		
		BindAccountTask task = new BindAccountTask(context);
		task.setActionCode((short) 39);
		task.setMethod(2);
		task.accessToken = accessToken;
		task.bindUserName = bindUserName;
		task.bindCode = bindCode;
		task.password = password;
		// This snapshot is taken when the task is created, before the request runs, so it refers
		// to the account in use before binding.
		AccountInfo current = LoginManager.getInstance().getCurrentUser();
		if (current != null) {
			task.loginInfo = current.getLoginParams();
		}
		return task;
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

		// AutoLoginSign must be present.
		String autoLoginSign = JsonUtil.optString(response, "AutoLoginSign");
		if (TextUtils.isEmpty(autoLoginSign)) {
			pair.first = false;
			pair.second = (missingFieldMessage("AutoLoginSign"));
			return pair;
		}
		// Type 0, with the bound name as the login name and the server's auto-login sign.
		Token loginInfo = new Token();
		loginInfo.setType(0);
		loginInfo.setAccountId(userId);
		loginInfo.setAutoLoginSign(autoLoginSign);
        // The sign value is the name being bound, not the name of the account sending the request.
        info.setAutoLoginSignValue(bindUserName);
        info.setLoginParams(loginInfo);
		return pair;
	}

	@Override
	protected JSONObject buildParams(RequestConfig requestConfig)
			throws JSONException {

		JSONObject json = new JSONObject();
		json.put("AccessToken", accessToken);
		json.put("BindUserName", bindUserName);
		json.put("BindCode", bindCode);
		json.put("PassWord", password);
		return json;
	}
	
	@Override
	protected void finishResult(RequestConfig requestConfig, int action,
			Pair<String, Object> result, Object accountObject, JSONObject json) {

		// Without loginInfo the result stays as the base left it: "ok" with no second value.
		super.finishResult(requestConfig, action, result, accountObject, json);
		if (loginInfo != null) {
			AccountInfo info = (AccountInfo) accountObject;
			LoginSession session = new LoginSession();
	        session.setAccessToken(info.getAccessToken());
	        session.setUid(info.getUserName());
	        // The type is 0 here, because validateAccount sets type 0 whenever it succeeds, and
	        // finishResult runs only after that.
	        session.setType(info.getLoginParams().getType());
			// 弹窗消息
			AlertMessage alert = new AlertMessage();
			alert.setTitle(JsonUtil.optString(json,
					"AlertMessageTitle"));
			alert.setBody(JsonUtil.optString(json,
					"AlertMessageBody"));
			session.setAlert(alert);
			// The earlier user's Token is saved after the new session is set on result, so both
			// the old and new login details remain available.
			result.second = session;
			// 保存之前的帐号信息
			AccountApi.saveLoginParams(getContext(), loginInfo);
		}
	}
}
