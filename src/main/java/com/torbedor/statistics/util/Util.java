/*
 * Static helpers: reading the IMEI from TelephonyManager, and writing a boolean or int into
 * SharedPreferences.
 */
package com.torbedor.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class Util
{
  /** The device's IMEI, or null when the app may not read it. */
  @SuppressWarnings("deprecation")
  public static String getImei(Context context)
  {
    try
    {
      return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
    catch (SecurityException e)
    {
      return null;
    }
  }

  public static boolean setSetting(SharedPreferences sp, String key, boolean value)
  {
    // commit writes synchronously and returns whether the write succeeded, and that result is
    // passed back to the caller.
    return sp.edit().putBoolean(key, value).commit();
  }

  public static boolean setSetting(SharedPreferences sp, String key, int value)
  {
    return sp.edit().putInt(key, value).commit();
  }
}
