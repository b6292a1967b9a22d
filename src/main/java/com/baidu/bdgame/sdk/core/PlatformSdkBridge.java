/*
 * Bridges the game SDK's settings and IResponse callbacks to the platform SDK singleton. Each
 * static method forwards one call, and the ones with callbacks wrap the caller's IResponse in a
 * small ApiCallback that turns the platform's result codes into game-facing codes. A successful
 * login or logout tears down through SdkInitializer.destroy and then calls SdkInitializer.login
 * again with the same response. On success, that call answers the caller, not these callbacks.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.util.Log;

import com.baidu.bdgame.sdk.account.BaiduPlatformSdk;
import com.baidu.bdgame.sdk.account.ChannelControl;
import com.baidu.bdgame.sdk.account.ChannelEventListener;
import com.baidu.bdgame.sdk.account.ChannelHandler;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;

public class PlatformSdkBridge {

    /**
     * The mode chooses what LoginCallback does when a login fails; with any other value a failure
     * does nothing.
     */
    public static final int MODE_LOGIN = 1;
    public static final int MODE_LOGOUT = 2;

    private PlatformSdkBridge() {
    }

    private static BDPlatformSetting toPlatformSetting(BDGameSDKSetting setting) {
        BDPlatformSetting platformSetting = new BDPlatformSetting();

        platformSetting.setAppID(setting.getAppID());
        platformSetting.setAppKey(setting.getAppKey());

        // Calling equals on the constant means a null domain or orientation falls to the else
        // branch, giving the online domain and orientation 0. Only PORTRAIT maps to 1.
        if (BDGameSDKSetting.Domain.DEBUG.equals(setting.getDomain())) {
            platformSetting.setDomain(BDPlatformSetting.Domain.DOMAIN_DEBUG);
        } else {
            platformSetting.setDomain(BDPlatformSetting.Domain.DOMAIN_ONLINE);
        }

        if (BDGameSDKSetting.Orientation.PORTRAIT.equals(setting.getOrientation())) {
            platformSetting.setOrientation(1);
        } else {
            platformSetting.setOrientation(0);
        }

        return platformSetting;
    }

    public static void init(Context context, BDGameSDKSetting setting) {
        Log.i("BDPlaform", "Version: " + BaiduPlatformSdk.getInstance().getVersion());

        BaiduPlatformSdk.getInstance().init(context, toPlatformSetting(setting));
    }

    static class LoginCallback implements ApiCallback<Void> {

        private IResponse<Void> response;
        private Context context;
        private int mode;

        private LoginCallback(Context context, int mode, IResponse<Void> response) {
            this.response = response;
            this.context = context;
            this.mode = mode;
        }

        public static LoginCallback create(Context context, int mode, IResponse<Void> response) {
            // Debug mode is switched off for every new login attempt; a failed MODE_LOGIN attempt
            // turns it back on in handleFailure.
            SdkInitializer.setDebugMode(false);
            return new LoginCallback(context, mode, response);
        }

        @Override
        public void onResult(int resultCode, String resultDesc, Void data) {
            if (resultCode == 0) {
                handleSuccess();
            } else {
                handleFailure(resultDesc);
            }
        }

        /**
         * Destroys first, then logs in again through SdkInitializer, handing over the same
         * response for that call to answer.
         */
        private void handleSuccess() {
            SdkInitializer.destroy(this.context);
            SdkInitializer.login(this.context, this.response);
        }

        private void handleFailure(String resultDesc) {
            // A failed MODE_LOGOUT attempt shuts the platform SDK down, destroys the initializer
            // and reports -21 with the localized user-cancel text. A failed MODE_LOGIN attempt
            // only turns debug mode on and does not answer the response.
            if (mode == MODE_LOGIN) {
                SdkInitializer.setDebugMode(true);
            } else if (mode == MODE_LOGOUT) {
                PlatformSdkBridge.destroy(this.context);
                SdkInitializer.destroy(this.context);
                if (response != null) {
                    response.onResponse(-21, ResourceUtils.getString(this.context, "bd_game_login_user_cancel"), null);
                }
            }
        }
    }

    /**
     * Unlike logout, this calls the platform logout with no callback, so no one is told the
     * outcome.
     */
    public static void resetLogin(Context context) {
        BaiduPlatformSdk.getInstance().logout(context);
    }

    public static void addListener(Context context, ApiCallback<Void> callback) {
        BaiduPlatformSdk.getInstance().addListener(context, callback);
    }

    public static void loginMode(Context context, int mode, IResponse<Void> response) {
        BaiduPlatformSdk.getInstance().login(context, LoginCallback.create(context, mode, response));
    }

    static class LogoutCallback implements ApiCallback<Void> {

        private IResponse<Void> response;
        private Context context;

        private LogoutCallback(Context context, IResponse<Void> response) {
            this.response = response;
            this.context = context;
        }

        public static LogoutCallback create(Context context, IResponse<Void> response) {
            return new LogoutCallback(context, response);
        }

        private void handleSuccess() {
            SdkInitializer.destroy(this.context);
            SdkInitializer.login(this.context, response);
        }

        private void handleFailure(String resultDesc) {
            if (response != null) {
                response.onResponse(-20, resultDesc, null);
            }
        }

        @Override
        public void onResult(int resultCode, String resultDesc, Void data) {
            // Only codes 0 and -1002 are handled. -1002 is passed on as -20 with the platform's
            // description; for any other code the response is never called and the initializer is
            // not reset.
            if (resultCode == 0) {
                handleSuccess();
            } else if (resultCode == -1002) {
                handleFailure(resultDesc);
            }
        }
    }

    public static void logout(Context context, IResponse<Void> response) {
        BaiduPlatformSdk.getInstance().logout(context, LogoutCallback.create(context, response));
    }

    /**
     * Exits the platform SDK; LoginCallback also calls this when a MODE_LOGOUT attempt fails.
     */
    public static void destroy(Context context) {
        BaiduPlatformSdk.getInstance().exit(context);
    }

    public static void showFloatWindow(Context context) {
        BaiduPlatformSdk.getInstance().setFloatVisible(context, true);
    }

    public static boolean isLoggedIn(Context context) {
        return BaiduPlatformSdk.getInstance().isLoggedIn(context);
    }

    public static String getUid(Context context) {
        return BaiduPlatformSdk.getInstance().getUserId(context);
    }

    public static String getSession(Context context) {
        return BaiduPlatformSdk.getInstance().getSessionToken(context);
    }


    static class PayCallback implements ApiCallback<PayOrderInfo> {

        private IResponse<PayOrderInfo> response;

        private PayCallback(IResponse<PayOrderInfo> response) {
            this.response = response;
        }

        public static PayCallback create(IResponse<PayOrderInfo> response) {
            return new PayCallback(response);
        }

        @Override
        public void onResult(int resultCode, String resultDesc, PayOrderInfo data) {
            if (null != response) {
                // For example, a platform code of -3001 reaches the game as -30, and -3002 as -31.
                // Code 0 passes through, and every other code becomes -32, each with the
                // platform's description and order info. With a null response the result is
                // dropped.
                switch (resultCode) {
                    case -3002:
                        response.onResponse(-31, resultDesc, data);
                        break;
                    case -3001:
                        response.onResponse(-30, resultDesc, data);
                        break;
                    case 0:
                        response.onResponse(0, resultDesc, data);
                        break;
                    default:
                        response.onResponse(-32, resultDesc, data);
                        break;
                }
            }
        }
    }

    public static boolean pay(Context context, PayOrderInfo info, String serverId, IResponse<PayOrderInfo> response) {
        return BaiduPlatformSdk.getInstance().pay(context, info, serverId, PayCallback.create(response));
    }

    static class OrderStatusCallback implements ApiCallback<OrderStatus> {

        private IResponse<OrderStatus> response;

        private OrderStatusCallback(IResponse<OrderStatus> response) {
            this.response = response;
        }

        public static OrderStatusCallback create(IResponse<OrderStatus> response) {
            return new OrderStatusCallback(response);
        }

        @Override
        public void onResult(int resultCode, String resultDesc, OrderStatus data) {
            if (null != response) {
                // Both branches forward the platform's code unchanged, so the game sees the raw
                // order-status result.
                switch (resultCode) {
                    case 0:
                        response.onResponse(0, resultDesc, data);
                        break;
                    default:
                        response.onResponse(resultCode, resultDesc, data);
                        break;
                }
            }
        }
    }

    public static boolean queryOrderStatus(Context context, String serialNo, IResponse<OrderStatus> response) {
        return BaiduPlatformSdk.getInstance().queryOrderStatus(context, serialNo, OrderStatusCallback.create(response));
    }

    /**
     * An adapter built around the game's ChannelHandler. Registering itself as the platform login
     * listener lets onChannelEvent fire, and it then passes itself to the handler as the
     * ChannelControl.
     */
    public static class SdkListenerAdapter implements ChannelControl, ChannelEventListener {

        private ChannelHandler listener;

        private Context context;

        public SdkListenerAdapter(Context context, ChannelHandler listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void exit() {
            BaiduPlatformSdk.getInstance().exit(context);
        }

        @Override
        public void onChannelEvent(Context context, String session) {
            if (listener != null) {
                listener.handle(context, this);
            }
        }

        @Override
        public void setCallbackEnabled(boolean observed) {
            if (observed) {
                BaiduPlatformSdk.getInstance().setLoginListener(this);
            } else {
                BaiduPlatformSdk.getInstance().setLoginListener(null);
            }
        }

        @Override
        public String getChannelId() {
            // The channel id is the fixed text "91" for every instance.
            return "91";
        }
    }
}
