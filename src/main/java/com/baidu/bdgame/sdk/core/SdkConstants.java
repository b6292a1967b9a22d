/*
 * Holds global SDK settings shared across the package: server and web page addresses, the target
 * domain, debug and test switches, the version string and the initialization state.
 */
package com.baidu.bdgame.sdk.core;

import com.baidu.platformsdk.BDPlatformSetting;

public final class SdkConstants
{

    public static boolean debugMode = false;

    public static BDPlatformSetting.Domain domain = BDPlatformSetting.Domain.DOMAIN_ONLINE;

    public static final boolean ENABLE_TEST = false;

    public static final String SDK_VERSION = "2.0.0";

    public static int initState = 0;

    /**
     * Copied from initState once, when the class is initialized, so later changes to initState
     * show up here only if code assigns this field again.
     */
    public static int initStateSnapshot = initState;

    private SdkConstants()
    {
    }

    public static String SERVER_URL = "http://sdkapi.example/call.ashx";
    public static String SERVER_URL_BACKUP = "http://sdkapi.example/call.ashx";
    public static String SERVER_URL_FALLBACK = "http://sdkapi.example/call.ashx";
    public static String WAP_PASS_PASSWORD_URL = "http://passport.example/wp/wappassword?adapter=3&skin=";
    public static String WAP_PASS_SECURITY_URL = "http://passport.example/wp/security?adapter=3&skin=";
    public static String RESET_PASSWORD_URL = "http://pay.example/storemobile/SDKV3/PayPwd/reSet.shtml?AccessToken=";

}
