/*
 * Maps the game-facing API onto the BaiduPlatformSdk singleton. init converts the settings, starts
 * the platform and replays a saved sync-login session. Login, real-name login, pay, order query
 * and balance query each wrap the caller's IResponse in a small nested ApiCallback, which turns
 * platform statuses into this layer's codes. pay goes through guest binding first when the current
 * user is a guest. AccountStore supplies the saved login and is told about successful logins and
 * guest upgrades.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.bdgame.sdk.core.AccountStore;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ResourceUtil;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;
import com.bridetra.platform.bean.SynLoginUserInfo;

/**
 * Static facade over the BaiduPlatformSdk singleton; the private constructor keeps it from being
 * instantiated.
 */
public class PlatformSdk {

    /**
     * Login modes read by LoginCallback. A failure in MODE_LOGIN is dropped. A failure in
     * MODE_LOGIN_CANCELABLE exits the platform and reports -21.
     */
    public static final int MODE_LOGIN = 1;
    public static final int MODE_LOGIN_CANCELABLE = 2;

    private PlatformSdk() {
    }

    /**
     * The DEBUG domain maps to DOMAIN_DEBUG; any other domain, null included, maps to online.
     * PORTRAIT maps to orientation 1; anything else maps to 0.
     */
    private static BDPlatformSetting toPlatformSetting(BDGameSDKSetting settings) {
        BDPlatformSetting bdPlatformSetting = new BDPlatformSetting();
        bdPlatformSetting.setAppID(settings.getAppID());
        bdPlatformSetting.setAppKey(settings.getAppKey());
        if (BDGameSDKSetting.Domain.DEBUG.equals(settings.getDomain())) {
            bdPlatformSetting.setDomain(BDPlatformSetting.Domain.DOMAIN_DEBUG);
        } else {
            bdPlatformSetting.setDomain(BDPlatformSetting.Domain.DOMAIN_ONLINE);
        }
        if (BDGameSDKSetting.Orientation.PORTRAIT.equals(settings.getOrientation())) {
            bdPlatformSetting.setOrientation(1);
        } else {
            bdPlatformSetting.setOrientation(0);
        }
        return bdPlatformSetting;
    }

    public static void init(Context context, BDGameSDKSetting settings) {
        Log.i("BDPlaform", "Version: " + BaiduPlatformSdk.getInstance().getVersion());
        BaiduPlatformSdk.getInstance().init(context, toPlatformSetting(settings));
        // Runs after platform init.
        restoreSession();
    }

