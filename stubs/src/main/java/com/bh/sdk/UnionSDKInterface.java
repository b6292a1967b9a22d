package com.bh.sdk;

import android.content.Intent;
import android.util.Log;

import com.baidu.bdgame.sdk.account.PlatformSdk;
import com.bh.sdk.Interface.LTUnionSDK;

/**
 * Stand-in for the union SDK's channel and lifecycle interface (the union SDK can't be had): the
 * channel is the platform facade's, and resume and pause go on to it once the game has initialised;
 * the platform has no other lifecycle calls, so each of the others is logged with what it received.
 */
public class UnionSDKInterface {
	private static final String TAG = "UnionSDKInterface";
	private static final UnionSDKInterface instance = new UnionSDKInterface();

	public static UnionSDKInterface getInstance() {
		return instance;
	}

	public String getCurrChannel() {
		return new PlatformSdk.ChannelAdapter(null, null).getChannelId();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void onPause() {
		if (LTUnionSDK.getInstance().getActivity() != null) {
			PlatformSdk.onActivityPause(LTUnionSDK.getInstance().getActivity());
		}
	}

	public void onResume() {
		if (LTUnionSDK.getInstance().getActivity() != null) {
			PlatformSdk.onActivityResume(LTUnionSDK.getInstance().getActivity());
		}
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}
