package com.baidu.bdgame.sdk.account;

/** What a request tells the server of this client: the SDK's version and the app's id. */
public class ClientInfo {
    private final String sdkVersion;
    private final String appId;

    private ClientInfo(String sdkVersion, String appId) {
        this.sdkVersion = sdkVersion;
        this.appId = appId;
    }

    public static ClientInfo current() {
        return new ClientInfo(BaiduPlatformSdk.getInstance().getVersion(), AppInfo.appId);
    }
}
