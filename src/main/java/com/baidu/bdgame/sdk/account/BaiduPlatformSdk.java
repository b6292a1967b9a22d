/*
 * Gives the game one shared entry point to the SDK. init checks permissions and a required asset,
 * then sets up SdkCore and SdkConfig and starts the background session. The other calls either
 * open an SDK screen or query the server. Every screen is opened the same way: an ActivityRequest
 * that pairs the caller's callback with the target activity class is stored with
 * AssistActivity.setPendingRequest, and then AssistActivity is started in a new task. login and
 * loginInteractive chain a login screen with an authentication screen, and pay runs authentication
 * before opening the cashier desk. The fields floatVisible and appStatus, together with the login
 * state, decide whether the floating view shows.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccessTokenRequest;
import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AccountStore;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.AutoLoginRequest2;
import com.baidu.bdgame.sdk.core.Balance;
import com.baidu.bdgame.sdk.core.ColorUtil;
import com.baidu.bdgame.sdk.core.LogUtil;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.OrderResult;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.RequestHolder;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.SdkStarter;
import com.baidu.bdgame.sdk.obf.TickScheduler;
import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.AuthenticateActivity;
import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.BaiduBeanDetailActivity;
import com.baidu.platformsdk.BindPhoneActivity;
import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.ModifyPasswordActivity;
import com.baidu.platformsdk.OrderDetailActivity;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SapiWebActivity;
import com.baidu.platformsdk.VisitorBindActivity;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.wallet.api.BaiduWallet;

import java.io.IOException;
import java.io.InputStream;

import mobisocial.omlet.OmletGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu Platform SDK entrance
 */
public final class BaiduPlatformSdk {
    /**
     * Tag used for every LogUtil line written by this class.
     */
    private static final String TAG = "BaiduPlatformSDK";

    /**
     * The visibility the game last asked for, kept even while the view is hidden, so that login,
     * logout and setAppStatus can apply it again.
     */
    private boolean floatVisible;
    /**
     * Only the value 0 lets the floating view show; it is written only by setAppStatus.
     */
    private int appStatus;
    /**
     * Starts true and is read and written only through setNotifyEnabled and isNotifyEnabled.
     */
    private boolean notifyEnabled = true;

    /**
     * Private, so the only instance is the one InstanceHolder creates. The holder class is
     * initialised on the first getInstance call, and the JVM makes that initialisation
     * thread-safe.
     */
    private BaiduPlatformSdk() {}

    public static BaiduPlatformSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A denied permission is only logged and never throws, so init carries on with whatever
     * permissions the app has.
     */
    private static void checkPermission(Context context, String permission) {
        int permState = context.checkCallingOrSelfPermission(permission);
        if (PackageManager.PERMISSION_GRANTED != permState) {
            LogUtil.info(TAG, "Permission: " + permission + " DENIED");
        }
    }

    /**
     * Each permission below is checked once per init and only logged.
     */
    private static void checkPermissions(Context context) {
        checkPermission(context, "android.permission.SEND_SMS");
        checkPermission(context, "android.permission.ACCESS_WIFI_STATE");
        checkPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        checkPermission(context, "android.permission.READ_PHONE_STATE");
        checkPermission(context, "android.permission.WRITE_SETTINGS");
        checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        checkPermission(context, "android.permission.INTERNET");
        checkPermission(context, "android.permission.GET_TASKS");
        checkPermission(context, "android.permission.CHANGE_NETWORK_STATE");
        checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        checkPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
    }

    /**
     * Opens the asset only to prove it exists and closes it at once. A missing asset stops init
     * with a RuntimeException before any SDK state is touched.
     */
    private static void checkAssets(Context context) {
        AssetManager am = context.getAssets();
        InputStream test = null;
        try {
            test = am.open("data.bin");
        } catch (IOException e) {
            // The IOException is not chained, so the message naming the asset is the only detail
            // that reaches the caller.
            throw new RuntimeException("please check this file in assets: data.bin");
        } finally {
            closeQuietly(test);
        }
    }

