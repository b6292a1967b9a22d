/*
 * Starts a payment through the BaiduPay library and turns its text result into a callback code and
 * a localized message. The static pay checks the order text, runs the one-time library setup in
 * initSdk, then builds a per-payment instance that holds the context, order text and callback
 * until the library's result arrives. doPay passes the order with the auth map from
 * buildAuthParams, and the library's result goes through notifyResult, which reads the status code
 * out of the message. The initialized flag is shared by all calls, and pay is synchronized on the
 * class so two threads cannot run the setup at once.
 */
package com.baidu.bdgame.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.bdgame.sdk.account.DeviceInfo;
import com.baidu.bdgame.sdk.account.SdkConfig;
import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class BfbPayManager {

	private final String tag = "BfbPayManager";
	/**
	 * Sent as userType in every auth map that buildAuthParams builds.
	 */
	private final String userTypeCode = "1";
	/**
	 * Becomes true only after a setup with a non-empty sp; while it is false, each pay call tries
	 * the setup again.
	 */
	private static boolean initialized;

	static {
		initialized = false;
	}

	/**
	 * Null or empty order text ends the call with code 2 and the null-order message, without
	 * touching the library; with a null callback nothing is reported.
	 */
	public synchronized static void pay(Context context, String orderInfo, String sp, PayCallback<String> callback) {
		if (TextUtils.isEmpty(orderInfo)) {
			if (callback != null) {
				callback.onResult(2, context.getResources()
						.getString(ResourceIdUtil.getStringId(context, "bdp_null_orderinfo")));
			}

			return;
		}

		// Setup comes first so the library has its params and orientation before doPay runs; with
		// an empty sp the setup is skipped, but the payment still starts.
		initSdk(context, sp);
		new BfbPayManager(context, orderInfo, callback).doPay(context);
	}

	private Context context;
	private String orderInfo;
	private PayCallback<String> callback;

	private BfbPayManager(Context context, String orderInfo, PayCallback<String> callback) {
		this.context = context;
		this.orderInfo = orderInfo;
		this.callback = callback;
	}

	private static void initSdk(Context context, String sp) {
		if (!TextUtils.isEmpty(sp) && !initialized) {
			Map<String, String> bdParams = new HashMap<String, String>();
			bdParams.put("appid", "");
			bdParams.put("appKey", "");
			bdParams.put("channel", "");
			bdParams.put("sp", sp);
			// initialized is set as soon as init returns, without waiting for onComplete, whose
			// result is ignored.
			BaiduPay.getInstance().init(context, bdParams, new InitCallBack() {
				@Override
				public void onComplete(boolean isSuccess) {
				}

			});
			// The orientation is read from SdkConfig.orientation only at the first setup, so later
			// changes to it are not passed to the library.
			setOrientation(context, SdkConfig.orientation);
			initialized = true;
		}
	}

	/**
	 * Maps SdkConfig.orientation to BaiduPay values: 1 stays 1 and 0 becomes 2. Mode 4 uses
	 * the opposite of the device's current value (current 1 gives 2, otherwise 1). Other values
	 * change nothing.
	 */
	private static void setOrientation(Context context, int orientation) {
		switch (orientation) {
		case 1:
			BaiduPay.getInstance().setOrientation(context, 1);
			break;

		case 0:
			BaiduPay.getInstance().setOrientation(context, 2);
			break;

		case 4:
			if (DeviceInfo.getOrientation(context) == DeviceInfo.ORIENTATION_LANDSCAPE) {
				BaiduPay.getInstance().setOrientation(context, 2);
			} else {
				BaiduPay.getInstance().setOrientation(context, 1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * userType is always present; tokenValue is added only when a user is logged in, so a payment
	 * without a user sends userType alone.
	 */
	private Map<String, String> buildAuthParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userType", userTypeCode);
		if (LoginManager.getInstance().getCurrentUser() != null) {
			params.put("tokenValue", LoginManager.getInstance().getCurrentUser().getBaiduOAuthAccessToken());
		}
		return params;
	}

	private void doPay(Context context) {
		// The anonymous callback keeps this instance reachable until the library reports, then
		// routes the result to notifyResult; both flag methods answer false.
		BaiduPay.getInstance().doPay(context, orderInfo, new PayCallBack() {
			public void onPayResult(int resultCode, String msg) {
				Logger.debug("BfbPayManager", "rsult=" + resultCode + "#desc=" + msg);
				notifyResult(resultCode, msg);
			}

			public boolean isHideLoadingDialog() {
				return false;
			}

			@Override
			public boolean isPreCashier() {
				return false;
			}
		}, buildAuthParams());
	}

	/**
	 * Codes 0 and 1 pass through unchanged; 2, 3 and 4 all map to 2 with a cancel or unsupported
	 * message, and any other code sends no result.
	 */
	private void notifyResult(int resultCode, String desc) {
		if (callback == null) {
			return;
		}

		String statecodeKey = "statecode={";

		// Any exception in the parsing, such as a null desc or end falling before start, is caught
		// below and reported as code 2 with the fail message.
		try {
			Logger.debug(tag, "msg:" + desc);
			// the code sits between "statecode={" and "};order_no="
			int start = desc.indexOf("statecode=") + statecodeKey.length();
			int end = desc.indexOf("};order_no=");

			// For "statecode={1};order_no=88", start is 0 + 11 = 11 and end is 12, so code is "1"
			// and the callback gets 1 with the submit message.
			String code = desc.substring(start, end);
			if ("0".equals(code)) {
				callback.onResult(0, StringResUtil.getString(context, "bdp_passport_pay"));
			} else if ("1".equals(code)) {
				callback.onResult(1, StringResUtil.getString(context, "bdp_passport_pay_submit"));
			} else if ("2".equals(code)) {
				callback.onResult(2, StringResUtil.getString(context, "bdp_passport_pay_cancel"));
			} else if ("3".equals(code)) {
				callback.onResult(2, StringResUtil.getString(context, "bdp_passport_pay_unsupport"));
			} else if ("4".equals(code)) {
				callback.onResult(2, StringResUtil.getString(context, "bdp_passport_pay_cancel"));
			}
		} catch (Exception e) {
			Log.d(tag, "Exception", e);
			callback.onResult(2,
					context.getResources().getString(ResourceIdUtil.getStringId(context, "bdp_passport_pay_fail")));
		}
	}

	// chars below 0x80 become one byte, below 0x800 two bytes, a surrogate pair four bytes, all others
	// three bytes
	public static byte[] toUtf8(String string) {
		int count = string.length();
		// Each char yields at most three bytes, and a surrogate pair yields four bytes for two
		// chars, so length times 3 always fits.
		byte[] buf = new byte[count * 3];
		int i = 0;
		for (int index = 0; index < count; index++) {
			char chr = string.charAt(index);
			if (((chr) < 0x80) && ((chr) >= 0x00)) {
				buf[i++] = (byte) (chr);
			} else if (chr < 0x800) {
				buf[i++] = (byte) (0xC0 | (chr >> 6));
				buf[i++] = (byte) (0x80 | (chr & 0x3f));
			} else if (Character.isHighSurrogate(chr) && index + 1 < count
					&& Character.isLowSurrogate(string.charAt(index + 1))) {
				// The ++index consumes the low surrogate so the loop does not encode it a second
				// time.
				int cp = Character.toCodePoint(chr, string.charAt(++index));
				buf[i++] = (byte) (0xF0 | (cp >> 18));
				buf[i++] = (byte) (0x80 | ((cp >> 12) & 0x3f));
				buf[i++] = (byte) (0x80 | ((cp >> 6) & 0x3f));
				buf[i++] = (byte) (0x80 | (cp & 0x3f));
			} else {
				// A lone surrogate without its partner lands here and is written as three bytes on
				// its own.
				buf[i++] = (byte) (0xE0 | (chr >> 12));
				buf[i++] = (byte) (0x80 | ((chr >> 6) & 0x3f));
				buf[i++] = (byte) (0x80 | (chr & 0x3f));
			}
		}
		// Trims the unused tail: for "aé" the buffer holds 6 bytes but i is 3 (0x61, 0xC3, 0xA9),
		// so a 3-byte copy is returned.
		if (i < buf.length) {
			byte[] result = new byte[i];
			System.arraycopy(buf, 0, result, 0, i);
			return result;
		}

		return buf;
	}

}
