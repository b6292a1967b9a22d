/*
 * Runs BHApplication's startup, then initializes YvLoginInit with this application and an app id.
 */
package com.eltelio.wqds;

import com.bh.sdk.BHApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class MyApplication extends BHApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化
		YvLoginInit.initApplicationOnCreate(this, "YOUR_APP_ID");
	}

}
