package com.baidu.bdgame.sdk.core;

import android.content.Context;

import com.baidu.bdgame.sdk.account.PublicKeyProvider;
import com.baidu.bdgame.sdk.account.SdkCore;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;

/**
 * What every platform request is sent with: the app's id and key, the session InitRequest opens,
 * the platform's public key (PublicKeyProvider) and the config versions the server announces.
 */
public class RequestConfig {
    private static final RequestConfig instance = new RequestConfig();

    private final PublicKeyProvider keyProvider = new PublicKeyProvider();
    private Context context;
    private String appId;
    private String appKey;
    private SessionKey sessionKey;
    private PassportConfig sdkConfig;
    private String basicVersion;
    private String errorDescVersion;
    private String payConfigVersion;

    public static RequestConfig getInstance() {
        return instance;
    }

    public static RequestConfig defaultConfig() {
        return instance;
    }

    public static RequestConfig create() {
        return instance;
    }

    public static RequestConfig getDefault() {
        return instance;
    }

    /** Sets the app a new init is for; the session of an earlier init is dropped. */
    public synchronized void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.sessionKey = null;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** What InitRequest signs with its key, so the server can check the app key it was sent. */
    public byte[] getSignData(Context context) {
        return (appId + appKey).getBytes(StandardCharsets.UTF_8);
    }

    /** The account type the user last logged in with. */
    public int getAccountTypePrefer(Context context) {
        return PrefsStore.getLoginType(context);
    }

    /** The account type a command prefers: the one the user last logged in with, for every command. */
    public int preferTypeFor(short actionCode) {
        return getAccountTypePrefer(context);
    }

    public synchronized SessionKey getSessionKey() {
        return sessionKey;
    }

    public synchronized void setSessionKey(Context context, SessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSdkConfig(PassportConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /** Makes a logged-in account the current user, whose session the keep-alive tick then keeps. */
    public void saveSession(Context context, AccountInfo account) {
        SdkCore.getInstance().bindUser(context, account);
    }

    /** Keeps a logged-in account for the next start. */
    public void storeAccount(Context context, AccountInfo account) {
        LoginManager.getInstance().persistUser(context, account);
    }

    public RSAPublicKey getPublicKey(Context context) {
        return keyProvider.getPublicKey(context);
    }

    public void savePublicKey(Context context, String hexKey) {
        keyProvider.resetKey(context, hexKey);
    }

    /** Goes back to the built-in public key. */
    public void resetPublicKey(Context context) {
        keyProvider.resetKey(context, "");
    }

    public String getBasicVersion() {
        return basicVersion;
    }

    public void setBasicConfigVersion(Context context, String version) {
        basicVersion = version;
    }

    public String getErrorDescVersion() {
        return errorDescVersion;
    }

    public void setErrorDescVersion(Context context, String version) {
        errorDescVersion = version;
    }

    public String getPayConfigVersion() {
        return payConfigVersion;
    }

    public void setPayConfigVersion(Context context, String version) {
        payConfigVersion = version;
    }
}
