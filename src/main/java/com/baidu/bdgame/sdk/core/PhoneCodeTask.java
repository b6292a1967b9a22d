/*
 * Sends a phone number and code for the account behind an access token, as action 0xB. The three
 * factories differ only in the security type they pass to build: none, "1" or "2", the last two
 * with a security code. buildParams maps a null type to SecurityType "0" and sends SecurityCode
 * only with a type. On action 0, the current user, if any, is marked as having a phone number, and
 * result.first becomes "ok".
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送手机验证码
 */
public class PhoneCodeTask extends BaseRequest<Void> {

	private static final short actionCode = 0xB;
	private static final String url = SdkConstants.SERVER_URL;

	private String accessToken;
	private String phoneNo;
	private String phoneCode;
	// 验证码类型，为空时提交"0"
	private String securityType = null;
	// securityType不为空时提交该参数
	private String securityCode;

	private PhoneCodeTask(Context context, String url,
			RequestConfig requestConfig) {
		super(context, url, requestConfig);
	}

	/**
	 * 创建发送手机验证码的任务，不指定验证码类型
	 * 
	 * @param accessToken
	 *            帐号的accessToken
	 * @param phoneNo
	 *            验证码接收手机号
	 * @param phoneCode
	 *            验证码
	 */
	public static PhoneCodeTask create(Context context, String accessToken,
			String phoneNo, String phoneCode) {

		// Passing a null type and code means the request carries SecurityType "0" and no
		// SecurityCode.
		return build(context, accessToken, phoneNo, phoneCode, null, null);
	}

	/**
	 * 创建发送手机验证码的任务，验证码类型为1
	 * 
	 * @param accessToken
	 *            帐号的accessToken
	 * @param phoneNo
	 *            验证码接收手机号
	 * @param phoneCode
	 *            验证码
	 * @param securityCode
	 *            随验证码类型提交的参数
	 */
	public static PhoneCodeTask createWithType(Context context,
			String accessToken, String phoneNo, String phoneCode,
			String securityCode) {

		// SecurityType becomes "1", and securityCode is sent alongside it.
		return build(context, accessToken, phoneNo, phoneCode, "1",
				securityCode);
	}

	/**
	 * 创建发送手机验证码的任务，验证码类型为2
	 * 
	 * @param accessToken
	 *            帐号的accessToken
	 * @param phoneNo
	 *            验证码接收手机号
	 * @param phoneCode
	 *            验证码
	 * @param securityCode
	 *            随验证码类型提交的参数
	 */
	public static PhoneCodeTask createWithSecurity(Context context,
			String accessToken, String phoneNo, String phoneCode,
			String securityCode) {

		// Same as createWithType except that SecurityType is "2".
		return build(context, accessToken, phoneNo, phoneCode, "2",
				securityCode);
	}

	/**
	 * Every factory funnels into this method. The constructor is private, so this is the only
	 * place the fields are set.
	 */
	private static PhoneCodeTask build(Context context, String accessToken,
			String phoneNo, String phoneCode, String type,
			String securityCode) {

		PhoneCodeTask phoneCodeTask = new PhoneCodeTask(context, url, RequestConfig.getInstance());
		phoneCodeTask.setMethod(2);
		phoneCodeTask.setActionCode(actionCode);
		phoneCodeTask.accessToken = accessToken;
		phoneCodeTask.phoneNo = phoneNo;
		phoneCodeTask.phoneCode = phoneCode;
		phoneCodeTask.securityType = type;
		phoneCodeTask.securityCode = securityCode;
		return phoneCodeTask;
	}

	@Override
	protected JSONObject buildParams(RequestConfig requestConfig)
			throws JSONException {

		JSONObject json = new JSONObject();
		json.put("AccessToken", accessToken);
		json.put("PhoneNo", phoneNo);
		json.put("PhoneCode", phoneCode);

		// For example, createWithType with code "abc" sends SecurityType "1" and SecurityCode
		// "abc". A null code with a type is put as null, which JSONObject treats as removing the
		// key.
		if (securityType == null)
			json.put("SecurityType", "0");
		else {
			json.put("SecurityType", securityType);
			json.put("SecurityCode", securityCode);
		}

		return json;
	}

	@Override
	protected boolean handleResponse(RequestConfig requestConfig, int action,
			Pair<String, Void> result, JSONObject json) {

		super.handleResponse(requestConfig, action, result, json);
		// This method changes result only for action 0. Other actions fall through and still
		// return true.
		switch (action) {
		// 验证码发送成功
		case 0:
			// 验证码发送后，标记当前帐号已有手机号
			AccountInfo info = LoginManager.getInstance().getCurrentUser();
			// With no current user, only result.first is set. The flag changes only the in-memory
			// AccountInfo from LoginManager; nothing here persists it.
			if (info != null) {
				info.setHasPhoneNum(true);
			}
			result.first = "ok";
			break;
		}
		// true is returned for every action, so callers tell success apart by result.first, which
		// this method sets only for action 0.
		return true;
	}
}
