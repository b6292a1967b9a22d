/*
 * Holds, as one shared instance, the app id and key, session token, result callback, channel
 * listener and RSA key provider, and forwards request and account calls to LoginManager. init must
 * run first, because accountManager and keyProvider are null until it does. bindUser starts the
 * keep-alive tick and logs a user in; logoutSession stops the tick, clears the listener and clears
 * the user. The token, callback and listener accessors are synchronized, so they can be used from
 * more than one thread.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.LogUtil;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.obf.TickScheduler;

import java.security.interfaces.RSAPublicKey;

public final class SdkCore {
    static final short VERSION = 3;

    private int appId;
    private String appKey;
    private PreferenceStore preferenceStore;
    /**
     * Starts as an empty string, not null.
     */
    private String token = "";
    private LoginManager accountManager;
    private PublicKeyProvider keyProvider;
    private ApiCallback<Void> callback;
    private ChannelControl listener;

    /**
     * The PreferenceStore is created here but loaded only by init.
     */
    private SdkCore() {
        preferenceStore = new PreferenceStore();
    }

    public static SdkCore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * appId and appKey are assigned before the check, so a null or empty key is stored and then
     * IllegalArgumentException is thrown; nothing after the check runs. Each init replaces the key
     * provider, which drops any cached public key.
     */
    public void init(Context context, int appId, String appKey, LoginManager accountManager) {
        this.appId = appId;
        this.appKey = appKey;
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("BaiduPlatformSDK: invalid AppKey");
        }
        keyProvider = new PublicKeyProvider();
        this.accountManager = accountManager;
        this.accountManager.init(context);
        preferenceStore.load(context);

        // Clears any channel listener left from an earlier session.
        setListener(null);
    }

    public synchronized void setCallback(ApiCallback<Void> callback) {
        this.callback = callback;
    }

    public synchronized ApiCallback<Void> getCallback() {
        return this.callback;
    }

    public String getStoredSessionId(Context context) {
        return preferenceStore.readId(context);
    }

    /**
     * Creates a new StorageReader on every call, so nothing is cached here.
     */
    Pair<Integer, String> loadPairByType(Context context, int type) {
        return new StorageReader().read(context, type);
    }

    void saveIdentifier(Context context, String data) {
        new StorageReader().save(context, data);
    }

    void saveAppData(Context context, String data) {
        new StorageWriter().save(context, data);
    }

    void clearStoredData(Context context) {
        new StorageCleaner().clear(context);
    }

    /**
     * The context is unused; only the field changes, under the instance lock.
     */
    synchronized void setToken(Context context, String token) {
        this.token = token;
    }

    public synchronized String getToken() {
        return this.token;
    }

    public int getLoginState(Context context) {
        return accountManager.getLoginState();
    }

    public String getAppKey() {
        return this.appKey;
    }

    int getAppId() {
        return appId;
    }

    public synchronized ChannelControl getListener() {
        return listener;
    }

    public synchronized void setListener(ChannelControl listener) {
        this.listener = listener;
    }

    public synchronized boolean hasNoListener() {
        return listener == null;
    }

    /**
     * Queues the request with ClientInfo.current() taken at call time; sendRequestAsync makes the
     * same call.
     */
    public void sendRequest(Context context, Token token) {
        accountManager.enqueue(context, token, ClientInfo.current());
    }

    public void sendRequestAsync(Context context, Token token) {
        accountManager.enqueue(context, token, ClientInfo.current());
    }

    /**
     * Runs the request through LoginManager and returns its Request, rather than queuing it.
     */
    public Request executeRequest(Context context, Token token) {
        return accountManager.execute(context, token);
    }

    public void removeRequest(Context context, Token token) {
        accountManager.remove(context, token);
    }

    public void ensureUserLoaded(Context context) {
        if (accountManager.getCurrentUser() == null) {
            return;
        }
    }

    void resetSession(Context context) {
        logoutSession(context);
    }

    /**
     * Stops the tick, then drops the listener, then clears the user. BaiduPlatformSdk.logout and
     * resetOnError both go through here.
     */
    private void logoutSession(Context context) {
        TickScheduler.stopTick(context);
        setListener(null);
        releaseAccount(context);
    }

    /**
     * Starts the tick first and then installs the listener, which logoutSession clears again.
     */
    public void startKeepAlive(Context context, ChannelControl listener) {
        LogUtil.debug(SdkCore.class.getSimpleName(), "start keep alive:" + SystemClock.elapsedRealtime());
        TickScheduler.startTick(context);
        setListener(listener);
    }

    /**
     * Whatever the code and login state, the full logoutSession runs.
     */
    void resetOnError(Context context, int code) {
        if (accountManager.isLoggedIn()) {
        }

        logoutSession(context);
    }

    /**
     * Unlike resetOnError, this keeps the tick and the listener and only clears the user.
     */
    void cleanUpOnError(Context context, int code) {
        if (accountManager.isLoggedIn()) {
        }

        releaseAccount(context);
    }

    private void releaseAccount(Context context) {
        accountManager.clearUserIfPresent(context);
    }

    /**
     * The tick starts only for a non-null user, but LoginManager.login is called even with null.
     */
    public void bindUser(Context context, AccountInfo user) {
        if (user != null) {
            LogUtil.debug(SdkCore.class.getSimpleName(), "start keep alive:" + SystemClock.elapsedRealtime());
            TickScheduler.startTick(context);
        }

        accountManager.login(context, user);
    }

    /**
     * Ignores the user argument and clears whichever user is current.
     */
    public void unbindUser(Context context, AccountInfo user) {
        accountManager.clearUserIfPresent(context);
    }

    public RSAPublicKey getPublicKey(Context context) {
        return keyProvider.getPublicKey(context);
    }

    /**
     * The next getPublicKey builds its key from the newly saved hex value.
     */
    void resetPublicKey(Context context, String publicKey) {
        keyProvider.resetKey(context, publicKey);
    }

    void setAccountName(Context context, String userName) {
        accountManager.setAccountName(context, userName);
    }

    static class InstanceHolder {
        private InstanceHolder() {
        }

        static SdkCore INSTANCE = new SdkCore();
    }
}
