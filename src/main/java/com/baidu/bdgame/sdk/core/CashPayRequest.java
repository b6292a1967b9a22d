/*
 * Builds cash-style pay order requests through four factories, each an anonymous subclass that
 * fixes its own action code, request mode 2, request code, and the rate and mode stamped on the
 * returned Balance. Only the password factory stores a password, which buildParams adds to the
 * base parameters. On success parseResponse requires CashOrderSerial and AccountMoney, turns the
 * money into cents with as few trailing zeros as the scale allows, and fills a CashPayResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金支付及扩展接口
 */
public class CashPayRequest extends BasePayOrderRequest<CashPayResult> {

	private String payPassword;

	private CashPayRequest(Context context, PayOrderInfo2<?> payInfo,
			PaymentOrder payOrder) {
		super(context, payInfo, payOrder);
	}

	/**
	 * No-op by default; each factory overrides it to set rate 1 and its own mode before the amount
	 * is rescaled.
	 */
	protected void configureAmount(Balance amount) {
	}

	public static CashPayRequest createCashPay(Context context,
			PayOrderInfo2<?> payInfo, PaymentOrder payOrder) {
		CashPayRequest request = new CashPayRequest(context, payInfo, payOrder) {
			@Override
			protected void configureAmount(Balance amount) {
				amount.setRate(1f);
				amount.setMode(0);
			}
		};
		request.setActionCode((short) 350);
		request.setRequestMode(2);
		request.setRequestCode(11);
		return request;
	}

	public static CashPayRequest createAccountPay(Context context,
			PayOrderInfo2<?> payInfo, PaymentOrder payOrder) {
		CashPayRequest request = new CashPayRequest(context, payInfo, payOrder) {
			@Override
			protected void configureAmount(Balance amount) {
				amount.setRate(1f);
				amount.setMode(2);
			}
		};
		request.setActionCode((short) 365);
		request.setRequestMode(2);
		request.setRequestCode(10);
		return request;
	}

	public static CashPayRequest createPasswordPay(Context context,
			String password, PayOrderInfo2<?> payInfo, PaymentOrder payOrder) {
		CashPayRequest request = new CashPayRequest(context, payInfo, payOrder) {
			@Override
			protected void configureAmount(Balance amount) {
				amount.setRate(1f);
				amount.setMode(2);
			}
		};
		request.setActionCode((short) 368);
		request.setRequestMode(2);
		request.setRequestCode(10);
		request.payPassword = password;
		return request;
	}

	public static CashPayRequest createBalancePay(Context context,
			PayOrderInfo2<?> payInfo, PaymentOrder payOrder) {
		CashPayRequest request = new CashPayRequest(context, payInfo, payOrder) {
			@Override
			protected void configureAmount(Balance amount) {
				amount.setRate(1f);
				amount.setMode(1);
			}
		};
		request.setActionCode((short) 366);
		request.setRequestMode(2);
		request.setRequestCode(1);
		return request;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		JSONObject jo = super.buildParams(config);

		// Sent only when non-empty, so requests from the other three factories never carry
		// PayPassword.
		if (!TextUtils.isEmpty(payPassword)) {
			jo.put("PayPassword", payPassword);
		}

		return jo;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, CashPayResult> holder, JSONObject response) {
		switch (resultCode) {
		case 0:
			String cashOrderSerial = JsonUtils.optString(response,
					"CashOrderSerial");
			if (TextUtils.isEmpty(cashOrderSerial)) {
				holder.first = missingField("CashOrderSerial");
				return false;
			}

			String accountMoney = JsonUtils.optString(response, "AccountMoney");
			if (TextUtils.isEmpty(accountMoney)) {
				holder.first = missingField("AccountMoney");
				return false;
			}
			accountMoney = accountMoney.trim();

			CashPayResult result = new CashPayResult();
			result.setCashOrderSerial(cashOrderSerial);

			Balance amount = new Balance();
			configureAmount(amount);
			try {
				// 去掉分值末尾的零，比例随之缩小，最小为 1
				int s = 100;
				long c = AmountConverter.toCents(Double.parseDouble(accountMoney));
				while (true) {
					if (c != 0 && c % 10 == 0) {
						c /= 10;
						s /= 10;
						if (s == 1) {
							break;
						}
					} else {
						break;
					}
				}
				amount.setAmountCent(c);
				amount.setScale(s);
			} catch (Exception e) {
				holder.first = parseError("AccountMoney");
				return false;
			}
			result.setAmount(amount);

			holder.second = result;
			break;
		}
		// Non-zero result codes return true with holder.second left unset.
		return true;
	}
}
