package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the voice SDK's initialisation (a vendor jar with native libraries, which can't be
 * had). The game only initialises the SDK, so this records the app id and does nothing else.
 */
public class YvLoginInit {

	public static void initApplicationOnCreate(Application application, String appId) {
		Log.i("YvLoginInit", "voice SDK stand-in initialised for " + appId);
	}
}
