package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class GamePlatformApi {

    public static final int PLATFORM_TYPE_NONE = 0;
    public static final int PLATFORM_TYPE_LOCAL = 1;
    public static final int PLATFORM_TYPE_REMOTE = 2;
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
     * The runner is started before it is returned. The caller gets the running instance as a
     * LifecycleListener, not a runner waiting to be started.
     */
    public static <T> LifecycleListener startTask(Context context, Task task) {
        TaskRunner taskRunner = new TaskRunner(context, task);
        taskRunner.start();
        return taskRunner;
    }

    // Falls back to the manifest value when the stored type is not a known one
    public static int getPlatformType(Context context) {
        int type = PlatformConfig.read(context);
        switch (type) {
            case PLATFORM_TYPE_NONE:
            case PLATFORM_TYPE_LOCAL:
            case PLATFORM_TYPE_REMOTE:
                return type;
            default:
                return readManifestPlatformType(context);
        }
    }

    /**
     * Reads the BDPlatformType manifest entry, with defaultPlatformType as the fallback when the
     * entry is absent. Any value other than 0, 1 or 2 is logged and replaced by
     * defaultPlatformType. Because that field is public and mutable, the result can change if
     * callers reassign it before this runs.
     */
    public static int readManifestPlatformType(Context context) {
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

    /**
     * The type is forwarded unchecked, so values outside 0, 1 and 2 reach AccountClient as given.
     */
    public static void requestWithType(Context context, int type, ResultCallback<String> callback) {
        // Only the application context is passed on, so the client never holds a reference to the
        // caller's Activity.
        new AccountClient().fetchWithType(context.getApplicationContext(), type, CallbackAdapter.adapt(callback));
    }

    /**
     * Goes straight to the manifest, skipping the stored PlatformConfig value that getPlatformType
     * checks first.
     */
    public static int readPlatformType(Context context) {
        return readManifestPlatformType(context);
    }

    /**
     * Every start*Login method below follows the same shape: build the task, wrap it with the
     * callback in a CallbackTask, then start a TaskRunner. The runner is already running when it
     * is returned.
     */
    public static LifecycleListener startUserLogin(Context context, String username, String password, ResultCallback<Object> callback) {
        UserLoginTask task = UserLoginTask.create(context, username, password);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startJsonLogin(Context context, JSONObject json, ResultCallback<Object> callback) {
        JsonLoginTask task = JsonLoginTask.create(context, json);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startPhoneLogin(Context context, String phone, String code, ResultCallback<Object> callback) {
        PhoneLoginTask task = PhoneLoginTask.create(context, phone, code);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startPhoneRegister(Context context, String phone, String code, ResultCallback<Object> callback) {
        PhoneLoginTask task = PhoneLoginTask.createRegister(context, phone, code);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startSessionLogin(Context context, LoginMethod method, String session, ResultCallback<Object> callback) {
        SessionLoginTask task = SessionLoginTask.create(context, method, session);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startPasswordLogin(Context context, String loginType, String customId, ResultCallback<Object> callback) {
        ThirdPartyLoginTask task = ThirdPartyLoginTask.createPasswordLogin(context, loginType, customId);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startPlatformAccountLogin(Context context, String customId, String gameId, ResultCallback<Object> callback) {
        ThirdPartyLoginTask task = ThirdPartyLoginTask.createPlatformAccountLogin(context, customId, gameId);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startBdussLogin(Context context, LoginMethod method, String bduss, ResultCallback<Object> callback) {
        BdussLoginTask task = BdussLoginTask.create(context, method, bduss);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener startModeLogin(Context context, String displayStyle, Listener listener, ResultCallback<Object> callback) {
        LoginModeTask task = LoginModeTask.create(context, displayStyle, listener);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener queryUserInfo(Context context, String accessToken, ResultCallback<UserInfo> callback) {
        UserInfoTask task = UserInfoTask.create(context, accessToken, null);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static LifecycleListener queryProfile(Context context, String accessToken, String customId, ResultCallback<Object> callback) {
        ProfileTask task = ProfileTask.create(context, accessToken, customId, null);
        CallbackTask callbackTask = new CallbackTask<>(context, task, callback);
        TaskRunner taskRunner = new TaskRunner(context, callbackTask);
        taskRunner.start();
        return taskRunner;
    }

    public static boolean isSdkReady(Context context) {
        SdkManager manager = SdkManager.getInstance();
        return manager.isReady();
    }

    public static boolean isSessionValid(Context context) {
        SdkManager manager = SdkManager.getInstance();
        return manager.checkSession(context);
    }

    /**
     * The task body only registers the listener; it does not clear any session state. It is built
     * with a null callback, so the caller is never told when registration finishes.
     */
    public static void logoutWithListener(final Context context, final Listener listener) {
        final CallableTask task = new CallableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                setLogoutListener(context, listener);
                return null;
            }
        }, null);
        task.execute();
    }

    public static void setLogoutListener(Context context, Listener listener) {
        SdkManager manager = SdkManager.getInstance();
        manager.registerLogoutListener(context, listener);
    }

    /**
     * A null or empty text is dropped here and never reaches SdkManager.
     */
    public static void showToast(Context context, int duration, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SdkManager manager = SdkManager.getInstance();
        manager.showToast(context, duration, text);
    }

    /**
     * Runs fetchUserInfo inside a CallableTask, and the account arrives through the adapted
     * callback. getUserInfoAsync differs only in calling fetchCurrentUserInfo.
     */
    public static void getUserInfo(final Context context, ResultCallback<UserAccount> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<UserAccount>() {
            @Override
            public UserAccount call() throws Exception {
                SdkManager manager = SdkManager.getInstance();
                return manager.fetchUserInfo(context);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    public static void getUserInfoAsync(final Context context, ResultCallback<UserAccount> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<UserAccount>() {
            @Override
            public UserAccount call() throws Exception {
                SdkManager manager = SdkManager.getInstance();
                return manager.fetchCurrentUserInfo(context);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    /**
     * The flags value is passed to queryRecords as given. This method does no filtering of its
     * own.
     */
    public static void getRecordsByType(final Context context, final int flags, ResultCallback<List<UserAccount>> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<List<UserAccount>>() {
            @Override
            public List<UserAccount> call() throws Exception {
                SdkManager manager = SdkManager.getInstance();
                return manager.queryRecords(context, flags);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    /**
     * Returns null both when there is no session and when the session is a guest. Callers cannot
     * tell these two cases apart from the result.
     */
    public static SessionUser getCurrentUser(Context context) {
        SdkManager manager = SdkManager.getInstance();
        SessionInfo session = manager.getSession();
        if (session == null) {
            return null;
        }
        if (session.isGuest()) {
            return null;
        }
        return SessionUser.fromSession(session);
    }

    /**
     * The methods from here to modifyPassword share one rule. If the SDK holds no access token
     * (null or empty), they return false and nothing is dispatched, so the callback is never
     * called. A return of true only means the task was handed to the dispatcher, not that it
     * succeeded.
     */
    public static boolean startPhoneCodeSend(Context context, String phone, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneCodeTask task = PhoneCodeTask.create(context, accessToken, phone);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindPhone(Context context, String phone, String code, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneBindTask task = PhoneBindTask.create(context, accessToken, phone, code);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean queryStatus(Context context, ResultCallback<StatusResult> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        LoginStatusTask task = LoginStatusTask.create(context, accessToken);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean sendSmsCode(Context context, String bduss, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        SmsCodeTask task = SmsCodeTask.create(context, accessToken, bduss);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean sendPhoneCodeVerified(Context context, String phone, String extra, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneCodeTask task = PhoneCodeTask.createVerified(context, accessToken, phone, extra);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindPhoneSecured(Context context, String phone, String code, String verifyType, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneBindTask task = PhoneBindTask.createSecured(context, accessToken, phone, code, verifyType);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean queryRealName(Context context, ResultCallback<StatusResult> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        RealNameTask task = RealNameTask.create(context, accessToken);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean verifyRealName(Context context, String actionType, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        RealNameVerifyTask task = RealNameVerifyTask.create(context, accessToken, actionType);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean sendPhoneCodeSecure(Context context, String phone, String extra, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneCodeTask task = PhoneCodeTask.createWithType(context, accessToken, phone, extra);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean bindPhoneWithSecurity(Context context, String phone, String code, String scene, String token, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        PhoneBindTask task = PhoneBindTask.createSecuredWithType(context, accessToken, phone, code, scene, token);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean modifyPassword(Context context, String oldPassword, String newPassword, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        String accessToken = manager.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        ModifyPasswordTask task = ModifyPasswordTask.create(context, accessToken, oldPassword, newPassword);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Same null rules as getCurrentUser: no session or a guest session both give null.
     */
    public static SessionUserInfo getCurrentUserInfo(Context context) {
        SdkManager manager = SdkManager.getInstance();
        SessionInfo session = manager.getSession();
        if (session == null) {
            return null;
        }
        if (session.isGuest()) {
            return null;
        }
        return SessionUserInfo.fromSessionInfo(session);
    }

    /**
     * Unlike getCurrentUser, a guest session is not excluded here. The answer is whatever
     * session.isValid() reports, and it is false only when no session exists at all.
     */
    public static boolean isUserLoggedIn(Context context) {
        SdkManager manager = SdkManager.getInstance();
        SessionInfo session = manager.getSession();
        if (session == null) {
            return false;
        }
        return session.isValid();
    }

    /**
     * Only a guest session may run this. It returns false when there is no session, when the
     * session is not a guest, or when the access token is empty. The checks run in that order, and
     * the callback is only involved once all three pass.
     */
    public static boolean verifySecurity(Context context, String securityCode, ResultCallback<Void> callback) {
        SdkManager manager = SdkManager.getInstance();
        SessionInfo session = manager.getSession();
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
        SecurityTask task = SecurityTask.create(context, accessToken, securityCode);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Unlike verifySecurity, this never looks at the current session or its guest flag. It relies
     * entirely on the caller-supplied token, and an empty token returns false without dispatching.
     */
    public static boolean verifySecurityWithToken(Context context, String securityCode, String cachedToken, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(cachedToken)) {
            return false;
        }
        SecurityTask task = SecurityTask.createWithoutSession(context, cachedToken, securityCode);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Binding is limited to guest sessions, with the same checks in the same order as
     * verifySecurity. A signed-in, non-guest session returns false.
     */
    public static boolean bindAccount(Context context, String username, String password, String securityCode, ResultCallback<Object> callback) {
        SdkManager manager = SdkManager.getInstance();
        SessionInfo session = manager.getSession();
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
        AccountBindLoginTask task = AccountBindLoginTask.create(context, accessToken, username, password, securityCode);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Uses the caller's token instead of the stored session. It goes through createWithoutSave,
     * not create, so it follows a different task path than bindAccount.
     */
    public static boolean bindAccountWithToken(Context context, String username, String password, String securityCode, String cachedToken, ResultCallback<Object> callback) {
        if (TextUtils.isEmpty(cachedToken)) {
            return false;
        }
        AccountBindLoginTask task = AccountBindLoginTask.createWithoutSave(context, cachedToken, username, password, securityCode);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * The key is passed to queryFlag unchanged, and the Boolean result comes back through the
     * adapted callback.
     */
    public static void queryBoolean(final Context context, final int key, ResultCallback<Boolean> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                SdkManager manager = SdkManager.getInstance();
                return manager.queryFlag(context, key);
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    /**
     * Like requestWithType and getDeviceId, this uses a new AccountClient per call and passes only
     * the application context.
     */
    public static void getAccessToken(Context context, ResultCallback<String> resultCallback) {
        new AccountClient().fetchAccessToken(context.getApplicationContext(), CallbackAdapter.adapt(resultCallback));
    }

    /**
     * Keeps the session object and blanks only its token to "", then persists it. Other session
     * data therefore survives a logout. With no session, nothing is stored.
     */
    private static void clearLoginState(Context context) {
        SdkManager manager = SdkManager.getInstance();
        SessionInfo session = manager.getSession();
        if (session == null) {
            return;
        }
        session.getStore().setToken("");
        manager.storeSession(context, session);
    }

    /**
     * The clearing runs inside a CallableTask, and the outcome goes to the adapted callback rather
     * than being returned.
     */
    public static void logout(final Context context, ResultCallback<Void> resultCallback) {
        CallableTask task = new CallableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                clearLoginState(context);
                return null;
            }
        }, CallbackAdapter.adapt(resultCallback));
        task.execute();
    }

    /**
     * Fire-and-forget: with a null callback, the caller has no signal when the session has been
     * stored.
     */
    public static void saveUser(final Context context, final SessionInfo session) {
        CallableTask task = new CallableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SdkManager manager = SdkManager.getInstance();
                manager.storeSession(context, session);
                return null;
            }
        }, null);
        task.execute();
    }

    public static void getDeviceId(Context context, ResultCallback<String> resultCallback) {
        new AccountClient().fetchDeviceId(context.getApplicationContext(), CallbackAdapter.adapt(resultCallback));
    }
}
