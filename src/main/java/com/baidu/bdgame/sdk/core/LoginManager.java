/*
 * Keeps the logged-in AccountInfo in memory as a process-wide singleton, tells the host app about
 * login changes through package-scoped broadcasts, and forwards persistence and login records to
 * an AccountStore. It also tracks background token logins: enqueue registers a Request per token
 * key in tokenRequests before dispatching an AutoLoginRequest. The callback then either stores the
 * result in that Request or removes the entry. Every method that reads or writes currentUser,
 * tokenRequests or listenerRef is synchronized on the instance, or is private and called only from
 * one that is.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.AutoLoginRequest;
import com.baidu.bdgame.sdk.account.ChannelEventListener;
import com.baidu.bdgame.sdk.account.ClientInfo;
import com.baidu.bdgame.sdk.account.Request;
import com.baidu.bdgame.sdk.account.Token;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理登录成功后的AccountInfo持久化相关工作.
 */
public class LoginManager {
    /** Memory cache for current user */
    private AccountInfo currentUser;

    /**
     * Held weakly so the manager does not keep the listener alive; notifyListener skips it once it
     * has been collected.
     */
    private WeakReference<ChannelEventListener> listenerRef;

    /**
     * Created once in the constructor; every persistence and record call below forwards to it.
     */
    private AccountStore accountStore;

    /** Token logins started by enqueue, by account. */
    private final Map<String, Request> tokenRequests = new HashMap<String, Request>();

    /**
     * Stays at the default until init replaces it with the mode read from AccountApi.
     */
    private int loginMode = AccountApi.DEFAULT_LOGIN_MODE;

    /** Inner class for instance initialization */
    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, such as by getInstance; class initialization
         * runs once and is thread-safe, so no extra locking is needed.
         */
        static LoginManager instance = new LoginManager();

    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    private LoginManager() {
        accountStore = new AccountStore();
    }

    /**
     * Not synchronized; reads the login mode once and hands the same value to accountStore.init.
     */
    public void init(Context context) {
        loginMode = AccountApi.getLoginMode(context);
        accountStore.init(context, loginMode);
    }

    public int getLoginMode() {
        return loginMode;
    }

    public synchronized void logout(Context context) {
        clearUserAndNotify(context);
    }

    /**
     * Callers (logout, logoutAndSave) hold the instance lock. The broadcast goes out only when a
     * user was set, so a second logout in a row sends nothing.
     */
    private void clearUserAndNotify(Context context) {
        if (currentUser != null) {
            currentUser = null;
            sendLogoutBroadcast(context);
        }
    }

    /**
     * Chooses one broadcast by comparing the new account with the previous one, which must have
     * the same account key. A guest replaced by the same user, now locked, counts as a guest
     * upgrade; otherwise a switch from a non-zero login type to type 0 counts as a conversion. Any
     * other case, including no previous user or a different key, sends the plain login broadcast.
     * Example: current guest with key K, new locked account with key K for the same user gives the
     * guest-upgrade broadcast. accountInfo must not be null, since isLocked is called on it.
     */
    public synchronized void login(Context context, AccountInfo accountInfo) {
        boolean isGuest2Full = false;
        boolean isConverted = false;
        if (currentUser != null
                && currentUser.getAccountKey().equals(accountInfo.getAccountKey())) {
            if (currentUser.isGuest() && currentUser.isSameUser(accountInfo) &&
                    accountInfo.isLocked()) {
                isGuest2Full = true;
            } else if (currentUser.getLoginParams().getType() != 0
                    && accountInfo.getLoginParams().getType() == 0) {
                isConverted = true;
            }
        }
        currentUser = accountInfo;
        if (currentUser.isLocked()) {
            if (!isGuest2Full && !isConverted) {
            }
        }
        if (isGuest2Full) {
            sendGuestUpgradeBroadcast(context);
        } else if (isConverted) {
            sendConvertBroadcast(context);
        } else {
            sendLoginBroadcast(context);
        }
    }

