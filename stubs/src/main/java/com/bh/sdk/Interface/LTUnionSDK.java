package com.bh.sdk.Interface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKListener;

/**
 * Stand-in for the union SDK's game-facing API (the union SDK can't be had). Its real work is to
 * drive a channel SDK; none is joined yet, so login, logout, pay and exit report their failure
 * codes, and the user centre and floating window only log, each with a message saying so. Init
 * succeeds; its result is posted to the main thread, so it reaches the listener that the game
 * registers right after calling init.
 */
public class LTUnionSDK {
	private static final String TAG = "LTUnionSDK";
	private static final String NO_CHANNEL = "no channel joined yet";
	private static final LTUnionSDK instance = new LTUnionSDK();

	private UnionSDKListener listener;
	private RoleInfo roleInfo;

	public static LTUnionSDK getInstance() {
		return instance;
	}

	public void LTUnionSDKInit(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> listener.LTUnionSDKInitCallBack(1, "init success"));
	}

	public void LTUnionSDKListener(UnionSDKListener listener) {
		this.listener = listener;
	}

	public void LTUnionSDKShowLoginView() {
		listener.LTUnionSDKLoginCallBack(5, NO_CHANNEL, null);
	}

	public void LTUnionSDKLogout() {
		listener.LTUnionSDKLogoutCallBack(10, NO_CHANNEL);
	}

	public void LTUnionSDKPay(LTProduct product) {
		listener.LTUnionSDKPayCallBack(12, NO_CHANNEL);
	}

	public void LTUnionSDKRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
		Log.i(TAG, "role info kept: " + roleInfo);
	}

	public boolean LTUnionSDKIsLTExitGame() {
		return false;
	}

	public void LTUnionSDKShowExitgame() {
		listener.LTUnionSDKExitgameCallBack(15, NO_CHANNEL);
	}

	public void LTUnionSDKShowUserCenter() {
		Log.w(TAG, "user centre: " + NO_CHANNEL);
	}

	public void LTUnionSDKShowWindowManager(boolean show) {
		Log.w(TAG, "floating window " + show + ": " + NO_CHANNEL);
	}
}
