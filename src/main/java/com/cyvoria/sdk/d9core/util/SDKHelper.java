package com.cyvoria.sdk.d9core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvoria.sdk.d9core.G11Core;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/** Device facts for the D9 core, read through the context that G11Core.init keeps. */
public class SDKHelper {

	private static Context context() {
		return G11Core.getInstance().getContext();
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** A device id derived from the Android id and the build's fingerprint together. */
	public static String getCombinedId() {
		return UUID.nameUUIDFromBytes((getAndroidId() + getFingerPrint()).getBytes()).toString();
	}

	public static String getFingerPrint() {
		return Build.FINGERPRINT;
	}

	/** The first IPv4 address of an interface other than loopback, or "" when there is none. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsAndVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** A device id derived from the Android id. */
	public static String getUDID() {
		return UUID.nameUUIDFromBytes(String.valueOf(getAndroidId()).getBytes()).toString();
	}

	/** An id made once per install and kept in the D9 core's preferences. */
	public static String getUUID() {
		SharedPreferences sp = context().getSharedPreferences("com.cyvoria.sdk.d9core", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** The package names installed on the device, comma separated. */
	public static String getPkgList() {
		StringBuilder list = new StringBuilder();
		for (PackageInfo info : context().getPackageManager().getInstalledPackages(0)) {
			list.append(list.length() > 0 ? "," : "").append(info.packageName);
		}
		return list.toString();
	}
}
