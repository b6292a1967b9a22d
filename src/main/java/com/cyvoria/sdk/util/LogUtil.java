package com.cyvoria.sdk.util;

import android.util.Log;

/** Log helper of the D9 core. */
public class LogUtil {
	private static final String TAG = "D9";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
