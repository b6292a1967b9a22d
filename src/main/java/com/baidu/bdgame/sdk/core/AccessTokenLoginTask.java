/*
 * Logs in again with the access token held in a LoginSession, optionally paired with a BDUSS
 * value, using the shared BaseLoginTask response flow. create stores the session and bduss, and
 * buildParams sends them. On action 0, validateAccount turns AccountID, AutoLoginSign and
 * AccountIDType into a Token on the AccountInfo, and finishResult wraps the stored account in a
 * new LoginSession with the response's alert text. For action 0x814C, handleAction instead builds
 * a type-2 session from the response's AccessToken and the incoming session's uid.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用{@code LoginSession}的accessToken登录
 */
public class AccessTokenLoginTask extends BaseLoginTask {

	/**
	 * Action code that create sets on each task.
	 */
	private static final short actionCode = 0x21;
	private static final String url = SdkConstants.SERVER_URL;

	private LoginSession session;
	private String bduss;

	private AccessTokenLoginTask(Context context, String url,
			RequestConfig requestConfig) {
		super(context, url, requestConfig);
	}

	/**
	 * The constructor is private, so this is the only way to build the task. The session and bduss
	 * set here are read later by buildParams, validateAccount, handleAction and finishResult.
	 */
	public static AccessTokenLoginTask create(Context context,
			LoginSession session, String bduss) {

		AccessTokenLoginTask loginTask = new AccessTokenLoginTask(context, url,
				RequestConfig.getInstance());
		loginTask.setMethod(2);
		loginTask.setActionCode(actionCode);
		loginTask.session = session;
		loginTask.bduss = bduss;
		return loginTask;
	}

	@Override
	protected JSONObject buildParams(RequestConfig requestConfig)
			throws JSONException {

		JSONObject json = new JSONObject();
        // A null bduss is sent as "", and the field itself is overwritten, so later reads
        // (setAutoLoginSign for type 0) see "" rather than null.
        bduss = (bduss == null ? "" : bduss);
        json.put("BDUSS", bduss);
		// session is dereferenced without a check, so create must be given a non-null session.
		json.put("AccessToken", session.getAccessToken());
		return json;
	}

	@Override
	protected Pair<Boolean, String> validateAccount(AccountInfo info,
			JSONObject response) {

		// The base method only returns null. That value is ignored, and a fresh success pair is
		// built here instead.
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
		Number loginType = JsonUtil.optNumber(response,
				"AccountIDType");
		// AccountIDType is read as a number, and a missing value fails the login.
		if (loginType == null) {
			pair.first = false;
			pair.second = (missingFieldMessage("AccountIDType"));
			return pair;
		}
		int type = loginType.intValue();
		// Only types 0 and 2 are accepted. For example, AccountIDType 1 gives the
		// unsupported-field message, and because pair.first is false, BaseLoginTask rejects the
		// login.
		switch (type) {
		case 0:
		case 2:
			params.setType(type);
			params.setAccountId(userId);
			params.setAutoLoginSign(autoLoginSign);
			info.setLoginParams(params);
			// For type 2 the sign value is the incoming session's uid. For type 0 the sign is the
			// BDUSS, which is "" if none was given.
			if (type == 2)
				info.setAutoLoginSignValue(session.getUid());
			if (type == 0)
				info.setAutoLoginSign(bduss);
			break;

		default:
			pair.first = false;
			pair.second = (unsupportedFieldMessage("AccountIDType"));
			break;
		}

		return pair;
	}

	@Override
	protected boolean handleAction(RequestConfig requestConfig, int action,
			Pair<String, Object> result, JSONObject json) {

		switch (action) {
		// Only 0x814C is handled. Any other nonzero action leaves result untouched and still
		// returns true.
		case 0x814C:
			LoginSession session = new LoginSession();
			session.setAccessToken(JsonUtil.optString(json,
					"AccessToken"));
			// The uid comes from the incoming session, because no uid is read from this response.
			session.setUid(this.session.getUid());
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
		return true;
	}
	
	@Override
	protected void finishResult(RequestConfig requestConfig, int action,
			Pair<String, Object> result, Object accountObject, JSONObject json) {

		// The base call sets result.first to "ok" and clears second. The session built below then
		// fills second.
		super.finishResult(requestConfig, action, result, accountObject, json);
		AccountInfo userInfo = (AccountInfo) accountObject;
		LoginSession session = new LoginSession();
		session.setAccessToken(userInfo.getAccessToken());
		session.setUid(userInfo.getUserName());
		// getLoginParams is non-null here, because validateAccount set it before handleResponse
		// called finishResult.
		session.setType(userInfo.getLoginParams().getType());
		// 弹窗消息
		AlertMessage alert = new AlertMessage();
		alert.setTitle(JsonUtil.optString(json,
				"AlertMessageTitle"));
		alert.setBody(JsonUtil.optString(json, "AlertMessageBody"));
		session.setAlert(alert);
		// 将账号保存起来
		if (session.getType() == 0)
			AccountApi.saveAccount(getContext(), this.session.getType(),
					this.session.getUid());
		// The account was saved above only when the new session's type is 0, and it was saved
		// under the incoming session's type and uid, not the new ones.
		result.second = session;
	}
}
