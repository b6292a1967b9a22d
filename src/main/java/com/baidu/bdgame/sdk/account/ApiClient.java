package com.baidu.bdgame.sdk.account;

import android.content.Context;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BalanceRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.OrderResult;
import com.baidu.bdgame.sdk.core.OrderStatusRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.RequestHolder;

/** The logged-in user's queries: who the user is, the balance and an order's status. */
public class ApiClient {

    /** The current user; null when nobody is logged in. */
    public static UserInfo getUserInfo(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        return user == null ? null : new UserInfo(user.getUid(), user.getUserName(), user.getAccessToken(), user.isGuest());
    }

    /** False, with nothing sent, when nobody is logged in. */
    public static boolean queryBalance(Context context, final ApiCallback<RequestHolder> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(BalanceRequest.createPasswordBalance(context, token), new ApiCallback<Object>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Object data) {
                callback.onResult(resultCode, resultDesc, (RequestHolder) data);
            }
        });
        return true;
    }

    /** Asks the status of an SDK order by its serial; false, with nothing sent, when nobody is logged in. */
    public static boolean queryOrderStatus(Context context, String orderSerial, ApiCallback<OrderResult> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(OrderStatusRequest.createByCashSerial(context, token, orderSerial), callback);
        return true;
    }
}
