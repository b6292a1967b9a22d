package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.BDPlatformSetting;

/** The platform SDK's settings for this run. */
public class SdkConfig {
    public static BDPlatformSetting.Domain domain = BDPlatformSetting.Domain.DOMAIN_ONLINE;
}
