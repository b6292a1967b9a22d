package com.bh.sdk;

import android.content.Intent;

/**
 * Stand-in for the union SDK's channel and lifecycle interface (the union SDK can't be had). No
 * channel SDK is joined yet, so the channel id is empty and the lifecycle calls have nothing to
 * forward to.
 */
public class UnionSDKInterface {
	private static final UnionSDKInterface instance = new UnionSDKInterface();

	public static UnionSDKInterface getInstance() {
		return instance;
	}

	public String getCurrChannel() {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onBackPressed() {
	}
}
