/*
 * Static entry point for the game: each public method forwards to the BaiduPlatformSdk singleton,
 * and nested callback classes translate the platform's ApiCallback results into the caller's
 * IResponse codes. init must run first, because it converts the settings, initialises the platform
 * SDK and replays any stored sync login. login checks that the manifest's declared SDK version
 * matches before it opens the login screen. pay sends guest users through visitor binding first
 * and resumes the same payment once the upgrade succeeds. The class keeps no state of its own;
 * that lives in the platform SDK and AccountStore.
 */
package com.baidu.bdgame.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.bdgame.sdk.account.BaiduPlatformSdk;
import com.baidu.bdgame.sdk.account.ChannelControl;
import com.baidu.bdgame.sdk.account.ChannelEventListener;
import com.baidu.bdgame.sdk.account.ChannelHandler;
import com.baidu.bdgame.sdk.account.UserCenter;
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
 * SDK接口外观类，提供SDK对外接口
 *
 */
public class BDGameSdkFacade {
    /**
     * Not instantiable; all members are static.
     */
    private BDGameSdkFacade() {
    }

    /**
     * Maps the game settings to platform settings: the DEBUG domain becomes DOMAIN_DEBUG and any
     * other value, including null, becomes DOMAIN_ONLINE; PORTRAIT orientation becomes 1 and
     * anything else becomes 0.
     */
    private  static BDPlatformSetting toPlatformSetting(BDGameSDKSetting setting){
        BDPlatformSetting platformSetting = new BDPlatformSetting();
        platformSetting.setAppID(setting.getAppID());
        platformSetting.setAppKey(setting.getAppKey());
        if(BDGameSDKSetting.Domain.DEBUG.equals(setting.getDomain())){
            platformSetting.setDomain(BDPlatformSetting.Domain.DOMAIN_DEBUG);
        }else{
            platformSetting.setDomain(BDPlatformSetting.Domain.DOMAIN_ONLINE);
        }
        if(BDGameSDKSetting.Orientation.PORTRAIT.equals(setting.getOrientation())){
            platformSetting.setOrientation(1);
        }else{
            platformSetting.setOrientation(0);
        }
        return platformSetting;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @param setting SDK配置信息
     */
    public static void init(Context context, BDGameSDKSetting setting) {
        Log.i("BDPlaform","Version: "+BaiduPlatformSdk.getInstance().getVersion());
        BaiduPlatformSdk.getInstance().init(context,toPlatformSetting(setting));
        // Runs after init so that the platform SDK is ready when syncLogin is called.
        restoreLoginSession();
    }

    private static void restoreLoginSession() {
        // A stored login is replayed only if a record exists and its token is non-empty; otherwise
        // the user stays logged out until a login call.
        SynLoginUserInfo userInfo = AccountStore.loadSyncLoginInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getDktoken())) {
            BaiduPlatformSdk.getInstance().syncLogin(
                    userInfo.getUsername(),userInfo.getDktoken());
        }
    }

    /**
     * Adapter used by loginWithMode, where the mode decides what a failed login does.
     */
    static class LoginCallback implements ApiCallback<Void> {
        private IResponse<Void> callback;

        private Context context;
        private int mode;

        private LoginCallback(Context context, int mode, IResponse<Void> callback) {
            this.callback = callback;
            this.context = context;
            this.mode = mode;
        }

        public static LoginCallback create(Context context, int mode, IResponse<Void> callback) {
            return new LoginCallback(context, mode, callback);
        }

        @Override
        public void onResult(int resultCode, String resultDesc, Void data) {

                // Zero means success; every other code goes to onLoginFailed, whose effect depends
                // on the mode.
                if (resultCode == 0) {
                    onLoginSuccess();
                } else{
                    onLoginFailed(resultDesc);
                }

        }

        private void onLoginSuccess() {
            // AccountStore receives the caller's callback and decides whether and how to notify
            // it.
            AccountStore.onLoginSuccess(context,callback);
        }

        private void onLoginFailed(String resultDesc) {
            // In MODE_LOGOUT, a failure calls the platform exit through onAppCreate and then
            // reports -21 with the cancel text; MODE_LOGIN and any other mode end silently without
            // calling the caller.
            switch (mode) {
                case MODE_LOGOUT:
                    onAppCreate(context);
                    if(callback!=null){
                        callback.onResponse(-21, ResourceUtil.getString(context,"bd_game_login_user_cancel"), null);
                    }

                    break;
                case MODE_LOGIN:
                    break;
            }
        }
    }

    /**
     * 显示登录界面
     *
     * @param activity 上下文Activity
     * @param callback 登录结果回调{@link ApiCallback}
     */
    public static void loginWithCallback(Context activity, ApiCallback<Void> callback) {
        // Passes the caller's ApiCallback straight through, so the caller sees raw platform codes,
        // unlike with login.
        BaiduPlatformSdk.getInstance().login(activity, callback);
    }

    /**
     * 标记模式显示登陆界面
     *
     * @param activity 上下文Activity
     * @param mode     登录模式，取值包括：{@link #MODE_LOGIN}、{@link #MODE_LOGOUT}
     */
    public static void loginWithMode(Context activity, int mode, IResponse<Void> callback) {
        BaiduPlatformSdk.getInstance().loginInteractive(activity, LoginCallback.create(activity, mode, callback));
    }

    /**
     * Adapter used by login: on success it hands off to AccountStore, it reports only code -1002
     * as -20, and it drops every other non-zero code without calling the caller.
     */
    static class LoginResultCallback implements ApiCallback<Void> {
        private IResponse<Void> callback;
        private Context context;

        private LoginResultCallback(Context context, IResponse<Void> callback) {
            this.callback = callback;
            this.context = context;
        }

        public static LoginResultCallback create(Context context, IResponse<Void> callback) {
            return new LoginResultCallback(context, callback);
        }

        private void onLoginSuccess() {
            AccountStore.onLoginSuccess(context,callback);
        }

        private void onLoginFailed(String resultDesc) {
            if(callback!=null){
                callback.onResponse(-20, resultDesc, null);
            }
        }

        @Override
        public void onResult(int resultCode, String resultDesc, Void data) {
            if (resultCode == 0) {
                onLoginSuccess();
            } else {
                switch (resultCode) {
                    case -1002:
                        onLoginFailed(resultDesc);
                        break;
                    default:
                        break;
                }

            }

        }

    }


    /**
     * 登录游戏账号。
     *
     * @param activity 当前activity
     * @param callback 回调函数。如果不需要处理回调结果，可以为null
     */
    public static void login(Context activity, IResponse<Void> callback) {
        // When the version check fails, the caller gets -21 with a formatted message and no login
        // is started.
        if(!checkSdkVersion(activity)){
            String errorMsg = ResourceUtils.formatString(activity,"bd_game_sdkversion_invalid_desc",BaiduPlatformSdk.getInstance().getVersion());
            Log.e("login",errorMsg);
            if(callback!=null){
                callback.onResponse(-21, errorMsg, null);
            }
            return;
        }
        BaiduPlatformSdk.getInstance().login(activity, LoginResultCallback.create(activity, callback));
    }

    // 校验清单中声明的BDGameVersion是否与SDK版本一致
    private static boolean checkSdkVersion(Context context){
        try {
            // Reads the BDGameVersion meta-data from the app manifest, which must equal the SDK
            // version string exactly; for example "3.0" against an SDK version of "3.0.1" fails.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String version = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("BDGameVersion");
            if(!TextUtils.isEmpty(version)&&version.equals(BaiduPlatformSdk.getInstance().getVersion())){
                return true;
            }
            // The toast appears for a missing or mismatched version; if the package lookup throws,
            // the method returns false without a toast.
            Toast.makeText(context,ResourceUtil.getString(context,"bd_game_sdkversion_invalid"),  Toast.LENGTH_LONG).show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Despite its name, this calls exit on the platform SDK; LoginCallback also uses it when a
     * MODE_LOGOUT login fails.
     */
    public static void onAppCreate(Context context) {
        BaiduPlatformSdk.getInstance().exit(context);
    }

    public static void logoutUser(Context context) {
        BaiduPlatformSdk.getInstance().logout(context);
        BaiduPlatformSdk.getInstance().setFloatVisible(context,false);
    }

    /**
     * SDK用户是否登录
     */
    public static boolean isUserLogged(Context context) {
        return BaiduPlatformSdk.getInstance().isLoggedIn(context);
    }

    /**
     * 获取登录用户对应的uid账号
     */
    public static String getLoginUsername(Context context) {
        return BaiduPlatformSdk.getInstance().getUserName(context);
    }

    /**
     * 获取登录用户的token
     */
    public static String getLoginToken(Context context) {
        return BaiduPlatformSdk.getInstance().getSessionToken(context);
    }

    /**
     * 获取SDK库的版本信息
     */
    public static String getVersion() {
        return BaiduPlatformSdk.getInstance().getVersion();
    }


    /**
     * Maps platform payment codes to caller codes: 0 to 0, -3001 to -30, -3002 to -31 and any
     * other code to -32, passing the order through; if the callback is null, the result is
     * dropped.
     */
    static class PayCallback implements ApiCallback<PayOrderInfo> {
        private IResponse<PayOrderInfo> callback;

        private PayCallback(IResponse<PayOrderInfo> callback) {
            this.callback = callback;
        }

        public static PayCallback create(IResponse<PayOrderInfo> callback) {
            return new PayCallback(callback);
        }

        @Override
        public void onResult(int resultCode, String resultDesc, PayOrderInfo order) {
            if (null != callback) {
                switch (resultCode) {
                    case 0:
                        callback.onResponse(0, resultDesc, order);
                        break;
                    case -3001:
                        callback.onResponse(-30, resultDesc, order);
                        break;
                    case -3002:
                        callback.onResponse(-31, resultDesc, order);
                        break;
                    default:
                        callback.onResponse(-32, resultDesc, order);
                        break;
                }
            }
        }
    }

    /**
     * 支付功能。
     *
     * @param activity 当前activity
     * @param order    订单信息
     * @param orderId  订单号
     * @param callback 支付结果回调
     */
    public static boolean pay(Context activity, PayOrderInfo order, String orderId,
                              IResponse<PayOrderInfo> callback) {
        // For a guest user, returns true at once because payment has not started yet, and
        // GuestLoginPayCallback delivers the outcome later; for a non-guest or no current user,
        // returns whatever the platform pay returns.
        BDPlatformUser platformUser = BaiduPlatformSdk.getInstance().getCurrentUser(activity);
        if(platformUser!=null&&platformUser.isGuest()){
            BaiduPlatformSdk.getInstance().startVisitorBind(activity, new GuestLoginPayCallback(activity, order, orderId, callback));
            return true;
        }
        return BaiduPlatformSdk.getInstance().pay(activity, order, orderId, PayCallback.create(callback));
    }

    // 游客已登录时，支付处理过程
    static class GuestLoginPayCallback implements ApiCallback<Void> {
        private Context context;
        private PayOrderInfo order;
        private String orderId;
        private IResponse<PayOrderInfo> callback;

        GuestLoginPayCallback(Context context, PayOrderInfo order, String orderId, IResponse<PayOrderInfo> callback) {
            this.context = context;
            this.order = order;
            this.orderId = orderId;
            this.callback = callback;
        }

        @Override
        public void onResult(int resultCode, String resultDesc, Void data) {
            if (resultCode == 0) {
                // AccountStore records the upgrade before the payment is retried with the same
                // order and orderId.
                AccountStore.onGuestUpgraded(context);
                BaiduPlatformSdk.getInstance().pay(context, order, orderId, PayCallback.create(callback));
            } else {
                if (callback != null) {
                    // A failed binding is reported as -30, the same code PayCallback uses for
                    // -3001.
                    callback.onResponse(-30, resultDesc, order);
                }
            }
        }
    }

    /**
     * 反沉迷用户是否开启
     */
    public static boolean isAntiAddictionEnabled(Context activity) {
        return BaiduPlatformSdk.getInstance().isAntiAddiction(activity);
    }

    /**
     * 显示用户信息界面。
     */
    public static void showUserInfo(Context activity) {
        UserCenter.show(activity, BaiduPlatformSdk.getInstance().getCurrentUser(activity));
    }

    static class OrderStatusCallback implements ApiCallback<OrderStatus> {
        private IResponse<OrderStatus> callback;

        private OrderStatusCallback(IResponse<OrderStatus> callback) {
            this.callback = callback;
        }

        public static OrderStatusCallback create(IResponse<OrderStatus> callback) {
            return new OrderStatusCallback(callback);
        }

        @Override
        public void onResult(int resultCode, String resultDesc, OrderStatus status) {
            // Every code, including 0, passes through unchanged; a null callback drops the result.
            if (null != callback) {
                switch (resultCode) {
                    case 0:
                        callback.onResponse(0, resultDesc, status);
                        break;
                    default:
                        callback.onResponse(resultCode, resultDesc, status);
                        break;
                }
            }
        }
    }


    /**
     * 订单查询状态
     *
     * @param order_no 订单号
     */
    public static boolean queryOrderStatus(Context activity, String order_no,
                                           IResponse<OrderStatus> callback) {
        return BaiduPlatformSdk.getInstance().queryOrderStatus(
                activity, order_no, OrderStatusCallback.create(callback));
    }

    /**
     * Once registered as the login listener through setCallbackEnabled(true), each channel event
     * hands this object to the ChannelHandler, which can call exit to log the user out.
     */
    public static class ChannelListener implements
            ChannelEventListener, ChannelControl {
        private Context activity;
        private ChannelHandler listener;

        public ChannelListener(Context activity, ChannelHandler listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void exit() {
            BaiduPlatformSdk.getInstance().logout(activity);
        }

        @Override
        public void onChannelEvent(Context activity, String resultDesc) {
            if (listener != null) {
                listener.handle(activity, this);
            }
        }

        @Override
        public void setCallbackEnabled(boolean enterExit) {
            if (enterExit) {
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

    /**
     * 设置悬浮窗口是否显示
     *
     * @param state    ：true当前显示，false当前不显示
     */
    public static void setFloatViewVisible(Context activity, boolean state) {
        BaiduPlatformSdk.getInstance().setFloatVisible(activity, state);
    }


    /**
     * LoginCallback.onLoginFailed compares the mode against these values; any other mode behaves
     * like MODE_LOGIN.
     */
    public static final int MODE_LOGIN = 1;

    public static final int MODE_LOGOUT = 2;

    /**
     * 标记应用的前后台状态
     */
    public static void setAppStatus(Context activity, int status) {
        BaiduPlatformSdk.getInstance().setAppStatus(activity, status);
    }

    /**
     * SDK已开启服务时，转发Activity的onResume事件
     */
    public static void onActivityResume(Activity activity) {
        // Resume and pause are forwarded only while the platform reports it is ready; otherwise
        // the call does nothing.
        if (BaiduPlatformSdk.getInstance().isReady(activity)) {
            BaiduPlatformSdk.getInstance().onActivityResume(activity);
        }
    }

    /**
     * SDK已开启服务时，转发Activity的onPause事件
     */
    public static void onActivityPause(Activity activity) {
        if (BaiduPlatformSdk.getInstance().isReady(activity)) {
            BaiduPlatformSdk.getInstance().onActivityPause(activity);
        }
    }

    /**
     * 设置是否开启消息通知
     */
     public static void setNotifyEnabled(boolean enabled){
        BaiduPlatformSdk.getInstance().setNotifyEnabled(enabled);
    }

    /**
     * sdk是否已经开启服务
     * @return true已经开启服务，false 未开启服务
     */
    public static boolean isSdkReady(Context context){
        return BaiduPlatformSdk.getInstance().isReady(context);
    }
}
