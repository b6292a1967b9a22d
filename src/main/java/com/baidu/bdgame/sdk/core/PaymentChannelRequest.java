/*
 * Queries the user's payment channels with action 300 in request mode 2, sending only the account
 * prefer type from the config.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户支付渠道查询
 */
public class PaymentChannelRequest extends BaseRequest<JSONObject> {

	private final static short actionCode = 300;

	private PaymentChannelRequest(Context context, String endpoint,
			RequestConfig config) {
		super(context, endpoint, config);
	}

	public static PaymentChannelRequest create(Context context) {
		PaymentChannelRequest request = new PaymentChannelRequest(context,
				SdkConstants.SERVER_URL_BACKUP,
                RequestConfig.defaultConfig());
		request.setActionCode(actionCode);
		request.setRequestMode(2);
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, JSONObject> holder, JSONObject response) {
		switch (resultCode) {
		case 0:
			// Success needs a non-empty PaymentChannel string, yet the caller receives the whole
			// response object rather than that value.
			String value = JsonUtils.optString(response, "PaymentChannel");
			if (TextUtils.isEmpty(value)) {
				holder.first = missingField("PaymentChannel");
				return false;
			}
			holder.second = response;
			break;
		}
		return true;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		JSONObject jo = new JSONObject();
		// The prefer type is looked up for this request's action code, 300, and sent as a string,
		// so 2 becomes "2".
		int preferType = config.preferTypeFor(getActionCode());
		jo.put("AccountPreferType", String.valueOf(preferType));
		return jo;
	}
}
