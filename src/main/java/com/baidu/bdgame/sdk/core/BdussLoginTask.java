/*
 * Logs in with a BDUSS value using BaseLoginTask. create keeps the user name and BDUSS,
 * buildParams sends only the BDUSS, and validateAccount records a type-0 Token. The user name is
 * used only as the auto-login sign value, and the BDUSS becomes the auto-login sign.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用BDUSS登录
 */
public class BdussLoginTask extends BaseLoginTask {

	private static final short actionCode = 0x2;
	private static final String url = SdkConstants.SERVER_URL;
	private String bduss;
    private String userName;
	
	private BdussLoginTask(Context context, String url,
			RequestConfig requestConfig) {
		super(context, url, requestConfig);
	}

	public static BdussLoginTask create(Context context, String userName, String bduss) {

		BdussLoginTask loginTask = new BdussLoginTask(context, url,
				RequestConfig.getInstance());
		loginTask.setMethod(2);
		loginTask.setActionCode(actionCode);
		loginTask.bduss = bduss;
		loginTask.userName = userName;
		return loginTask;
	}

	@Override
	protected JSONObject buildParams(RequestConfig requestConfig)
			throws JSONException {

		JSONObject json = new JSONObject();
		// Unlike AccessTokenLoginTask, a null bduss is not replaced. JSONObject.put with null
		// removes the key, so no BDUSS field is sent.
		json.put("BDUSS", bduss);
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
		params.setType(0);
		params.setAccountId(userId);
		params.setAutoLoginSign(autoLoginSign);
        // userName and bduss come straight from create unchecked, so null values pass through to
        // AccountInfo.
        info.setAutoLoginSignValue(userName);
        info.setLoginParams(params);
		info.setAutoLoginSign(bduss);
		return pair;
	}
}