    private static void restoreSession() {
        SynLoginUserInfo loginUserInfo = AccountStore.loadSyncLoginInfo();
        // A saved record whose dktoken is empty is ignored, and nothing is synced.
        if (loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.getDktoken())) {
            BaiduPlatformSdk.getInstance().syncLogin(loginUserInfo.getUsername(), loginUserInfo.getDktoken());
        }
    }

    /**
     * Handles interactive login results. Status 0 hands the caller's response to
     * AccountStore.onLoginSuccess; any other status goes to handleLoginFailure.
     */
    static class LoginCallback implements ApiCallback<Void> {

        private IResponse<Void> response;
        private Context context;
        private int mode;

        private LoginCallback(Context context, int loginMode, IResponse<Void> response) {
            this.response = response;
            this.context = context;
            this.mode = loginMode;
        }

        public static LoginCallback create(Context context, int loginMode, IResponse<Void> response) {
            return new LoginCallback(context, loginMode, response);
        }

        @Override
        public void onResult(int status, String message, Void data) {
            if (status == 0) {
                proceedAfterLogin();
            } else {
                handleLoginFailure(message);
            }
        }

        private void proceedAfterLogin() {
            AccountStore.onLoginSuccess(context, response);
        }

        private void handleLoginFailure(String message) {
            // Only MODE_LOGIN_CANCELABLE reports a failure. MODE_LOGIN and any other mode value
            // return without calling response.
            if (mode == MODE_LOGIN) {
                return;
            }
            if (mode == MODE_LOGIN_CANCELABLE) {
                PlatformSdk.exit(context);
                if (response!= null) {
                    // The caller gets -21 with the bd_game_login_user_cancel text, not the
                    // platform's message.
                    response.onResponse(-21, ResourceUtil.getString(context, "bd_game_login_user_cancel"), null);
                }
            }

        }
    }

    public static void checkSession(Context context, ApiCallback<Void> callback) {
        BaiduPlatformSdk.getInstance().checkSession(context,  callback);
    }

    public static void loginWithMode(Context context, int mode, IResponse<Void> response) {
        BaiduPlatformSdk.getInstance().loginInteractive(context, LoginCallback.create(context, mode, response));
    }

    /**
     * Handles login results. Status 0 goes to AccountStore.onLoginSuccess, and -1002 becomes -20
     * with the platform message. Any other status produces no response.
     */
    static class RealNameCallback implements ApiCallback<Void> {

        private IResponse<Void> response;
        private Context context;

        private RealNameCallback(Context context, IResponse<Void> response) {
            this.response = response;
            this.context = context;
        }

        public static RealNameCallback create(Context context, IResponse<Void> response) {
            return new RealNameCallback(context, response);
        }

        private void onSuccess() {
            AccountStore.onLoginSuccess(context, response);
        }

        private void onError(String message) {
            if (response != null) {
                response.onResponse(-20, message, null);
            }
        }

        @Override
        public void onResult(int status, String message, Void data) {
            if (status == 0) {
                onSuccess();
            } else if (status == -1002) {
                onError(message);
            }

        }
    }

    public static void login(Context context, IResponse<Void> response) {
        // The version check runs before login. On a mismatch the caller gets -21 with the
        // formatted message, and the platform login is never started. response must not be null
        // here, because it is called without a check.
        if (!isSdkVersionValid(context)) {
            String message = ResourceUtils.formatString(context, "bd_game_sdkversion_invalid_desc", BaiduPlatformSdk.getInstance().getVersion());
            Log.e("login", message);
            response.onResponse(-21, message, null);
            return;
        }
        BaiduPlatformSdk.getInstance().login(context, RealNameCallback.create(context, response));
    }

    /**
     * Passes only when the manifest meta-data BDGameVersion equals the platform version string
     * exactly. A missing meta-data bundle or key counts as a mismatch and shows a long toast.
     * NameNotFoundException falls through to false without a toast.
     */
    private static boolean isSdkVersionValid(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            String sdkVersionValue = appInfo.metaData == null ? null : appInfo.metaData.getString("BDGameVersion");
            if (!TextUtils.isEmpty(sdkVersionValue) && sdkVersionValue.equals(BaiduPlatformSdk.getInstance().getVersion())) {
                return true;
            } else {
                Toast.makeText(
                        context,
                        ResourceUtil.getString(context, "bd_game_sdkversion_invalid"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void exit(Context context) {
        BaiduPlatformSdk.getInstance().exit(context);
    }

    public static void logout(Context context) {
        BaiduPlatformSdk.getInstance().logout(context);
        // Logout also sets the login state to false on the singleton afterwards.
        BaiduPlatformSdk.getInstance().setLoginState(context, false);
    }

    public static boolean isLoggedIn(Context context) {
        return BaiduPlatformSdk.getInstance().isLoggedIn(context);
    }

    public static String getUserName(Context context) {
        return BaiduPlatformSdk.getInstance().getUserName(context);
    }

    public static String getSessionToken(Context context) {
        return BaiduPlatformSdk.getInstance().getSessionToken(context);
    }

    public static String getVersion() {
        return BaiduPlatformSdk.getInstance().getVersion();
    }

    /**
     * Maps pay statuses: 0 stays 0, -3001 becomes -30, -3002 becomes -31, and every other status
     * becomes -32. With a null response the result is dropped.
     */
    static class PayResultCallback implements ApiCallback<PayOrderInfo> {

        private IResponse<PayOrderInfo> response;

        private PayResultCallback(IResponse<PayOrderInfo> response) {
            this.response = response;
        }

        public static PayResultCallback create(IResponse<PayOrderInfo> response) {
            return new PayResultCallback(response);
        }

        @Override
        public void onResult(int status, String message, PayOrderInfo data) {
            if (response == null) {
                return;
            }
            switch (status) {
                case 0:
                    response.onResponse(0, message, data);
                    break;
                case -3001:
                    response.onResponse(-30, message, data);
                    break;
                case -3002:
                    response.onResponse(-31, message, data);
                    break;
                default:
                    response.onResponse(-32, message, data);
                    break;
            }
        }
    }

    public static boolean pay(Context context, PayOrderInfo orderInfo,
                              String extData, IResponse<PayOrderInfo> response) {
        BDPlatformUser platformUser = BaiduPlatformSdk.getInstance().getCurrentUser(context);
        // A guest is sent to visitor binding, and the method returns true at once; the payment
        // itself starts later from GuestPayCallback. Other users, and the case where no current
        // user is returned, pay directly and get the platform's return value.
        if (platformUser != null && platformUser.isGuest()) {
            BaiduPlatformSdk
                    .getInstance()
                    .startVisitorBind(context,
                            new GuestPayCallback(context, orderInfo, extData,
                                    response));
            return true;
        } else {
            return BaiduPlatformSdk.getInstance().pay(
                    context,
                    orderInfo,
                    extData,
                    PayResultCallback.create(response));
        }
    }

    /**
     * Continues a guest payment after binding. On status 0 it tells AccountStore about the upgrade
     * and pays the stored order with the stored extra data. A failed bind is reported as -30 with
     * the original order.
     */
    static class GuestPayCallback implements ApiCallback<Void> {
        private Context context;
        private PayOrderInfo info;
        private String extra;
        private IResponse<PayOrderInfo> response;

        GuestPayCallback(Context context, PayOrderInfo info, String extra,
                         IResponse<PayOrderInfo> response) {
            this.context = context;
            this.info = info;
            this.extra = extra;
            this.response = response;
        }

        @Override
        public void onResult(int status, String message, Void data) {
            if (status == 0) {
                AccountStore.onGuestUpgraded(context);
                BaiduPlatformSdk.getInstance().pay(context, info, extra,
                        PayResultCallback.create(response));
            } else if (response != null) {
                response.onResponse(-30, message, info);
            }
        }
    }

    public static boolean isSessionActive(Context context) {
        return BaiduPlatformSdk.getInstance().isSessionValid(context);
    }

    public static void showUserCenter(Context context) {
        UserCenter.show(context, BaiduPlatformSdk.getInstance().getCurrentUser(context));
    }

    /**
     * Passes every status through unchanged; case 0 does the same as default. With a null response
     * the result is dropped.
     */
    static class OrderStatusCallback implements ApiCallback<OrderStatus> {

        private IResponse<OrderStatus> response;

        private OrderStatusCallback(IResponse<OrderStatus> response) {
            this.response = response;
        }

        public static OrderStatusCallback create(IResponse<OrderStatus> response) {
            return new OrderStatusCallback(response);
        }

        @Override
        public void onResult(int status, String message, OrderStatus data) {
            if (response == null) {
                return;
            }
            switch (status) {
            case 0:
                response.onResponse(0, message, data);
                break;
            default:
                response.onResponse(status, message, data);
                break;
            }
        }
    }

    public static boolean queryOrderStatus(Context context, String orderSerialNumber,
                                           IResponse<OrderStatus> response) {
        return BaiduPlatformSdk.getInstance().queryOrderStatus(context, orderSerialNumber, OrderStatusCallback.create(response));
    }

    /**
     * Connects platform channel events to a ChannelHandler. setCallbackEnabled registers this
     * adapter as the login listener or clears it. getChannelId always returns "91".
     */
    public static class ChannelAdapter implements ChannelEventListener, ChannelControl {
        private Context context;
        private ChannelHandler handler;

        public ChannelAdapter(Context context, ChannelHandler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void exit() {
            BaiduPlatformSdk.getInstance().exit(context);
        }

        @Override
        public void onChannelEvent(Context context, String event) {
            if (handler != null) {
                handler.handle(context, this);
            }
        }

        @Override
        public void setCallbackEnabled(boolean enabled) {
            if (enabled) {
                BaiduPlatformSdk.getInstance().setLoginListener(this);
            } else {
                BaiduPlatformSdk.getInstance().setLoginListener(null);
            }
        }

        @Override
        public String getChannelId() {
            return "91";
        }
    }

    public static void setLogEnabled(Context context, boolean enabled) {
        BaiduPlatformSdk.getInstance().setLogEnabled(context, enabled);
    }

    public static void setOrientation(Context context, int orientation) {
        BaiduPlatformSdk.getInstance().setOrientation(context, orientation);
    }

    public static void onActivityResume(Activity activity) {
        // Lifecycle calls are forwarded only while isReady is true for the activity.
        if (BaiduPlatformSdk.getInstance().isReady(activity)) {
            BaiduPlatformSdk.getInstance().onActivityResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        if (BaiduPlatformSdk.getInstance().isReady(activity)) {
            BaiduPlatformSdk.getInstance().onActivityPause(activity);
        }
    }

    public static boolean isSdkReady(Context context) {
        return BaiduPlatformSdk.getInstance().isReady(context);
    }

    /**
     * Passes status, message and data through unchanged and drops them when response is null.
     * create only builds the Integer form that checkBalance uses.
     */
    static class ResponseAdapter<T> implements ApiCallback<T> {

        private IResponse<T> response;

        private ResponseAdapter(IResponse<T> response) {
            this.response = response;
        }

        public static ApiCallback<Integer> create(IResponse<Integer> response) {
            return new ResponseAdapter<Integer>(response);
        }

        @Override
        public void onResult(int status, String message, T data) {
            if (response != null) {
                response.onResponse(status, message, data);
            }
        }
    }

    public static boolean checkBalance(Context context,  IResponse<Integer> response) {
        return BaiduPlatformSdk.getInstance().queryBalance(context, ResponseAdapter.create(response));
    }
}
