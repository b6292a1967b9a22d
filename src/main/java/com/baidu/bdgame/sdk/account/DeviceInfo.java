/*
 * Reads facts about the device for the SDK: telephony and Wi-Fi identifiers, the operator's
 * country and network codes, screen size and orientation, dp and px conversions, and the phone
 * model. Every method is static and takes a Context to reach a system service or the display
 * metrics. The operator-code getters catch parse failures and return an empty string. In the debug
 * domain, text from an XML file on external storage can replace the reported model.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.platformsdk.BDPlatformSetting;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取设备信息
 * 
 */
public class DeviceInfo {

    /**
     * These two values are what getOrientation returns, and a square screen counts as landscape.
     */
    public static final int ORIENTATION_PORTRAIT = 0;

    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * 获取 imsi
     * 
     * @param context
     * @return imsi
     */
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * 获取 imei
     * 
     * @param context
     * @return imei
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取 android_id
     * 
     * @param context
     * @return android_id
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取 mac 地址
     * 
     * @param context
     * @return mac
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When there is no Wi-Fi service the result is an empty string, not null.
        if (null == wifi) {
            return "";
        }

        WifiInfo info = wifi.getConnectionInfo();
        // When there is no connection info the result is also empty; otherwise it is whatever the
        // platform reports as the MAC.
        if (null == info) {
            return "";
        }
        else {
            return info.getMacAddress();
        }
    }

    public static String getSimSerialNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    /**
     * 获取横竖屏
     * 
     * @param context
     * @return 横竖屏方向；0 竖屏； 1 横屏
     */
    public static int getOrientation(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A screen is portrait only when it is strictly taller than wide: 1080 wide by 1920 high
        // gives 0, while 1920 by 1080 or 1080 by 1080 gives 1.
        return dm.heightPixels > dm.widthPixels ? ORIENTATION_PORTRAIT : ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取屏幕宽度
     * 
     * @param context
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     * 
     * @param context
     * @return 高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dip 值转换为 px 值
     * 
     * @param context
     * @param dpValue
     * @return px 值
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a non-negative result to the nearest pixel: 10.3 dp at
        // density 2.0 is 20.6, plus 0.5 is 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取 dip 值
     * 
     * @param context
     * @param pxValue
     * @return dip 值
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding works the other way: 45 px at density 3.0 is 15.0, plus 0.5 is 15.5,
        // so 15.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This is true only for the READY state; an absent, locked or other SIM gives false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getMobileCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        // The operator string is the country code followed by the network code, and a null or
        // empty string gives "".
        if (!TextUtils.isEmpty(operator)) {
            try {
                // The first three characters are parsed and printed back, so leading zeros are
                // dropped: "46001" gives "460". A string shorter than three characters, or one
                // that is not numeric, makes substring or parseInt throw, which is caught and
                // gives "".
                return String.valueOf(Integer.parseInt(operator.substring(0, 3)));
            }
            catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String getMobileNetworkCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        if (!TextUtils.isEmpty(operator)) {
            try {
                // Everything after the third character is parsed as the network code: "46001"
                // leaves "01", which parses to 1 and is returned as "1".
                int mnc = Integer.parseInt(operator.substring(3));
                // A parsed code longer than three digits is returned as "".
                if (String.valueOf(mnc).length() > 3) {
                    return "";
                }
                return String.valueOf(mnc);
            }
            catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String getDeviceModel(Context context) {
        // 只有在调试环境下，才支持检测bd_phone_type文件中的机型
        if (SdkConfig.domain == BDPlatformSetting.Domain.DOMAIN_DEBUG) {
            // The file is read only in the debug domain, and a missing or empty text falls through
            // to the real model.
            String phoneType = readPhoneTypeFromFile();
            if (!TextUtils.isEmpty(phoneType)) {
                return phoneType;
            }
        }

        return Build.MODEL;
    }

    private static String readPhoneTypeFromFile() {
        if (!StorageUtils.isAvailable()) {
            return null;
        }

        // The path is the external storage root followed by bd_phone_type.xml.
        StringBuilder fileName = new StringBuilder(StorageUtils.getDirectory());
        fileName.append(File.separator);
        fileName.append("bd_phone_type.xml");

        File file = new File(fileName.toString());

        try {
            // The result is the text of the BDPhonetype element; parse and read errors are
            // swallowed below and give null, so getDeviceModel falls back to Build.MODEL.
            return XmlParser.parseElementText(file, "BDPhonetype");
        }
        catch (XmlPullParserException e) {
        }
        catch (IOException e) {
        }

        return null;
    }
}
