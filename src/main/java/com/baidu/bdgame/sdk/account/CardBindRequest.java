/*
 * Binds a bank card under one of two protocols and parses the reply into a CardBindResult.
 * createWithCvv (358) supplies expiry and CVV2, and createWithIdentity (379) supplies ID card
 * number and real name. Both send card number and mobile phone on top of the base class
 * parameters, and buildParams leaves out whichever optional pair the factory did not set. A
 * successful reply must carry SmsConfirm, CashOrderSerial and BankOrderSerial, and
 * PayConfirmRequest later sends the two serials back.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.CardBindResult;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBindRequest extends BasePayOrderRequest<CardBindResult> {
	private String cardNo;
	private String validThru;
	private String cvv2;
	private String mobilePhone;
	private String idCard;
	private String realName;

	private CardBindRequest(final Context context, PayOrderInfo2<?> session, PaymentOrder callback) {
		super(context, session, callback);
	}

	public static CardBindRequest createWithCvv(final Context context, String cardNo, String validThru, String cvv2,
			String mobilePhone, PayOrderInfo2<?> requestSession, PaymentOrder callback) {

		CardBindRequest request = new CardBindRequest(context, requestSession, callback);
		request.setProtocolCode((short) 358);
		request.setRequestType(4);
		request.cardNo = cardNo;
		request.validThru = validThru;
		request.cvv2 = cvv2;
		request.mobilePhone = mobilePhone;
		// Only the CVV variant sets flags (8); the identity variant keeps whatever value the base
		// class starts with.
		request.setFlags(8);
		return request;
	}

	public static CardBindRequest createWithIdentity(final Context context, String cardNo, String mobilePhone,
			String idCard, String realName, PayOrderInfo2<?> requestSession, PaymentOrder callback) {

		CardBindRequest request = new CardBindRequest(context, requestSession, callback);
		request.setProtocolCode((short) 379);
		request.setRequestType(4);
		request.cardNo = cardNo;
		request.mobilePhone = mobilePhone;
		request.idCard = idCard;
		request.realName = realName;
		return request;
	}

	@Override
	protected boolean parseResponse(RequestConfig sdkCore, int statusCode, Pair<String, CardBindResult> result,
			JSONObject json) {
		if (statusCode != 0) {
			return true;
		}
		CardBindResult bindResult = new CardBindResult();
		// optString gives an empty string for an absent key, so the isEmpty check covers both
		// missing and blank values.
		String smsConfirm = json.optString("SmsConfirm");
		if (TextUtils.isEmpty(smsConfirm)) {
			result.first = missingFieldError("SmsConfirm");
			return false;
		} else {
			try {
				// Any non-zero integer means SMS confirmation is needed and "0" means it is not;
				// non-numeric text is an invalid field.
				bindResult.setSmsConfirm(Integer.parseInt(smsConfirm) != 0);
			} catch (Exception e) {
				result.first = invalidFieldError("SmsConfirm");
				return false;
			}
		}
		String cashOrderSerial = json.optString("CashOrderSerial");
		if (TextUtils.isEmpty(cashOrderSerial)) {
			result.first = missingFieldError("CashOrderSerial");
			return false;
		} else {
			bindResult.setCashOrderSerial(cashOrderSerial);
		}
		String bankOrderSerial = json.optString("BankOrderSerial");
		if (TextUtils.isEmpty(bankOrderSerial)) {
			result.first = missingFieldError("BankOrderSerial");
			return false;
		} else {
			bindResult.setBankOrderSerial(bankOrderSerial);
		}

		// result.second is set only after all three fields pass, so a failed parse never exposes a
		// partly filled result.
		result.second = bindResult;
		return true;
	}

	@Override
	protected JSONObject buildParams(RequestConfig sdkCore) throws JSONException {
		JSONObject json = super.buildParams(sdkCore);
		json.put("CardNo", this.cardNo);
		// cvv2 validThru 有可能为空
		if (!TextUtils.isEmpty(this.validThru)) {
			json.put("ValidThru", this.validThru);
		}
		if (!TextUtils.isEmpty(this.cvv2)) {
			json.put("Cvv2", this.cvv2);
		}
		json.put("MobilePhone", this.mobilePhone);
		// realName idCard 有可能为空
		if (!TextUtils.isEmpty(this.idCard)) {
			json.put("IdCard", this.idCard);
		}
		if (!TextUtils.isEmpty(this.realName)) {
			json.put("RealName", this.realName);
		}
		return json;
	}
}
