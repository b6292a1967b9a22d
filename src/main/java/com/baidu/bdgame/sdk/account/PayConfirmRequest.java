/*
 * Confirms a card payment by sending the serials from an earlier CardBindResult together with an
 * access token and a validation code. createConfirm uses protocol 360 with flags 0, and
 * createConfirmSms uses 381 without setting flags. Both variants build parameters and parse
 * replies the same way.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.CardBindResult;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfirmRequest extends BasePayOrderRequest<Void> {

	private String accessToken;
	private CardBindResult order;
	private String validateCode;

	private PayConfirmRequest(final Context context, PayOrderInfo2<?> session, PaymentOrder callback) {
		super(context, session, callback);
	}

	public static PayConfirmRequest createConfirm(final Context context, PayOrderInfo2<?> session,
			PaymentOrder callback, CardBindResult order, String accessToken, String validateCode) {
		PayConfirmRequest request = new PayConfirmRequest(context, session, callback);
		request.setProtocolCode((short) 360);
		request.setRequestType(4);
		request.validateCode = validateCode;
		request.accessToken = accessToken;
		request.order = order;
		request.setFlags(0);
		return request;
	}

	public static PayConfirmRequest createConfirmSms(final Context context, PayOrderInfo2<?> session,
			PaymentOrder callback, CardBindResult order, String accessToken, String validateCode) {
		PayConfirmRequest request = new PayConfirmRequest(context, session, callback);
		request.setProtocolCode((short) 381);
		request.setRequestType(4);
		request.validateCode = validateCode;
		request.accessToken = accessToken;
		request.order = order;
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig sdkCore, int statusCode, Pair<String, Void> result, JSONObject json) {
		if (statusCode == 0) {
			result.first = "ok";
		}
		return true;
	}

	@Override
	protected JSONObject buildParams(RequestConfig sdkCore) throws JSONException {
		// The order given to the factory must be non-null, since its bank and cash serials are
		// read here.
		JSONObject paramaters = super.buildParams(sdkCore);

		paramaters.put("AccessToken", accessToken);
		paramaters.put("BankOrderSerial", this.order.getBankOrderSerial());
		paramaters.put("CashOrderSerial", this.order.getCashOrderSerial());
		paramaters.put("ValidateCode", this.validateCode);
		return paramaters;
	}

}