    /**
     * Saves first, then turns auto-login on only if saveAccount reported success, and finally
     * stores the login type; user must have login params.
     */
    public void persistUser(Context context, AccountInfo user) {
        boolean saveable = saveAccount(context, user);
        accountStore.setAutoLogin(context, saveable);
        PrefsStore.saveLoginType(context, user.getLoginParams().getType());
    }

    public boolean saveAccount(Context context, AccountInfo user) {
        // The record is stamped with the server clock from ServerEnv.now().
        return accountStore.saveAccount(context, user, ServerEnv.now());
    }

    private static void sendLogoutBroadcast(Context context) {
        Intent intent = new Intent();

        intent.setAction("com.baidu.platformsdk.intent.login");
        // Logout and login share the same action and differ by result_code: -1003 here, 0 in
        // sendLoginBroadcast.
        intent.putExtra("result_code", -1003);
        intent.putExtra("result_desc",
                context.getString(ResourceUtils
                        .getStringId(context, "bdp_passport_logut")));
        // setPackage limits delivery to receivers inside the app's own package; the other
        // broadcasts do the same.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void sendLoginBroadcast(Context context) {
        Intent intent = new Intent();

        intent.setAction("com.baidu.platformsdk.intent.login");
        intent.putExtra("result_code", 0);
        intent.putExtra("result_desc", context.getString(ResourceUtils.getStringId(
                context, "bdp_passport_login")));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void sendGuestUpgradeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.guest2fullmember");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void sendConvertBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.convert2baiduaccount");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** 1 while a user is logged in, else 0. */
    public synchronized int getLoginState() {
        return currentUser == null ? 0 : 1;
    }

    public synchronized void setAccountName(Context context, String accountName) {
        if (currentUser != null) {
            // Changes only the in-memory user; nothing is persisted here, and the context is
            // unused.
            currentUser.setAccountName(accountName);
        }
    }

    public void setAutoLogin(Context context, boolean autoLogin) {
        accountStore.setAutoLogin(context, autoLogin);
    }

    /**
     * Type and uid joined by a colon, e.g. type 0 and uid 123 give "0:123"; tokens with the same
     * type and uid share one entry whatever their other fields.
     */
    private static String keyOf(Token token) {
        return token.getType() + ":" + token.getUid();
    }

    /**
     * Logs in again with a stored token (AutoLoginRequest), in the background. A token already
     * being logged in with is not sent twice; a successful login's result is kept in its Request,
     * and a failed one is forgotten.
     */
    public void enqueue(Context context, Token token, ClientInfo clientInfo) {
        enqueue(context, token, clientInfo, null);
    }

    /** As enqueue, and the callback, when not null, gets the login's answer. */
    public synchronized void enqueue(Context context, final Token token, ClientInfo clientInfo,
            final ApiCallback<Object> callback) {
        // The check and the put below run under the same lock, so two concurrent enqueues for one
        // token dispatch only one login.
        if (tokenRequests.containsKey(keyOf(token))) {
            return;
        }
        // Registered before dispatch, so execute and findToken can return it while the login is
        // still running.
        final Request request = new Request();
        tokenRequests.put(keyOf(token), request);
        String accountName = null;
        // Scans the stored records with policy Integer.MAX_VALUE and keeps the login name of the
        // last match; accountName stays null when none matches.
        for (AccountRecord record : getRecords(context, Integer.MAX_VALUE)) {
            if (record.getToken() != null && record.getToken().isSameAccount(token)) {
                accountName = record.getLoginName();
            }
        }
        RequestDispatcher.getInstance().enqueue(AutoLoginRequest.create(context, accountName, token),
                new ApiCallback<Object>() {
                    @Override
                    public void onResult(int resultCode, String resultDesc, Object data) {
                        // remove takes the manager's lock itself when this runs; its null context
                        // is fine because remove does not use it.
                        if (resultCode == 0) {
                            request.setResult(data);
                        } else {
                            LogUtil.log("LoginManager", "token login failed: " + resultDesc);
                            remove(null, token);
                        }
                        if (callback != null) {
                            callback.onResult(resultCode, resultDesc, data);
                        }
                    }
                });
    }

