package com.tencent.cloudsdk.common.record.debug;

import android.util.Log;

/** Replacement for the cloud upload SDK's client log (the SDK can't be had), on android.util.Log. */
public class WnsClientLog {

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
