/*
 * Runs the shared response handling for login requests and leaves the account-specific parts to
 * subclasses. handleResponse sends a nonzero action to handleAction. Action 0 is a successful
 * login whose required fields are checked in turn, and each failure puts an error message in
 * result.first and returns false. A passing response becomes an AccountInfo, and the subclass's
 * validateAccount adds the login Token. Optional token verification runs next, then the session is
 * saved, the account stored, and finishResult fills the result.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONObject;

/**
 * 这是进行登录请求的任务
 */
public class BaseLoginTask extends BaseRequest<Object> {

	/**
	 * 登录成功后，是否自动保存帐户信息
	 */
	private boolean saveSession = true;

	/** Whether TokenValidator must pass the logged-in account before it is kept; off unless a login asks. */
	private boolean verifyToken;

	protected BaseLoginTask(Context context, String url,
			RequestConfig requestConfig) {
		super(context, url, requestConfig);
	}

	@Override
	protected final boolean handleResponse(final RequestConfig requestConfig,
			final int action, final Pair<String, Object> result,
			final JSONObject json) {

		super.handleResponse(requestConfig, action, result, json);
		// 非登录成功的返回码
		if (action != 0) {
			// If handleAction returns false, this returns false. Otherwise a nonzero action still
			// returns true, with whatever handleAction left in result.
			if (!handleAction(requestConfig, action, result, json))
				return false;
		} else {
			// 帐号校验
			String uid = JsonUtil.optString(json, "Uid");
			if (TextUtils.isEmpty(uid)) {
				result.first = (missingFieldMessage("Uid"));
				return false;
			}
			// 非必须字段
			String userName = JsonUtil.optString(json, "UserName");
			// UserName and DisplayName may be empty or missing; they are stored as read.
			String displayName = JsonUtil
					.optString(json, "DisplayName");
			String hasPhoneNum = JsonUtil.optString(json, "HasPhoneNum");
			// 手机号码的校验
			if (TextUtils.isEmpty(hasPhoneNum)) {
				result.first = (missingFieldMessage("HasPhoneNum"));
				return false;
			}
			String accessToken = JsonUtil.optString(json, "AccessToken");
			if (TextUtils.isEmpty(accessToken)) {
				result.first = (missingFieldMessage("AccessToken"));
				return false;
			}
			String baiduAccessToken = JsonUtil.optString(json, "Baidu_AccessToken");
			if (TextUtils.isEmpty(baiduAccessToken)) {
				result.first = (missingFieldMessage("Baidu_AccessToken"));
				return false;
			}
			
			AccountInfo info = new AccountInfo();
			// IsGuest must be an integer string. Any nonzero value, such as "2", marks a guest,
			// and "yes" fails with the invalid-field message.
			final String isGuestStr = JsonUtil.optString(json, "IsGuest");
			if (TextUtils.isEmpty(isGuestStr)) {
				result.first = (missingFieldMessage("IsGuest"));
				return false;
			}
			try {
				final boolean isGuest = Integer.parseInt(isGuestStr) != 0;
				info.setGuest(isGuest);
			} catch (NumberFormatException e) {
				result.first = (invalidFieldMessage("IsGuest"));
				return false;
			}
			String baiduOauthID = JsonUtil.optString(json, "BaiduOauthID");
	        if (TextUtils.isEmpty(baiduOauthID)) {
	            result.first = missingFieldMessage("BaiduOauthID");
	            return false;
	        }
			// This must run before getLoginParams() below. The subclass sets Token here, and
			// without it that call would hit null.
			Pair<Boolean, String> pair = validateAccount(info, json);
			if (!pair.first) {
				result.first = pair.second;
				return false;
			}
			// HasEmail_91 is required only when the Token type is 2.
			if (info.getLoginParams().getType() == 2) {
				final String hasEmail_91 = JsonUtil.optString(json, "HasEmail_91");
				if (TextUtils.isEmpty(hasEmail_91)) {
					result.first = (missingFieldMessage("HasEmail_91"));
					return false;
				}
				try {
					info.setHasEmail(Integer.parseInt(hasEmail_91) != 0);
				} catch (NumberFormatException e) {
					result.first = (invalidFieldMessage("HasEmail_91"));
					return false;
				}
			}
			info.setUid(uid);

			info.setUserName(userName);
			info.setNickName(displayName);
			// HasPhoneNum was checked for emptiness earlier but is parsed only here. So a
			// non-numeric value fails after validateAccount has already run.
			try {
				info.setHasPhoneNum(Integer.parseInt(hasPhoneNum) != 0);
			} catch (NumberFormatException e) {
				result.first = (invalidFieldMessage("HasPhoneNum"));
				return false;
			}
			info.setAccessToken(accessToken);
			info.setBaiduOAuthAccessToken(baiduAccessToken);
			info.setBaiduOAuthUid(baiduOauthID);
			// Verification comes before anything is saved, so a rejected token leaves the stored
			// session and accounts unchanged.
			if (verifyToken && !TokenValidator.validate(getContext(), info)) {
				result.first = ResourceUtils.getString(getContext(), "bdp_error_token_invalid");
				return false;
			}
			if (saveSession) {
				requestConfig.saveSession(getContext(), info);
			}
			// storeAccount runs whatever saveSession is set to; only the session save is optional.
			saveAccount(requestConfig, info);
			// finishResult runs last, so overrides see the saved state and can replace the result
			// the base sets.
			finishResult(requestConfig, action, result, info, json);
		}
		return true;
	}

	/**
	 * 设置登录成功后，是否自动保存帐户信息。默认会保存
	 * 
	 * @param save
	 *            true表示保存，false表示不保存
	 */
	public void setSaveSession(boolean save) {
		this.saveSession = save;
	}

	public void setVerifyToken(boolean verify) {
		this.verifyToken = verify;
	}

	/**
	 * handleResponse reads pair.first from the returned value, so an override must return a
	 * non-null pair. Each login subclass here overrides this method.
	 */
	protected Pair<Boolean, String> validateAccount(AccountInfo info,
			JSONObject response) {
		return null;
	}

	/**
	 * By default any nonzero action is accepted without changing result.
	 */
	protected boolean handleAction(RequestConfig requestConfig, int action,
			Pair<String, Object> result, JSONObject json) {
		// 默认无，需要其他子类去处理
		return true;
	}

	protected void finishResult(RequestConfig requestConfig, int action,
			Pair<String, Object> result, Object accountObject, JSONObject json) {
		// 默认只返回成功结果，不带帐号信息
		result.first = "ok";
		result.second = null;
	}

	/**
	 * Stores the account through the RequestConfig whether or not the session is saved.
	 */
	private void saveAccount(RequestConfig config, AccountInfo user) {
		config.storeAccount(getContext(), user);
	}

}
