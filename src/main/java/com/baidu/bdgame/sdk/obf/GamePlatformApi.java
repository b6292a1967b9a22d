/*
 * Exposes the game platform's account features as static calls: logins, session checks, phone
 * binding, security codes, real-name checks, passwords and locally stored account records. Every
 * login entry point builds a task and wraps it with the caller's callback in a CallbackTask. It
 * then starts a TaskExecutor and returns that executor. Most account operations first read the
 * access token from the LoginManager singleton. If the token is empty they return false; otherwise
 * they enqueue a request on the RequestDispatcher singleton and return true, and the outcome comes
 * back through the adapted callback. Local lookups and writes run inside CallableTask. Shared
 * state lives in the LoginManager and BaiduPlatformSdk singletons and in the public static
 * defaultPlatformType.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.ApiClient;
import com.baidu.bdgame.sdk.account.AuthInfo;
import com.baidu.bdgame.sdk.account.AuthInfoRequest;
import com.baidu.bdgame.sdk.account.BaiduPlatformSdk;
import com.baidu.bdgame.sdk.account.ChannelEventListener;
import com.baidu.bdgame.sdk.account.UserInfo;
import com.baidu.bdgame.sdk.core.AccessTokenLoginTask;
import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AccountRecord;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.AutoLoginRequest;
import com.baidu.bdgame.sdk.core.AutoLoginRequest2;
import com.baidu.bdgame.sdk.core.ChangePasswordRequest;
import com.baidu.bdgame.sdk.core.ConfigFetcher;
import com.baidu.bdgame.sdk.core.ContextTask;
import com.baidu.bdgame.sdk.core.FetchSecurityInfoRequest;
import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.LoginSession;
import com.baidu.bdgame.sdk.core.PasswordLoginTask;
import com.baidu.bdgame.sdk.core.PhoneVerifyRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.SecurityCodeCheckRequest;
import com.baidu.bdgame.sdk.core.SecurityCodeSubmitRequest;
import com.baidu.bdgame.sdk.core.SecurityInfo;
import com.baidu.bdgame.sdk.core.SmsCodeRequest;
import com.baidu.bdgame.sdk.core.SmsMessage;
import com.baidu.bdgame.sdk.core.TaskExecutor;
import com.baidu.bdgame.sdk.core.ThirdPartyConfig;
import com.baidu.bdgame.sdk.core.ThirdPartyLoginRequest;
import com.baidu.bdgame.sdk.core.ThirdPartyLoginUrlRequest;
import com.baidu.bdgame.sdk.pay.AccountBindLoginTask;
import com.baidu.bdgame.sdk.pay.BdussLoginTask;
import com.baidu.bdgame.sdk.pay.CallbackTask;
import com.baidu.bdgame.sdk.pay.PhoneBindTask;
import com.baidu.bdgame.sdk.pay.ThirdPartyLoginTask;
import com.baidu.platformsdk.BDPlatformUser;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class GamePlatformApi {

    public static final int PLATFORM_TYPE_NONE = 0;
    public static final int PLATFORM_TYPE_LOCAL = 1;
    public static final int PLATFORM_TYPE_REMOTE = 2;
    /**
     * readManifestPlatformType uses this both as the default handed to the manifest reader and as
     * the result for an out-of-range value. It is public and non-final, so any caller can change
     * what both paths return.
     */
    public static int defaultPlatformType = PLATFORM_TYPE_NONE;
    public static int fallbackPlatformType = PLATFORM_TYPE_REMOTE;
    private static final String PLATFORM_TYPE_KEY = "BDPlatformType";

    public static final int CODE_32100 = 32100;
    public static final int CODE_32101 = 32101;

    public static final int CODE_42100 = 42100;
    public static final int CODE_42101 = 42101;
    public static final int CODE_33100 = 33100;
    public static final int CODE_34100 = 34100;
    public static final int CODE_34101 = 34101;
    public static final int CODE_41100 = 41100;
    public static final int CODE_41101 = 41101;
    public static final int CODE_35100 = 35100;
    public static final int CODE_36005 = 36005;
    public static final int CODE_36100 = 36100;
    public static final String VALUE_1 = "1";
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";
    public static final String VALUE_5 = "5";
    public static final int CODE_37103 = 37103;
    public static final int CODE_37100 = 37100;
    public static final int CODE_37101 = 37101;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    /**
     * Starts the given task on a new TaskExecutor with no callback wrapping and returns the
     * executor, so any result handling must already be inside the task.
     */
    public static <T> TaskExecutor startTask(Context context, ContextTask task) {
        TaskExecutor taskRunner = new TaskExecutor(context, task);
        taskRunner.start();
        return taskRunner;
    }

    // The stored type is the login tab of the last login's account type, the type less one: the
    // platform tab's type 1 is 0, the partner tab's type 2 is 1, and none (before any login) or a
    // passport account's type 0 is not a known one.
    // Falls back to the manifest value when the stored type is not a known one
    public static int getPlatformType(Context context) {
        // Worked through: a stored mode of 2 gives 1, returned as PLATFORM_TYPE_LOCAL. A mode of 0
        // gives -1 and a mode of 4 gives 3; both fall outside 0..2 and defer to the manifest.
        int type = AccountApi.getLoginMode(context) - 1;
        switch (type) {
            case PLATFORM_TYPE_NONE:
            case PLATFORM_TYPE_LOCAL:
            case PLATFORM_TYPE_REMOTE:
                return type;
            default:
                return readManifestPlatformType(context);
        }
    }

    public static int readManifestPlatformType(Context context) {
        // defaultPlatformType is passed as the reader's default, and the switch below returns it
        // again for any value outside 0..2. The result is therefore one of the three constants as
        // long as defaultPlatformType itself holds one. For example, a manifest value of 7 logs a
        // warning and yields defaultPlatformType.
        int type = ManifestReader.readInt(context, PLATFORM_TYPE_KEY, defaultPlatformType);
        switch (type) {
            case PLATFORM_TYPE_NONE:
            case PLATFORM_TYPE_LOCAL:
            case PLATFORM_TYPE_REMOTE:
                return type;
            default:
                Logger.warn("GamePlatformSDK", "Manifest: invalid BDPlatformType value, use default");
                return defaultPlatformType;
        }
    }

    public static void fetchUserPasswordConfig(Context context, int type, ApiCallback<String> callback) {
        // A new ConfigFetcher is made per call and given the application context, so the fetcher
        // never receives an Activity context. The callback is adapted to the fetcher's own
        // callback type.
        new ConfigFetcher().fetchUserPasswordConfig(context.getApplicationContext(), type, CallbackAdapter.adapt(callback));
    }

    /**
     * Reads only the manifest and skips the stored login mode that getPlatformType checks first.
     */
    public static int readPlatformType(Context context) {
        return readManifestPlatformType(context);
    }

    /**
     * The login entry points share this shape. The executor is returned so the caller can hold a
     * reference to the running login, while the login result itself reaches the callback through
     * the CallbackTask.
     */
    public static TaskExecutor startUserLogin(Context context, String username, String password, ApiCallback<Object> callback) {
        PasswordLoginTask task = PasswordLoginTask.create(context, username, password);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    /**
     * The JSON object goes to AutoLoginRequest2 unchanged; this method reads none of its fields.
     */
    public static TaskExecutor startJsonLogin(Context context, JSONObject json, ApiCallback<Object> callback) {
        AutoLoginRequest2 task = AutoLoginRequest2.create(context, json);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    /**
     * Uses the core-package BdussLoginTask, written in full because the imported BdussLoginTask is
     * the pay-package class that startBdussLogin uses.
     */
    public static TaskExecutor startPhoneLogin(Context context, String phone, String bduss, ApiCallback<Object> callback) {
        com.baidu.bdgame.sdk.core.BdussLoginTask task = com.baidu.bdgame.sdk.core.BdussLoginTask.create(context, phone, bduss);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    /**
     * Builds exactly the same task from the same arguments as startPhoneLogin, so the two calls
     * behave alike from here on.
     */
    public static TaskExecutor startPhoneRegister(Context context, String phone, String bduss, ApiCallback<Object> callback) {
        com.baidu.bdgame.sdk.core.BdussLoginTask task = com.baidu.bdgame.sdk.core.BdussLoginTask.create(context, phone, bduss);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor startSessionLogin(Context context, LoginSession method, String bduss, ApiCallback<Object> callback) {
        // The LoginSession value and the bduss string are handed to AccessTokenLoginTask
        // unchanged.
        AccessTokenLoginTask task = AccessTokenLoginTask.create(context, method, bduss);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor startPasswordLogin(Context context, String userName, String password, ApiCallback<Object> callback) {
        // Goes through ThirdPartyLoginTask's password factory, whereas startUserLogin uses
        // PasswordLoginTask for the same kind of arguments.
        ThirdPartyLoginTask task = ThirdPartyLoginTask.createPasswordLogin(context, userName, password);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor startPlatformAccountLogin(Context context, String userName, String accessToken, ApiCallback<Object> callback) {
        // Same ThirdPartyLoginTask class as startPasswordLogin, but a different factory that takes
        // an access token in place of a password.
        ThirdPartyLoginTask task = ThirdPartyLoginTask.createBridetraLogin(context, userName, accessToken);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor startBdussLogin(Context context, LoginSession method, String bduss, ApiCallback<Object> callback) {
        // This BdussLoginTask is the imported pay-package class, not the core one used by
        // startPhoneLogin and startPhoneRegister.
        BdussLoginTask task = BdussLoginTask.create(context, method, bduss);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor startModeLogin(Context context, String displayStyle, ChannelEventListener listener, ApiCallback<Object> callback) {
        AutoLoginRequest task = AutoLoginRequest.create(context);
        // The listener is set on the BaiduPlatformSdk singleton before the task is wrapped and
        // started, so it is already registered when the auto-login begins.
        setLogoutListener(context, listener);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor queryThirdPartyLoginUrl(Context context, String thirdPlatformType, ApiCallback<ThirdPartyConfig> callback) {
        // Only the platform type is supplied, with null for the factory's last parameter; the
        // callback receives a ThirdPartyConfig.
        ThirdPartyLoginUrlRequest task = ThirdPartyLoginUrlRequest.create(context, thirdPlatformType, null);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static TaskExecutor startThirdPartyLogin(Context context, String thirdPlatformType, String oauthParams, ApiCallback<Object> callback) {
        // The OAuth parameter string is passed through as given, again with null for the factory's
        // last parameter.
        ThirdPartyLoginRequest task = ThirdPartyLoginRequest.create(context, thirdPlatformType, oauthParams, null);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskExecutor taskRunner = new TaskExecutor(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static boolean isSdkReady(Context context) {
        BaiduPlatformSdk manager = BaiduPlatformSdk.getInstance();
        return manager.isReady(context);
    }

    public static boolean isSessionValid(Context context) {
        return AccountApi.validateSession(context);
    }

    public static void logoutWithListener(final Context context, final ChannelEventListener listener) {
        // This only registers the listener, on a CallableTask with a null callback. The caller
        // gets no completion signal, and no login state is cleared here, unlike logout, which
        // empties the stored token.
        final CallableTask task = new CallableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                setLogoutListener(context, listener);
                return null;
            }
        }, null);
        task.execute();
    }

    public static void setLogoutListener(Context context, ChannelEventListener listener) {
        BaiduPlatformSdk manager = BaiduPlatformSdk.getInstance();
        manager.setLoginListener(listener);
    }

    public static void showToast(final Context context, final int duration, final String text) {
        // Null or empty text shows nothing and posts nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posting to the main looper lets this be called from worker threads, because a Toast
        // needs a thread with a Looper. duration goes straight to Toast.makeText as its length
        // constant.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static void getUserInfo(final Context context, ApiCallback<AccountRecord> resultCallback) {
        // The record lookup runs in the CallableTask, and its result goes only to the adapted
        // callback, never back to the caller.
        CallableTask task = new CallableTask<>(new Callable<AccountRecord>() {
            @Override
            public AccountRecord call() throws Exception {
                LoginManager manager = LoginManager.getInstance();
                return manager.getLastRecord(context);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    public static void getUserInfoAsync(final Context context, ApiCallback<AccountRecord> resultCallback) {
        // Same body as getUserInfo: the last stored record, delivered through the callback.
        CallableTask task = new CallableTask<>(new Callable<AccountRecord>() {
            @Override
            public AccountRecord call() throws Exception {
                LoginManager manager = LoginManager.getInstance();
                return manager.getLastRecord(context);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    public static void getRecordsByType(final Context context, final int flags, ApiCallback<List<AccountRecord>> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<List<AccountRecord>>() {
            @Override
            public List<AccountRecord> call() throws Exception {
                LoginManager manager = LoginManager.getInstance();
                // flags is handed unchanged to LoginManager.getRecords, which does the selecting;
                // hasRecords makes the same call with its key.
                return manager.getRecords(context, flags);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    public static BDPlatformUser getCurrentUser(Context context) {
        LoginManager manager = LoginManager.getInstance();
        AccountInfo session = manager.getCurrentUser();
        // Two cases give null: no current session, or a guest session. Only a non-guest session is
        // converted into a BDPlatformUser.
        if (session == null) {
            return null;
        }
        if (session.isGuest()) {
            return null;
        }
        return session.toPlatformUser(context);
    }

    public static boolean startPhoneCodeSend(Context context, String phone, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        // The boolean only says whether a request was enqueued. With no access token this returns
        // false at once and the callback is never called; otherwise the outcome arrives later
        // through the adapted callback. Every method from here through modifyPassword uses this
        // same guard.
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneVerifyRequest task = PhoneVerifyRequest.create(context, accessToken, phone);
        // enqueue hands the task to the RequestDispatcher singleton, and this method returns true
        // without waiting for the server's answer.
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindPhone(Context context, String phone, String code, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneBindTask task = PhoneBindTask.create(context, accessToken, phone, code);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean querySecurityInfo(Context context, ApiCallback<SecurityInfo> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        FetchSecurityInfoRequest task = FetchSecurityInfoRequest.create(context, accessToken);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean sendSmsCode(Context context, String bduss, ApiCallback<SmsMessage> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // Only the access token goes into this request.
        SmsCodeRequest task = SmsCodeRequest.create(context, accessToken);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean sendPhoneCodeVerified(Context context, String phone, String extra, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // Takes the same arguments as sendPhoneCodeSecure but calls createWithSecurityType, where
        // that method calls createWithSecurityCode.
        PhoneVerifyRequest task = PhoneVerifyRequest.createWithSecurityType(context, accessToken, phone, extra);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindPhoneSecured(Context context, String phone, String code, String securityCode, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // Same as bindPhone with the security code added, through createSecured.
        PhoneBindTask task = PhoneBindTask.createSecured(context, accessToken, phone, code, securityCode);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean queryRealName(Context context, ApiCallback<AuthInfo> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        AuthInfoRequest task = AuthInfoRequest.create(context, accessToken);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean verifyRealName(Context context, String actionType, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // RealNameVerifyTask is built from the token and the action type string as given.
        RealNameVerifyTask task = RealNameVerifyTask.create(context, accessToken, actionType);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean sendPhoneCodeSecure(Context context, String phone, String extra, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneVerifyRequest task = PhoneVerifyRequest.createWithSecurityCode(context, accessToken, phone, extra);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindPhoneWithSecurity(Context context, String phone, String code, String displayName, String securityCode, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // Arguments go to createSecuredWithType in this method's own order: phone, code,
        // displayName, securityCode.
        PhoneBindTask task = PhoneBindTask.createSecuredWithType(context, accessToken, phone, code, displayName, securityCode);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean modifyPassword(Context context, String oldPassword, String newPassword, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // Both passwords go to the request unchanged; this method checks neither of them.
        ChangePasswordRequest task = ChangePasswordRequest.create(context, accessToken, oldPassword, newPassword);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static UserInfo getCurrentUserInfo(Context context) {
        LoginManager manager = LoginManager.getInstance();
        AccountInfo session = manager.getCurrentUser();
        if (session == null) {
            return null;
        }
        if (session.isGuest()) {
            return null;
        }
        // Same guards as getCurrentUser, but the data comes from ApiClient.getUserInfo rather than
        // from the session object.
        return ApiClient.getUserInfo(context);
    }

    public static boolean isUserLoggedIn(Context context) {
        LoginManager manager = LoginManager.getInstance();
        AccountInfo session = manager.getCurrentUser();
        if (session == null) {
            return false;
        }
        // Unlike getCurrentUser, a guest session counts as logged in here as long as its token is
        // non-empty. This reads the session's own token, not LoginManager.getAccessToken.
        return !TextUtils.isEmpty(session.getAccessToken());
    }

    public static boolean verifySecurity(Context context, String securityCode, ApiCallback<Void> callback) {
        LoginManager manager = LoginManager.getInstance();
        AccountInfo session = manager.getCurrentUser();
        if (session == null) {
            return false;
        }
        // The reverse of getCurrentUser: only a guest session may go on. A non-guest account gets
        // false and no request is made.
        if (!session.isGuest()) {
            return false;
        }
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        SecurityCodeCheckRequest task = SecurityCodeCheckRequest.create(context, accessToken, securityCode);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean verifySecurityWithToken(Context context, String securityCode, String cachedToken, ApiCallback<Void> callback) {
        // Skips every session check and uses the caller's token instead. An empty or null token
        // returns false without enqueuing anything.
        if (TextUtils.isEmpty(cachedToken)) {
            return false;
        }
        SecurityCodeSubmitRequest task = SecurityCodeSubmitRequest.create(context, cachedToken, securityCode);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindAccount(Context context, String username, String password, String securityCode, ApiCallback<Object> callback) {
        LoginManager manager = LoginManager.getInstance();
        AccountInfo session = manager.getCurrentUser();
        if (session == null) {
            return false;
        }
        if (!session.isGuest()) {
            return false;
        }
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        // The factory takes securityCode before password, the reverse of this method's parameter
        // order, so keep the two in step if either changes. Like verifySecurity, this is limited
        // to guest sessions.
        AccountBindLoginTask task = AccountBindLoginTask.create(context, accessToken, username, securityCode, password);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindAccountWithToken(Context context, String username, String password, String securityCode, String cachedToken, ApiCallback<Object> callback) {
        if (TextUtils.isEmpty(cachedToken)) {
            return false;
        }
        // Uses createWithoutSave with the caller's token, in the same swapped order as
        // bindAccount. The guest-session guards do not apply on this path.
        AccountBindLoginTask task = AccountBindLoginTask.createWithoutSave(context, cachedToken, username, securityCode, password);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static void hasRecords(final Context context, final int key, ApiCallback<Boolean> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LoginManager manager = LoginManager.getInstance();
                // True when getRecords returns at least one record for the key. The list is only
                // checked for emptiness, not kept.
                return !manager.getRecords(context, key).isEmpty();
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    /**
     * Like fetchUserPasswordConfig and getDeviceId, this uses a new AccountClient per call and passes only
     * the application context.
     */
    public static void getAccessToken(Context context, ApiCallback<String> resultCallback) {
        // Reads LoginManager's token inside a CallableTask and hands it to the adapted callback.
        // The token-gated methods read this same value directly on the calling thread.
        CallableTask task = new CallableTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return LoginManager.getInstance().getAccessToken();
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    private static void clearLoginState(Context context) {
        LoginManager manager = LoginManager.getInstance();
        AccountInfo session = manager.getCurrentUser();
        // With no current session there is nothing to clear and nothing is persisted.
        if (session == null) {
            return;
        }
        // The session object stays in place with an empty token and is written back through
        // persistUser. An empty token is exactly what isUserLoggedIn tests for.
        session.setAccessToken("");
        manager.persistUser(context, session);
    }

    public static void logout(final Context context, ApiCallback<Void> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The callback receives a null Void result once the token has been cleared and
                // persisted.
                clearLoginState(context);
                return null;
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    public static void saveUser(final Context context, final AccountInfo session) {
        // The null callback means the caller learns neither when the write finishes nor whether it
        // failed.
        CallableTask task = new CallableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LoginManager manager = LoginManager.getInstance();
                manager.persistUser(context, session);
                return null;
            }
        }, null);
        task.execute();
    }

    public static void getDeviceId(final Context context, ApiCallback<String> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Read through the BaiduPlatformSdk singleton inside the CallableTask; the ID
                // reaches only the callback.
                return BaiduPlatformSdk.getInstance().getDeviceId(context);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    /** The platform's service phone number, from its config. */
    public static void getServicePhone(Context context, ApiCallback<String> callback) {
        // As in fetchUserPasswordConfig, a fresh ConfigFetcher is made per call and given the
        // application context.
        new ConfigFetcher().fetchServicePhone(context.getApplicationContext(), CallbackAdapter.adapt(callback));
    }
}
