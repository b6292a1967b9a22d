/*
 * Reads device identifiers and the app version through the shared AppInfo.context, returning an
 * empty string instead of null when a value is missing. The methods are independent of one
 * another, and only the telephony service is kept between calls.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.AppInfo;

public final class DeviceInfo {

	/**
	 * Looked up once on the first getDeviceId call and reused on every later call.
	 */
	private static TelephonyManager telephonyManager = null;

	/**
	 * 获取IMEI码
	 */
	public static String getDeviceId() {
		String deviceID = "";
		Context context = AppInfo.context;
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) (context)
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		deviceID = telephonyManager.getDeviceId();
		// A missing or empty IMEI is normalised to "", so callers can compare without a null
		// check.
		if (deviceID == null || deviceID.length() <= 0) {
			deviceID = "";
		}
		return deviceID;
	}

	/**
	 * 获取程序版本号
	 */
	public static String getVersionName() {
		try {
			Context context = AppInfo.context;
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取mac地址
	 */
	public static String getMacAddress() {
		Context context = AppInfo.context;
		String macAddress = "";
		// With no context yet, this returns "" without calling the SDK helper.
		if (context != null) {
			macAddress = com.baidu.bdgame.sdk.account.DeviceInfo.getMacAddress(context);
		}
		return macAddress;
	}

	/**
	 * 获取android ID
	 */
	public static String getAndroidId() {
		Context context = AppInfo.context;
		String androidId = "";
		if (context != null) {
			androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			// Settings can return null or empty; both are turned into "".
			if (TextUtils.isEmpty(androidId)) {
				androidId = "";
			}
		}
		return androidId;
	}

}