    /**
     * Accepts null, because the open in checkAssets may have failed before the stream was
     * assigned. A failed close is printed, not rethrown.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * A fixed string; init logs it as its last step.
     */
    public String getVersion() {
        return "3.7.1";
    }

    /**
     * The order of steps matters. Both checks run first, so a missing asset throws before anything
     * is set. SdkCore.init throws IllegalArgumentException for an empty app key before
     * AppInfo.context or SdkConfig change. SdkConfig.domain and orientation are assigned before
     * applySettings reads them. initParams must be non-null, because its getters are called
     * without a check.
     */
    public void init(Context context, BDPlatformSetting initParams) {
        checkPermissions(context);
        checkAssets(context);
        // This must run before getStoredSessionId further down, because SdkCore.init is what loads
        // the PreferenceStore that call reads from.
        SdkCore.getInstance().init(context, initParams.getAppID(), initParams.getAppKey(), LoginManager.getInstance());
        AppInfo.context = context.getApplicationContext();
        SdkConfig.domain = initParams.getDomain();
        // Only DOMAIN_DEBUG logs as debug; every other domain logs as online.
        LogUtil.info(TAG, "The status is: " + (SdkConfig.domain == BDPlatformSetting.Domain.DOMAIN_DEBUG ? "debug" : "online"));
        SdkConfig.orientation = initParams.getOrientation();
        SdkConfig.applySettings();

        SdkConfig.cache = null;
        // The session id passed here comes from SdkCore's preference store, and the app id is
        // passed as its decimal string, the same value stored in AppInfo.appId just after.
        SdkStarter.start(context, SdkCore.getInstance().getStoredSessionId(context),
                String.valueOf(initParams.getAppID()), initParams.getAppKey());
        AppInfo.appId = String.valueOf(initParams.getAppID());
        LoginActivity.resetState();
        Analytics.init(context);

        LogUtil.info(TAG, "Version: " + getVersion());
    }

    /**
     * Ignores the context and only reports the static SdkConfig.initialized flag, which this class
     * never sets.
     */
    public boolean isReady(Context context) {
        return SdkConfig.initialized;
    }

    private static class InstanceHolder {
        private InstanceHolder() {
        }

        static final BaiduPlatformSdk INSTANCE = new BaiduPlatformSdk();
    }

    /**
     * Runs in two steps: a silent auto-login, then authentication. A failure code from auto-login
     * reaches the callback unchanged. If both steps succeed, the floating view is refreshed and 0
     * is passed on. If authentication fails, the session is checked again and the callback gets
     * -1002 with a localized message. callback may be null.
     */
    public void login(final Context context, final ApiCallback<Void> callback) {
        startAutoLogin(context, new ApiCallback<Void>() {
            @Override
            public void onResult(int code, String msg, Void extra) {
                if (code == 0) {
                        // Passing true puts the check-way-login flag in the intent; pay passes
                        // false instead.
                        startAuthenticate(context, true, new ApiCallback<Void>() {
                            @Override
                            public void onResult(int code, String msg, Void extra) {
                                if (code == 0) {
                                    // Applies the stored floatVisible again now that isLoggedIn
                                    // may be true, so a floating view requested before login
                                    // appears at this point.
                                    setFloatVisible(context, floatVisible);
                                    if (callback != null) {
                                        callback.onResult(code, msg, extra);
                                    }
                                } else {
                                    // The boolean result is ignored; the call is made only for
                                    // what it does to the session.
                                    AccountApi.validateSession(context);
                                    if (callback != null) {
                                        callback.onResult(-1002,
                                                ColorUtil.getString(context, "bdp_account_authenticate_failed"), extra);
                                    }
                                }
                            }
                        });
                } else {
                    if (callback != null) {
                        callback.onResult(code, msg, extra);
                    }
                }
            }
        }
        );
    }

