/*
 * Assembles the parameter object for creating a payment order and, after a successful response,
 * posts a callback to the main thread. The protected constructor captures the current access token
 * together with the pay and order info. The optional action, merge-payment and callback values
 * come through setters, and each must be set before buildParams runs to be sent. Subclasses pick a
 * request code through setRequestCode, setPayType or setFlags, which all write the same field, and
 * a code of 0 suppresses the callback.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建充值订单
 */
public class BasePayOrderRequest<T> extends BaseRequest<T> {

	private String accessToken;
	private PayOrderInfo2<?> payInfo;
	private PaymentOrder payOrder;
	private ActionInfo actionInfo;
	private MergePayment mergePayment;
	private KeyValuePair callbackInfo;

	/**
	 * 0 means no main-thread callback after success; see notifyOnMainThread.
	 */
	private int requestCode = 0;

	private BasePayOrderRequest(Context context, String endpoint,
			RequestConfig config) {
		super(context, endpoint, config);
	}

	protected BasePayOrderRequest(Context context, PayOrderInfo2<?> payInfo,
			PaymentOrder payOrder) {
		super(context, SdkConstants.SERVER_URL_BACKUP,
				RequestConfig.defaultConfig());
		// The token is read once here, so a login change after construction is not reflected in
		// this request.
		accessToken = LoginManager.getInstance().getAccessToken();
		this.payInfo = payInfo;
		this.payOrder = payOrder;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("AccessToken", accessToken);

		if (payInfo != null) {
			jo.put("PayType", payInfo.getPayType());
			jo.put("PayID", payInfo.getPayId());
		}

		if (payOrder != null) {
			jo.put("CooperatorOrderSerial", payOrder.getOrderSerial());
			jo.put("MerchandiseName", payOrder.getProductName());
			// TotalAmount and BankAmount both carry the full price in cents as a string; for
			// example 600 cents sends "600" for both.
			jo.put("TotalAmount", String.valueOf(payOrder.getTotalPriceCent()));
			jo.put("BankAmount", String.valueOf(payOrder.getTotalPriceCent()));
			jo.put("CpRate", String.valueOf(payOrder.getRatio()));
		}
		
		// Empty strings keep the ActionInfo, MergePayment, CallbackURL and ExtInfo keys present
		// even when their values are unset.
		if (actionInfo != null) {
			jo.put("ActionInfo", actionInfo.toString());
		} else {
			jo.put("ActionInfo", "");
		}

		if (mergePayment != null) {
			JSONObject jo2 = new JSONObject();
			jo2.put("Ver", mergePayment.getVer());
			jo2.put("PayID", mergePayment.getPayId());
			jo.put("MergePayment", jo2);
		} else {
			jo.put("MergePayment", "");
		}

		if (callbackInfo != null) {
			// The callback key is forwarded only in the debug domain; every other domain sends an
			// empty CallbackURL whatever was set.
			if(SdkConstants.domain == BDPlatformSetting.Domain.DOMAIN_DEBUG) {
				String callbackURL = callbackInfo.getKey();
				if (TextUtils.isEmpty(callbackURL)) {
					jo.put("CallbackURL", "");
				} else {
					jo.put("CallbackURL", callbackURL);
				}
			} else {
				jo.put("CallbackURL", "");
			}
			if (!TextUtils.isEmpty(callbackInfo.getValue())) {
				jo.put("ExtInfo", callbackInfo.getValue());
			} else {
				jo.put("ExtInfo", "");
			}
		} else {
			jo.put("CallbackURL", "");
			jo.put("ExtInfo", "");
		}
		return jo;
	}

	protected final void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	protected final void setPayType(int payType) {
		setRequestCode(payType);
	}

	protected final void setFlags(int flags) {
		setRequestCode(flags);
	}

	@Override
	protected final void onResult(int code, String message, T result) {
		super.onResult(code, message, result);
		// Only result code 0 leads to a notification; other codes just go through the base
		// handling.
		switch (code) {
		case 0:
			notifyOnMainThread();
			break;

		}
	}

	private void notifyOnMainThread() {
		if (requestCode == 0) {
			return;
		}
		// Posting to the main looper runs the dispatch on the UI thread whichever thread delivered
		// the result, and only after this method has returned.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				CallbackDispatcher.dispatch(getActionCode(), requestCode);
			}
		});
	}
	
	public final void setActionInfo(ActionInfo actionInfo) {
		this.actionInfo = actionInfo;
	}
	
	public final void setMergePayment(MergePayment mergePayment) {
		this.mergePayment = mergePayment;
	}
	
	public final void setCallbackInfo(KeyValuePair callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	/**
	 * GameApi's names: the commodity info is the callback info, the price info the action info and
	 * the payment info the merge payment.
	 */
	public final void setCommodityInfo(KeyValuePair callbackInfo) {
		setCallbackInfo(callbackInfo);
	}

	public final void setPriceInfo(ActionInfo actionInfo) {
		setActionInfo(actionInfo);
	}

	public final void setPaymentInfo(MergePayment mergePayment) {
		setMergePayment(mergePayment);
	}

	/** The names SdkApi sets these by: extra info is the action info, client info the callback info, user params the merge payment. */
	public final void setExtraInfo(ActionInfo extraInfo) {
		setActionInfo(extraInfo);
	}

	public final void setClientInfo(KeyValuePair clientInfo) {
		setCallbackInfo(clientInfo);
	}

	public final void setUserParams(MergePayment userParams) {
		setMergePayment(userParams);
	}
}
