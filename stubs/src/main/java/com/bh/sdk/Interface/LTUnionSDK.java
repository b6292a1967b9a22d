package com.bh.sdk.Interface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.bdgame.sdk.account.PlatformSdk;
import com.baidu.bdgame.sdk.core.AmountConverter;
import com.baidu.bdgame.sdk.core.PlatformSdkBridge;
import com.baidu.bdgame.sdk.core.SdkStarter;
import com.baidu.bdgame.sdk.pay.BDGameSdkFacade;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKListener;
import com.bh.sdk.UnionSDKInterface;

import java.util.UUID;

/**
 * Stand-in for the union SDK's game-facing API (the union SDK can't be had). It does its work by
 * driving the channel SDK of this tree, the platform facade PlatformSdk (with BDGameSdkFacade and
 * PlatformSdkBridge where only they have the call), and answers the game's listener with the union
 * codes: init 1/2, login 4/5/6, logout 9/10, pay 11/12/13, exit 14. Its channel config is the app id
 * and key below. Answers are posted to the main thread, so init's reaches the listener that the game
 * registers right after calling init.
 */
public class LTUnionSDK {
	private static final String TAG = "LTUnionSDK";
	private static final int APP_ID = 1001;
	private static final String APP_KEY = "key-1001";
	private static final LTUnionSDK instance = new LTUnionSDK();

	private final Handler main = new Handler(Looper.getMainLooper());
	private UnionSDKListener listener;
	private RoleInfo roleInfo;
	private Activity activity;

	public static LTUnionSDK getInstance() {
		return instance;
	}

	/** The activity the game initialised with; null before init. */
	public Activity getActivity() {
		return activity;
	}

	public void LTUnionSDKInit(Activity activity) {
		this.activity = activity;
		BDGameSDKSetting setting = new BDGameSDKSetting();
		setting.setAppID(APP_ID);
		setting.setAppKey(APP_KEY);
		setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		try {
			PlatformSdk.init(activity, setting);
			SdkStarter.whenReady(() -> main.post(() -> listener.LTUnionSDKInitCallBack(1, "init success")));
		} catch (RuntimeException e) {
			main.post(() -> listener.LTUnionSDKInitCallBack(2, e.getMessage()));
		}
	}

	public void LTUnionSDKListener(UnionSDKListener listener) {
		this.listener = listener;
	}

	public void LTUnionSDKShowLoginView() {
		PlatformSdk.loginWithMode(activity, PlatformSdk.MODE_LOGIN_CANCELABLE, (code, desc, data) -> {
			if (code == 0) {
				listener.LTUnionSDKLoginCallBack(4, desc, new LTEntity(PlatformSdkBridge.getUid(activity),
						PlatformSdk.getSessionToken(activity), UnionSDKInterface.getInstance().getCurrChannel()));
			} else {
				listener.LTUnionSDKLoginCallBack(code == -21 ? 6 : 5, desc, null);
			}
		});
	}

	public void LTUnionSDKLogout() {
		boolean loggedIn = PlatformSdk.isLoggedIn(activity);
		PlatformSdk.logout(activity);
		main.post(() -> listener.LTUnionSDKLogoutCallBack(loggedIn ? 9 : 10, loggedIn ? "logged out" : "not logged in"));
	}

	/** Pays the price times the number bought, in coins at coinNum a yuan; the extension goes with the order. */
	public void LTUnionSDKPay(LTProduct product) {
		PayOrderInfo order = new PayOrderInfo();
		order.setCooperatorOrderSerial(UUID.randomUUID().toString().replace("-", ""));
		order.setProductName(product.getProductName());
		int count = TextUtils.isEmpty(product.getBuyNum()) ? 1 : Integer.parseInt(product.getBuyNum());
		order.setTotalPriceCent(AmountConverter.toCents(Double.parseDouble(product.getPrice())) * count);
		order.setRatio(TextUtils.isEmpty(product.getCoinNum()) ? 0 : Integer.parseInt(product.getCoinNum()));
		PlatformSdk.pay(activity, order, product.getExtension(), (code, desc, data) ->
				listener.LTUnionSDKPayCallBack(code == 0 ? 11 : code == -30 ? 13 : 12, desc));
	}

	public void LTUnionSDKRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
		Log.i(TAG, "role info kept: " + roleInfo);
	}

	/** Whether the channel has an exit: the platform's, once it is initialised. */
	public boolean LTUnionSDKIsLTExitGame() {
		return activity != null && PlatformSdk.isSdkReady(activity);
	}

	public void LTUnionSDKShowExitgame() {
		PlatformSdk.exit(activity);
		main.post(() -> listener.LTUnionSDKExitgameCallBack(14, "exited"));
	}

	public void LTUnionSDKShowUserCenter() {
		PlatformSdk.showUserCenter(activity);
	}

	public void LTUnionSDKShowWindowManager(boolean show) {
		BDGameSdkFacade.setFloatViewVisible(activity, show);
	}
}