    /**
     * The autologin extra is true, so LoginActivity is started in its silent mode.
     */
    private void startAutoLogin(Context context, ApiCallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle_key_autologin", true);
        // The pending request is stored before startActivity, so it is already in place when
        // AssistActivity starts.
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, LoginActivity.class));
        context.startActivity(intent);
    }

    /**
     * login and loginInteractive pass checkWayLogin as true; pay passes false.
     */
    private void startAuthenticate(Context context, boolean checkWayLogin, ApiCallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_key_is_check_way_login", checkWayLogin);
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, AuthenticateActivity.class));
        context.startActivity(intent);
    }

    /**
     * Returns false and sends nothing when the callback is null or nobody is logged in. Otherwise
     * it returns true at once and the answer arrives later. On success the age-group string is
     * parsed, so "2" becomes 2. Any exception during parsing, including a null AuthInfo or a
     * non-numeric string, gives -2 with null message and value. A server error passes its code and
     * message with -1.
     */
    protected boolean queryAgeGroup(Context context, final ApiCallback<Integer> callback) {
        if (callback == null) {
            return false;
        }
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return false;
        }
        AccountApi.queryAuthInfo(context, user.getAccessToken(),
                new ApiCallback<AuthInfo>() {
                    @Override
                    public void onResult(int code, String msg, AuthInfo extra) {
                        if (code == 0) {
                            try {
                                int ageGroup = Integer.parseInt(extra.getAgeGroup());
                                callback.onResult(code, msg, ageGroup);
                            } catch (Exception ignore) {
                                callback.onResult(-2, null, null);
                            }
                        } else {
                            callback.onResult(code, msg, -1);
                        }

                    }
                }
        );
        return true;
    }

    /**
     * Same chain as login, but the first step shows the interactive login screen instead of trying
     * a silent login.
     */
    public void loginInteractive(final Context context, final ApiCallback<Void> callback) {
        startLogin(context, new ApiCallback<Void>() {
                    @Override
                    public void onResult(int code, String msg, Void data) {
                        if (code == 0) {
                            startAuthenticate(context, true, new ApiCallback<Void>() {
                                @Override
                                public void onResult(int code, String msg, Void extra) {
                                    if (code == 0) {
                                        setFloatVisible(context, floatVisible);
                                        if (callback != null) {
                                            callback.onResult(code, msg, extra);
                                        }
                                    } else {
                                        AccountApi.validateSession(context);

                                        if (callback != null) {
                                            callback.onResult(-1002,
                                                    ColorUtil.getString(context, "bdp_account_authenticate_failed"), extra);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onResult(code, msg, data);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Sets the autologin extra to false, so LoginActivity shows its UI rather than logging in
     * silently.
     */
    protected void startLogin(Context context, ApiCallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.putExtra("bundle_key_autologin", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, LoginActivity.class));
        context.startActivity(intent);
    }

    /**
     * The context is unused; the answer comes from LoginManager's in-memory state.
     */
    public boolean isLoggedIn(Context context) {
        return LoginManager.getInstance().isLoggedIn();
    }

    /**
     * Returns null when nobody is logged in.
     */
    public String getUserName(Context context) {
        String name = null;
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            name = user.getUserName();
        }

        return name;
    }

    /**
     * Returns null when nobody is logged in.
     */
    public String getUserId(Context context) {
        String id = null;
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            id = user.getUid();
        }

        return id;
    }

    protected boolean isSessionValid(Context context) {
        return AccountApi.validateSession(context);
    }

    /**
     * Always returns true, even when the order turns out to be invalid; the outcome comes only
     * through the callback. Authentication runs first, with checkWayLogin false. If it fails, the
     * callback gets -3002 with a null order. If it succeeds, startPayment validates the order, and
     * its boolean result is discarded.
     */
    public boolean pay(final Context context, final PayOrderInfo info,
                                 final String extra, final ApiCallback<PayOrderInfo> callback) {
        startAuthenticate(context, false, new ApiCallback<Void>() {
            @Override
            public void onResult(int code, String msg, Void data) {
                if (code == 0) {
                    startPayment(context, info, extra, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(-3002,
                                ColorUtil.getString(context, "bdp_account_authenticate_failed"), null);
                    }
                }
            }
        });

        return true;
    }

    /**
     * Checks run in this order: a null order throws; then the order serial, the user info, the
     * product name, the upper limit on the amount, and the amount/ratio rule. The first check that
     * fails reports -3002 with its localized bdp_sdk_pay_error_N text and returns false without
     * opening any screen. The empty product name case passes null instead of the order.
     */
    private boolean startPayment(Context context, PayOrderInfo info,
                                 String extra, ApiCallback<PayOrderInfo> callback) {
        if (info == null) {
            throw new RuntimeException("BaiduPlatformSDK: payOrderInfo null");
        }

        if (!info.isCooperatorOrderSerialValid()) {
            if (callback != null) {
                callback.onResult(-3002,
                        context.getString(ResourceUtils.getStringId(context, "bdp_sdk_pay_error_5")),
                        info);
            }
            return false;
        }

        final UserInfo user = ApiClient.getUserInfo(context);
        if (user == null) {
            if (callback != null) {
                callback.onResult(-3002,
                        context.getString(ResourceUtils.getStringId(context, "bdp_sdk_pay_error_1")),
                        info);
            }
            return false;
        }
        String productName = info.getProductName();
        if (TextUtils.isEmpty(productName)) {
            if (callback != null) {
                callback.onResult(-3002,
                        context.getString(ResourceUtils.getStringId(context, "bdp_sdk_pay_error_2")), null);
            }
            return false;
        }
        long amount = info.getTotalPriceCent();
        // The limit is inclusive: 10000000 cents passes, while 10000001 is rejected with error_3.
        if (amount > 10000000) {
            if (callback != null) {
                callback.onResult(-3002,
                        context.getString(ResourceUtils.getStringId(context, "bdp_sdk_pay_error_3")), info);
            }
            return false;
        }
        int ratio = info.getRatio();
        // An order is rejected only when both values are non-positive. For example, amount 0 with
        // ratio 0 fails with error_4, but amount 0 with ratio 10 goes on to the cashier desk.
        if (amount <= 0 && ratio <= 0) {
            if (callback != null) {
                callback.onResult(-3002,
                        context.getString(ResourceUtils.getStringId(context, "bdp_sdk_pay_error_4")), info);
            }
            return false;
        }

        // The user info, the order and the caller's extra string travel to the cashier desk as
        // intent extras, and the callback travels as the pending request.
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user", user);
        intent.putExtra("order", info);
        intent.putExtra("callback_extra", extra);
        AssistActivity.setPendingRequest(new ActivityRequest<PayOrderInfo>(callback, CashierDeskActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * 查询订单状态的接口
     *
     * @param context   Context实例
     * @param orderSeq  要查询的SDK订单号
     * @param callback  查询的负责回调
     */
    public boolean queryOrderStatus(Context context, String orderSeq, final ApiCallback<OrderStatus> callback) {
        // Returns false without a request for guests or when nobody is logged in; otherwise
        // returns whatever ApiClient.queryOrderStatus returns. A null result gives a null
        // OrderStatus, and the code and message are passed on unchanged.
        BDPlatformUser user = getCurrentUser(context);
        if (user == null || user.isGuest()) {
            return false;
        }

        return ApiClient.queryOrderStatus(context, orderSeq,
                new ApiCallback<OrderResult>() {
                    @Override
                    public void onResult(int code, String msg, OrderResult extra) {
                        OrderStatus status = null;
                        if (extra != null) {
                            status = extra.toOrderStatus();
                        }

                        if (callback != null) {
                            callback.onResult(code, msg, status);
                        }
                    }
                });
    }

    /**
     * Builds and loads a fresh PreferenceStore on every call instead of using the one SdkCore
     * holds.
     */
    public String getDeviceId(Context context) {
        PreferenceStore ps = new PreferenceStore();
        ps.load(context);
        return ps.readId(context);
    }

    /**
     * Converts the LoginManager account with the application context; returns null when nobody is
     * logged in.
     */
    public BDPlatformUser getCurrentUser(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        BDPlatformUser result = null;
        if (user != null) {
            result = user.toPlatformUser(context.getApplicationContext());
        }
        return result;
    }

    /**
     * Applies only to guest users. It returns true once the bind screen is launched and false
     * otherwise, without calling the callback.
     */
    public boolean startVisitorBind(final Context context, ApiCallback<Void> callback) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && user.isGuest()) {
            Intent intent = new Intent(context, AssistActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, VisitorBindActivity.class));
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies only to logged-in, non-guest users whose type is not UserType.Baidu. It opens the
     * same VisitorBindActivity that startVisitorBind uses.
     */
    protected boolean startAccountBind(final Context context, ApiCallback<Void> callback) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && !user.isGuest() && user.getUserType() != BDPlatformUser.UserType.Baidu) {
            Intent intent = new Intent(context, AssistActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, VisitorBindActivity.class));
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies only to logged-in users who are neither guests nor third-party users, and only when
     * a credential can be obtained. If the credential asks for the web flow, SapiWebActivity is
     * started directly with action 0. Otherwise ModifyPasswordActivity receives the credential
     * with no callback. Returns true whenever a screen is started.
     */
    protected boolean startModifyPassword(final Context context) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && !user.isGuest() && !user.isThirdPartyUser()) {
            UserCredential credential = AccountApi.getUserCredential(context);
            if (credential == null) {
                return false;
            }
            if (credential.useSapiWeb()) {
                SapiWebActivity.start(context, 0);
            } else {
                Intent intent = new Intent(context, AssistActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle_key_user", credential);
                AssistActivity.setPendingRequest(new ActivityRequest<Void>(null, ModifyPasswordActivity.class));
                context.startActivity(intent);
            }
            return true;
        } else {
            return false;
        }
    }

    protected boolean isRealNameAuthenticated(Context context) {
        return AccountApi.isRealNameAuthenticated(context);
    }

    /**
     * Requires a non-guest user whose phone is already bound; anything else returns false with no
     * callback. The web flow uses action 2; otherwise BindPhoneActivity gets the bind state.
     */
    protected boolean startPhoneVerify(final Context context, ApiCallback<Void> callback) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && !user.isGuest()) {
            PhoneBindState state = AccountApi.getPhoneBindState(context);
            if (state == null) {
                return false;
            }
            if (!state.isBound()) {
                return false;
            }
            if (state.useSapiWeb()) {
                return startSapiWeb(context, 2, callback);
            } else {
                return startBindPhoneActivity(context, state, callback);
            }
        } else {
            return false;
        }
    }

    /**
     * The opposite condition to startPhoneVerify: it proceeds only while no phone is bound, and
     * the web flow uses action 1.
     */
    protected boolean startPhoneBind(final Context context, ApiCallback<Void> callback) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && !user.isGuest()) {
            PhoneBindState state = AccountApi.getPhoneBindState(context);
            if (state == null) {
                return false;
            }
            if (state.isBound()) {
                return false;
            }
            if (state.useSapiWeb()) {
                return startSapiWeb(context, 1, callback);
            } else {
                return startBindPhoneActivity(context, state, callback);
            }
        } else {
            return false;
        }
    }

    /**
     * Same checks as startPhoneVerify, but the web branch calls SapiWebActivity.start directly
     * with action 2 and no callback, and the native branch passes no callback either. The overload
     * that takes a callback does something different and delegates to AccountApi.
     */
    protected boolean fetchUserInfo(Context context) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && !user.isGuest()) {
            PhoneBindState state = AccountApi.getPhoneBindState(context);
            if (state == null) {
                return false;
            }
            if (!state.isBound()) {
                return false;
            }
            if (state.useSapiWeb()) {
                SapiWebActivity.start(context, 2);
                return true;
            } else {
                return startBindPhoneActivity(context, state, null);
            }
        } else {
            return false;
        }
    }

    /**
     * The bind state goes under the key "bundle_key_user", the same key startModifyPassword uses
     * for a credential; the target activity decides which type it reads back.
     */
    private boolean startBindPhoneActivity(Context context, PhoneBindState state, ApiCallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle_key_user", state);
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, BindPhoneActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * The action value goes under "ACTION": startPhoneBind passes 1 and startPhoneVerify passes 2.
     */
    private boolean startSapiWeb(Context context, int action, ApiCallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ACTION", action);
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(callback, SapiWebActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Requires a bound phone. The web branch starts SapiWebActivity directly with action 1 instead
     * of going through AssistActivity; the native branch opens BindPhoneActivity with no callback.
     */
    protected boolean startPhoneUnbind(Context context) {
        BDPlatformUser user = getCurrentUser(context);
        if (user != null && !user.isGuest()) {
            PhoneBindState state = AccountApi.getPhoneBindState(context);
            if (state == null) {
                return false;
            }
            if (!state.isBound()) {
                return false;
            }
            if (state.useSapiWeb()) {
                SapiWebActivity.start(context, 1);
                return true;
            } else {
                return startBindPhoneActivity(context, state, null);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false for guests or when nobody is logged in. Otherwise the rate is numerator
     * divided by denominator in double arithmetic, so 9 over 10 gives 0.9. A zero denominator
     * gives Infinity or NaN rather than an exception. A null result gives a null rate.
     */
    protected boolean queryDiscountRate(Context context, final ApiCallback<Double> callback) {
        BDPlatformUser user = getCurrentUser(context);
        if (user == null || user.isGuest()) {
            return false;
        }

        return ApiClient.queryBalance(context,
                new ApiCallback<RequestHolder>() {
                    @Override
                    public void onResult(int code, String msg, RequestHolder extra) {
                        Double discountRate = null;
                        if (extra != null) {
                            Balance balance = extra.getBalance();
                            discountRate = balance.getNumerator() / (double) balance.getDenominator();
                        }

                        if (callback != null) {
                            callback.onResult(code, msg, discountRate);
                        }
                    }
                });
    }

    /**
     * Logged-in non-guests only. No callback is registered, so the caller only learns whether the
     * screen was launched.
     */
    protected boolean showBeanDetail(Context context) {
        BDPlatformUser user = getCurrentUser(context);
        if (user == null || user.isGuest()) {
            return false;
        }
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(null, BaiduBeanDetailActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Logged-in non-guests only. No callback is registered, as in showBeanDetail.
     */
    protected boolean showOrderDetail(Context context) {
        BDPlatformUser user = getCurrentUser(context);
        if (user == null || user.isGuest()) {
            return false;
        }

        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AssistActivity.setPendingRequest(new ActivityRequest<Void>(null, OrderDetailActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Saves the logout in LoginManager, then resets the session, which stops the tick, clears the
     * channel listener and releases the account. It then resets the login-screen, analytics and
     * config state. Last, it applies floatVisible again so the view follows the new login state,
     * while the game's own choice is kept for the next login.
     */
    public void logout(Context context) {
        LoginManager.getInstance().logoutAndSave(context);
        SdkCore.getInstance().resetSession(context);
        LoginActivity.resetState();
        Analytics.reset();
        SdkConfig.reset();
        setFloatVisible(context, floatVisible);
    }

    /**
     * Clears only LoginManager's current user; the session, the tick and the floating view are
     * left as they are.
     */
    protected void clearUserInfo(Context context) {
        LoginManager.getInstance().clearCurrentUser();
    }

    /**
     * Fills the same listener slot that exit clears with null.
     */
    public void setLoginListener(ChannelEventListener listener) {
        LoginManager.getInstance().setAccountListener(listener);
    }

    protected void fetchUserInfo(Context context, final ApiCallback<Void> callback) {
        AccountApi.fetchUserInfo(context, callback);
    }

    protected void setAutoLogin(Context context, boolean autoLogin) {
        LoginManager.getInstance().setAutoLogin(context, autoLogin);
    }

    /**
     * Stored as-is in SdkConfig statics, with no check for null or empty values.
     */
    protected void setClientKeys(String clientId, String clientSecret) {
        SdkConfig.clientId = clientId;
        SdkConfig.clientSecret = clientSecret;
    }

    /**
     * The int locale is mapped through EventCodes.of before analytics sees it.
     */
    protected void setLocale(Context context, int locale) {
        Analytics.update(context, EventCodes.of(locale));
    }

    protected boolean isSdkFeatureEnabled(Context context) {
        return FeatureSwitch.getInstance().isEnabled();
    }

    /**
     * Takes an Application rather than an Activity. The pass domain is set to online before
     * initWallet runs.
     */
    protected void initialize(Application context) {
        WalletInitializer.getInstance().init(context);
        BaiduWallet.getInstance().setPassDomain(Domain.DOMAIN_ONLINE);
        BaiduWallet.getInstance().initWallet(context);
    }

    /**
     * True only when the Omlet SDK supports recording and the feature switch allows it. The debug
     * line asks OmletGameSDK a second time.
     */
    protected boolean isScreenRecordSupported(Context context) {
        LogUtil.debug(TAG, "isSupportScreenRecord. omlet: " + OmletGameSDK.isRecordingSupported(context)
                + ", us: " + FeatureSwitch.getInstance().isScreenRecordEnabled());
        return OmletGameSDK.isRecordingSupported(context) && FeatureSwitch.getInstance().isScreenRecordEnabled();
    }

    protected boolean isRecordingControlsEnabled(Context context) {
        return OmletGameSDK.areRecordingControlsEnabled(context);
    }

    protected void setRecordingControlsEnabled(Context context, boolean enable) {
        OmletGameSDK.setRecordingControlsEnabled(context, enable);

    }

    /**
     * Forwards the pause to OmletGameSDK; the game calls this from its own activity's pause
     * callback.
     */
    public void onActivityPause(Activity activity) {
        OmletGameSDK.onGameActivityPause(activity);
    }

    /**
     * Forwards the resume to OmletGameSDK, the counterpart of onActivityPause.
     */
    public void onActivityResume(Activity activity) {
        OmletGameSDK.onGameActivityResume(activity);
    }

    /**
     * Resumes a kept login (see AccountStore.loadSyncLoginInfo) once the session is open: the server
     * logs the user in again by the kept access token (AutoLoginRequest2), and the user becomes the
     * current one.
     */
    public void syncLogin(String userName, String accessToken) {
        // The JSON payload is built right away, but the request is queued only when SdkStarter
        // reports it is ready. AppInfo.context is read at that moment, so init must have run by
        // then. If building the JSON throws, the failure is only logged and nothing is queued.
        try {
            final JSONObject payload = new JSONObject().put("UserName", userName).put("AccessToken", accessToken);
            SdkStarter.whenReady(new Runnable() {
                @Override
                public void run() {
                    // Passing a null callback means the caller never hears the outcome of the
                    // resumed login.
                    RequestDispatcher.getInstance().enqueue(AutoLoginRequest2.create(AppInfo.context, payload), null);
                }
            });
        } catch (JSONException e) {
            LogUtil.info(TAG, "kept login not resumed: " + e);
        }
    }

    /** Has the server check the current user's access token; -1002 when nobody is logged in. */
    public void checkSession(Context context, ApiCallback<Void> callback) {
        // With no token, the callback runs synchronously on the calling thread. Otherwise the
        // token request is queued and the same callback gets the server's answer. callback must be
        // non-null in both cases.
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            callback.onResult(-1002, ResourceUtils.getString(context, "bdp_account_authenticate_failed"), null);
            return;
        }
        RequestDispatcher.getInstance().enqueue(AccessTokenRequest.create(context, token), callback);
    }

    /** Ends the SDK's part in the game: hides the floating view, stops the keep-alive tick and drops the login listener. */
    public void exit(Context context) {
        // Also sets floatVisible to false, so a later login or setAppStatus does not bring the
        // view back until the game calls setFloatVisible(true) again.
        setFloatVisible(context, false);
        TickScheduler.stopTick(context);
        LoginManager.getInstance().setAccountListener(null);
    }

    /** Only a logged-out state can be set; a logged-in state comes from logging in. */
    public void setLoginState(Context context, boolean loggedIn) {
        // Passing true does nothing.
        if (!loggedIn) {
            clearUserInfo(context);
        }
    }

    /**
     * Returns the same token that checkSession sends; it may be null when nobody is logged in.
     */
    public String getSessionToken(Context context) {
        return LoginManager.getInstance().getAccessToken();
    }

    public void setLogEnabled(Context context, boolean enabled) {
        LogUtil.setEnabled(enabled);
    }

    /**
     * Unlike init, this does not call SdkConfig.applySettings.
     */
    public void setOrientation(Context context, int orientation) {
        SdkConfig.orientation = orientation;
    }

    /** The current user's balance in cents; false, with nothing sent, when nobody is logged in. */
    public boolean queryBalance(Context context, final ApiCallback<Integer> callback) {
        // The balance is converted to cents as numerator times 100 divided by denominator, cut to
        // an int; for example, 1 over 3 gives 33. The return value comes from
        // ApiClient.queryBalance. callback must be non-null.
        return ApiClient.queryBalance(context, new ApiCallback<RequestHolder>() {
            @Override
            public void onResult(int code, String msg, RequestHolder extra) {
                Integer cents = null;
                if (extra != null) {
                    Balance balance = extra.getBalance();
                    cents = (int) (balance.getNumerator() * 100 / balance.getDenominator());
                }
                callback.onResult(code, msg, cents);
            }
        });
    }

    /** Calls back once, at the next login or logout. */
    public void addListener(Context context, final ApiCallback<Void> callback) {
        // The receiver is registered on the application context so it outlives the calling
        // activity. It unregisters itself before calling back, so it fires only once. A missing
        // result_code reads as 0. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                appContext.unregisterReceiver(this);
                callback.onResult(intent.getIntExtra("result_code", 0), intent.getStringExtra("result_desc"), null);
            }
        }, new IntentFilter("com.baidu.platformsdk.intent.login"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Logs out synchronously and then always reports 0; callback must be non-null.
     */
    public void logout(Context context, ApiCallback<Void> callback) {
        logout(context);
        callback.onResult(0, ResourceUtils.getString(context, "bdp_passport_logut"), null);
    }

    /**
     * Shows or hides the floating button on the game's screen, while a user is logged in: a login and
     * a logout update it. It opens the user centre.
     */
    public void setFloatVisible(Context context, boolean visible) {
        // The request is stored even when it can't be shown. For example, with visible true and
        // appStatus 1 the view stays hidden, and a later setAppStatus(0) shows it if a user is
        // logged in.
        floatVisible = visible;
        FloatView.update(context, visible && appStatus == 0 && isLoggedIn(context));
    }

    /** The game's state: 0 while it can be interrupted; any other value keeps the floating button hidden. */
    public void setAppStatus(Context context, int status) {
        // Applies the stored visibility again, so the new status takes effect at once.
        appStatus = status;
        setFloatVisible(context, floatVisible);
    }

    /** Anti-addiction is on where the platform forces real-name authentication. */
    public boolean isAntiAddiction(Context context) {
        return FeatureSwitch.getInstance().isRealNameAuthForced();
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;

}