    /** The token login for token, started now when none is kept. */
    public synchronized Request execute(Context context, Token token) {
        // Calling enqueue while holding this lock is allowed because Java monitors are reentrant.
        // The returned Request may have no result yet if the login has not finished.
        if (!tokenRequests.containsKey(keyOf(token))) {
            enqueue(context, token, ClientInfo.current());
        }
        return tokenRequests.get(keyOf(token));
    }

    /** Logs in again with the token now, whether or not a login with it was kept. */
    public void refreshLogin(Context context, Token token, ClientInfo clientInfo) {
        // remove and enqueue each take the lock separately; if another enqueue for the same key
        // lands in between, this one returns without sending.
        remove(context, token);
        enqueue(context, token, clientInfo);
    }

    /** The token login kept for token; null when there is none. */
    public synchronized Request findToken(Context context, Token token) {
        return tokenRequests.get(keyOf(token));
    }

    /** Forgets the token for good: its login and its record. */
    public void removeToken(Context context, Token token) {
        // Drops the in-memory entry first, then the stored record through accountStore.
        remove(context, token);
        accountStore.removeRecord(context, token);
    }

    /** Forgets the token login for token, so that the next enqueue sends it again. */
    public synchronized void remove(Context context, Token token) {
        tokenRequests.remove(keyOf(token));
    }

    public synchronized boolean isLoggedIn() {
        return currentUser != null;
    }

    public synchronized AccountInfo getCurrentUser() {
        return currentUser;
    }

    public synchronized void clearCurrentUser() {
        currentUser = null;
    }

    public synchronized String getAccessToken() {
        if (currentUser == null) {
            return null;
        } else {
            return currentUser.getAccessToken();
        }
    }

    public void updateRecord(Context context, Token loginParams, long lastLogin) {
        accountStore.updateRecord(context, loginParams, lastLogin);
    }

    public synchronized boolean logoutAndSave(Context context) {
        // Auto-login is switched off even when nobody is logged in; the server logout and the
        // broadcast happen only when someone is.
        accountStore.setAutoLogin(context, false);
        if (currentUser == null) {
            return false;
        }
        // The token is read before clearUserAndNotify sets currentUser to null.
        sendLogout(context, currentUser.getAccessToken());
        clearUserAndNotify(context);
        return true;
    }

    /**
     * Unlike logout, clears the user without sending any broadcast.
     */
    public synchronized boolean clearUserIfPresent(Context context) {
        if (currentUser == null) {
            return false;
        }
        currentUser = null;
        return true;
    }

    private static void sendLogout(Context context, String accessToken) {
        LogoutRequest request = LogoutRequest.create(context, accessToken);
        ObservableRequest<Void> task = new ObservableRequest<Void>(context, request, null);
        // The logout request runs through TaskExecutor with a null third argument, and its result
        // is not read here.
        new TaskExecutor(context, task).execute();
    }

    public AccountRecord getLastRecord(Context context) {
        return accountStore.getLastRecord(context);
    }

    public List<AccountRecord> getRecords(Context context, int policy) {
        return accountStore.getRecords(context, policy);
    }

    public void saveRecord(Context context, Token loginParams) {
        accountStore.saveRecord(context, loginParams);
    }

    public void saveRecordByType(Context context, int type, String loginName) {
        accountStore.saveRecordByType(context, type, loginName);
    }

    public boolean hasRecord(Context context) {
        return accountStore.hasRecord(context);
    }

    public synchronized void setAccountListener(ChannelEventListener listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<ChannelEventListener>(listener);
        }
    }

    public synchronized void notifyListener(Context context, String channelId) {
        // Returns silently unless a user is logged in and a listener is set and still reachable.
        // The listener is called while the manager's lock is held.
        if (currentUser == null) {
            return;
        }
        if (listenerRef == null) {
            return;
        }
        ChannelEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onChannelEvent(context, channelId);
        }
    }
}
