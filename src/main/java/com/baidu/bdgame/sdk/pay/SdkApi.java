/*
 * Exposes account, payment and card operations as static calls over the shared login session and
 * request queue. Each request method reads the session from LoginManager, builds one request
 * through a factory, fills optional fields through setters, and enqueues it on the
 * RequestDispatcher singleton, usually with the callback wrapped by CallbackAdapter.adapt. The
 * three fetch methods skip the session check and use a fresh ConfigFetcher instead. Card flows
 * pair a pay step that yields a PayConfirmResult with a confirm or SMS step that takes it.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ActionInfo;
import com.baidu.bdgame.sdk.core.ActivityListRequest;
import com.baidu.bdgame.sdk.core.ActivityListResult;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BaiduBeanOrderPage;
import com.baidu.bdgame.sdk.core.Balance;
import com.baidu.bdgame.sdk.core.BalanceRequest;
import com.baidu.bdgame.sdk.core.BankCardPayRequest;
import com.baidu.bdgame.sdk.core.BankCardPwdPayRequest;
import com.baidu.bdgame.sdk.core.BankPayConfirmRequest;
import com.baidu.bdgame.sdk.core.BoundCard;
import com.baidu.bdgame.sdk.core.BoundCardListRequest;
import com.baidu.bdgame.sdk.core.CardPayResult;
import com.baidu.bdgame.sdk.core.CashOrderRequest;
import com.baidu.bdgame.sdk.core.CashOrderRequest2;
import com.baidu.bdgame.sdk.core.CashOrderResponse;
import com.baidu.bdgame.sdk.core.CashOrderResult;
import com.baidu.bdgame.sdk.core.CashPayAltRequest;
import com.baidu.bdgame.sdk.core.CashPayRequest;
import com.baidu.bdgame.sdk.core.CashPayRequest2;
import com.baidu.bdgame.sdk.core.CashPayResult;
import com.baidu.bdgame.sdk.core.CashPayResult2;
import com.baidu.bdgame.sdk.core.ChannelCashOrderResponse;
import com.baidu.bdgame.sdk.core.ConfigFetcher;
import com.baidu.bdgame.sdk.core.ConfirmCardPayRequest;
import com.baidu.bdgame.sdk.core.ConsumeOrderListRequest;
import com.baidu.bdgame.sdk.core.ConsumeOrderPage;
import com.baidu.bdgame.sdk.core.KeyValuePair;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.MergePayment;
import com.baidu.bdgame.sdk.core.MergePaymentRequest;
import com.baidu.bdgame.sdk.core.MergePaymentResult;
import com.baidu.bdgame.sdk.core.NameValuePair;
import com.baidu.bdgame.sdk.core.NewCardPayRequest;
import com.baidu.bdgame.sdk.core.OrderPageRequest;
import com.baidu.bdgame.sdk.core.OrderResult;
import com.baidu.bdgame.sdk.core.OrderStatusRequest;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.PayOrderRequest;
import com.baidu.bdgame.sdk.core.PayParams;
import com.baidu.bdgame.sdk.core.PayPasswordRequest;
import com.baidu.bdgame.sdk.core.PaymentChannelRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.RequestHolder;
import com.baidu.bdgame.sdk.core.UnbindCardRequest;
import com.baidu.bdgame.sdk.internal.GameCardConfig;
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;
import com.baidu.bdgame.sdk.obf.CallbackAdapter;
import com.baidu.platformsdk.BDPlatformUser;

import java.util.List;

import org.json.JSONObject;

/**
 * Static entry point for account and payment requests. Every request method below keeps one rule:
 * it returns false and never calls the callback when there is no session or the session has
 * expired. A true result only means the request was handed to RequestDispatcher; the outcome arrives
 * later through the callback.
 */
public class SdkApi {

    /**
     * Private so the class is used only through its static methods.
     */
    private SdkApi() {
        // do nothing
    }

    /**
     * Returns null both when no session exists and when it has expired, so a null result does not
     * tell the caller which case applies.
     */
    public static BDPlatformUser getUserInfo(Context context) {
        // The session is read once into a local, so both checks and the conversion below work on
        // the same object, even if LoginManager's current user is replaced in the meantime.
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        // The null check must come before isExpired, because calling isExpired on a null session
        // would throw NullPointerException.
        if (session == null) {
            return null;
        }
        if (session.isExpired()) {
            return null;
        }
        // The Context passed in goes to toPlatformUser as given; unlike the fetch methods, no
        // application context is taken here.
        return session.toPlatformUser(context);
    }

    /**
     * Unlike the request methods below, the three fetch methods check no session, so they run even
     * before login. context must be non-null. Only its application context is passed on, so a
     * passed Activity is not kept alive by the pending query.
     */
    public static void fetchPayPasswordConfig(Context context, int code, ApiCallback<String> callback) {
        Context appContext = context.getApplicationContext();
        // A new client is built per call, so nothing is shared between queries.
        ConfigFetcher client = new ConfigFetcher();
        // The caller's callback is wrapped by CallbackAdapter.adapt before it reaches the client,
        // the same wrapping most request methods below apply before enqueueing.
        client.fetchPayPasswordConfig(appContext, code, CallbackAdapter.adapt(callback));
    }

    /**
     * Same steps as fetchPayPasswordConfig, with no code argument; a null context throws
     * NullPointerException at getApplicationContext before any query starts.
     */
    public static void fetchServicePhone(Context context, ApiCallback<String> callback) {
        Context appContext = context.getApplicationContext();
        ConfigFetcher client = new ConfigFetcher();
        client.fetchServicePhone(appContext, CallbackAdapter.adapt(callback));
    }

    /**
     * Same steps again, for results typed as a list of NameValuePair.
     */
    public static void fetchAnnouncements(Context context, ApiCallback<List<NameValuePair>> callback) {
        Context appContext = context.getApplicationContext();
        ConfigFetcher client = new ConfigFetcher();
        client.fetchAnnouncements(appContext, CallbackAdapter.adapt(callback));
    }


    /**
     * The SDK config is read at call time, so a config change applies to the next request, not to
     * ones already dispatched.
     */
    public static boolean requestActivities(Context context, ApiCallback<ActivityListResult> callback) {
        // This null-then-expired check opens every request method in the class. Both failing
        // branches return before any request is built or enqueued, so a false result leaves
        // nothing to cancel and no callback pending. For example, a call made after the session
        // expires returns false at once, and a login must happen before a retry can succeed.
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The access token is fetched from LoginManager in a second lookup, separate from the
        // session object checked above.
        ActivityListRequest request = ActivityListRequest.create(context, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean requestPaymentChannels(Context context, ApiCallback<JSONObject> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // PaymentChannelRequest gets only the context; no access token is passed, though the
        // session check above still gates the call.
        PaymentChannelRequest request = PaymentChannelRequest.create(context);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean requestPasswordBalance(Context context, ApiCallback<RequestHolder> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // createPasswordBalance is one of three BalanceRequest factories; requestFlagBalance and
        // requestPlainBalance use the other two and differ from this method only in the type their
        // results are cast to.
        BalanceRequest request = BalanceRequest.createPasswordBalance(context, LoginManager.getInstance().getAccessToken());
        // The request is dispatched with an Object-typed callback, and its data is cast to
        // AccountInfo on delivery. A null result passes the cast; data of another type throws
        // ClassCastException inside onResult.
        ApiCallback<Object> castingCallback = new ApiCallback<Object>() {
            // The cast below targets RequestHolder, the caller's result type. The captured
            // callback parameter is never reassigned, which Java requires for an anonymous class
            // to use it.
            @Override
            public void onResult(int code, String msg, Object data) {
                // adapt is called on every result, not once per request.
                CallbackAdapter.adapt(callback).onResult(code, msg, (RequestHolder) data);
            }
        };
        // Only the Object-typed wrapper is enqueued, so the compiler does not match the request's
        // result type against RequestHolder, and the cast in onResult is the sole check. If that
        // cast throws, the exception leaves onResult before the caller's callback runs, so the
        // caller receives no result for this request.
        RequestDispatcher.getInstance().enqueue(request, castingCallback);
        return true;
    }

    /**
     * payPassword is passed through unchecked, so null or empty values reach PayPasswordRequest as given.
     */
    public static boolean setPayPassword(Context context, String payPassword, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The token and password are passed to the factory together; setPayPassword,
        // changePayPassword and resetPayPassword share every step and differ only in the
        // PayPasswordRequest factory they call.
        PayPasswordRequest request = PayPasswordRequest.createSetPayPassword(context, LoginManager.getInstance().getAccessToken(), payPassword);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Builds through createChangePayPassword; the single payPassword argument is passed unchecked,
     * just as in setPayPassword.
     */
    public static boolean changePayPassword(Context context, String payPassword, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        PayPasswordRequest request = PayPasswordRequest.createChangePayPassword(context, LoginManager.getInstance().getAccessToken(), payPassword);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Builds through createResetPayPassword; otherwise identical to the two methods above.
     */
    public static boolean resetPayPassword(Context context, String payPassword, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        PayPasswordRequest request = PayPasswordRequest.createResetPayPassword(context, LoginManager.getInstance().getAccessToken(), payPassword);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Same cast-on-delivery pattern as requestPasswordBalance, here to PayParams.
     */
    public static boolean requestFlagBalance(Context context, ApiCallback<PayParams> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // createFlagBalance selects this variant; the wrapper below casts each delivered result to
        // PayParams, and a null result passes the cast unchanged.
        BalanceRequest request = BalanceRequest.createFlagBalance(context, LoginManager.getInstance().getAccessToken());

        ApiCallback<Object> castingCallback = new ApiCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                CallbackAdapter.adapt(callback).onResult(code, msg, (PayParams) data);
            }
        };
        RequestDispatcher.getInstance().enqueue(request, castingCallback);
        return true;
    }

    /**
     * Same pattern, casting to DetailResult.
     */
    public static boolean requestPlainBalance(Context context, ApiCallback<Balance> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.createPlainBalance(context, LoginManager.getInstance().getAccessToken());

        // Here each delivered result is cast to Balance, matching ApiCallback<Balance>. A null
        // result passes the cast and reaches the caller as null data alongside the code and
        // message, while a result of any other type throws ClassCastException inside the wrapper.
        ApiCallback<Object> castingCallback = new ApiCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                CallbackAdapter.adapt(callback).onResult(code, msg, (Balance) data);
            }
        };
        RequestDispatcher.getInstance().enqueue(request, castingCallback);
        return true;
    }


    /**
     * paymentOrder must be non-null, because its snapshot is read before the request is built.
     */
    public static boolean startCashPay(Context context, PayOrderInfo2<?> params, PaymentOrder paymentOrder, KeyValuePair clientInfo, ActionInfo extraInfo, ApiCallback<CashPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The snapshot is written back onto paymentOrder before CashPayRequest reads it.
        // startPasswordPay, startBalancePay and startMergePayment do the same; startAccountPay does not.
        long snapshot = paymentOrder.getUpdateTime();
        paymentOrder.setUpdateTime(snapshot);
        // Reaching this line means paymentOrder was non-null, since getUpdateTime above would have
        // thrown NullPointerException, and then nothing would have been built or enqueued.
        CashPayRequest task = CashPayRequest.createCashPay(context, params, paymentOrder);
        // Extra and client info are set after the request is built and before dispatch, so the
        // dispatched task already carries them.
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);

        // startCashPay, startAccountPay, startPasswordPay and startBalancePay enqueue the same
        // way; they differ only in the CashPayRequest factory they call and in whether the
        // update-time step runs first.
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startAccountPay(Context context, PayOrderInfo2<?> params, PaymentOrder paymentOrder, KeyValuePair clientInfo, ActionInfo extraInfo, ApiCallback<CashPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Unlike startCashPay, paymentOrder is passed on without touching its snapshot, so a null
        // paymentOrder is not rejected here.
        CashPayRequest task = CashPayRequest.createAccountPay(context, params, paymentOrder);
        // extraInfo and clientInfo are set in the same order as in startCashPay, and neither is
        // checked for null here.
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Same steps as startCashPay, update-time step included, through createPasswordPay.
     */
    public static boolean startPasswordPay(Context context, PayOrderInfo2<?> params, PaymentOrder paymentOrder, KeyValuePair clientInfo, ActionInfo extraInfo,
                                        ApiCallback<CashPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        long snapshot = paymentOrder.getUpdateTime();
        paymentOrder.setUpdateTime(snapshot);
        // createPasswordPay takes one more argument than its sibling factories, and here that
        // argument is always the literal null, so no caller value ever reaches that position.
        CashPayRequest task = CashPayRequest.createPasswordPay(context, null, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Same steps as startCashPay, update-time step included, through createBalancePay.
     */
    public static boolean startBalancePay(Context context, PayOrderInfo2<?> params, PaymentOrder paymentOrder, KeyValuePair clientInfo, ActionInfo extraInfo,
                                        ApiCallback<CashPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        long snapshot = paymentOrder.getUpdateTime();
        paymentOrder.setUpdateTime(snapshot);
        CashPayRequest task = CashPayRequest.createBalancePay(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Each start method from here to startLogin builds one request type from params and
     * paymentOrder, then attaches extra, client and user info before dispatch. Only the request
     * class and the result type differ.
     */
    public static boolean startCoupon(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<ChannelCashOrderResponse> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Unlike the CashPayRequest methods, paymentOrder goes straight to the factory with no
        // update-time step, so a null one is not rejected in this method.
        PayOrderRequest task = PayOrderRequest.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        // userParams is set only in these later start methods; the four CashPayRequest methods
        // above take no MergePayment.
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * startPrepay and startReport match apart from their names: both build through
     * CashOrderRequest.create, call the same setters in the same order and deliver
     * CashOrderResponse.
     */
    public static boolean startPrepay(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<CashOrderResponse> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CashOrderRequest task = CashOrderRequest.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startRefund(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<CashPayResult2> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // CashPayAltRequest yields CashPayResult2, the same result type as startShare, which
        // builds CashPayRequest2 instead.
        CashPayAltRequest task = CashPayAltRequest.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * startInvoice repeats startCoupon exactly: the same PayOrderRequest factory, the same setters
     * in the same order and the same ChannelCashOrderResponse result.
     */
    public static boolean startInvoice(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<ChannelCashOrderResponse> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        PayOrderRequest task = PayOrderRequest.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Identical in every step to startPrepay.
     */
    public static boolean startReport(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<CashOrderResponse> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CashOrderRequest task = CashOrderRequest.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Card number and password are set on the request before dispatch, together with the other
     * info. This method takes PayOrderInfo2<GameSdkConfig> and builds the legacy request;
     * startModify takes PayOrderInfo2<RequestConfig>.
     */
    public static boolean startSubmit(Context context, PayOrderInfo2<GameCardConfig> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, String cardNo, String cardPass, ApiCallback<CardPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The parameter type PayOrderInfo2<GameCardConfig> limits which configs compile here,
        // while the factory takes the same three arguments as the other start methods.
        BankCardPwdPayRequest task = BankCardPwdPayRequest.create(context, params, paymentOrder);
        // cardNo and cardPass are set as given, with no check for null or empty, right after the
        // factory and before the shared info setters.
        task.setCardNo(cardNo);
        task.setCardPwd(cardPass);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        // userParams is set last, after the card fields, in the same order startModify uses.
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startShare(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<CashPayResult2> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // CashPayRequest2 is a different request class from startRefund's CashPayAltRequest, yet
        // both deliver CashPayResult2.
        CashPayRequest2 task = CashPayRequest2.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Same steps as startSubmit, but through BankCardAddRequest.
     */
    public static boolean startModify(Context context, PayOrderInfo2<RechargeCardConfig> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, String cardNo, String cardPass, ApiCallback<CardPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // BankCardPayRequest.create takes PayOrderInfo2<RechargeCardConfig>; startLog builds the
        // same class through the same factory.
        BankCardPayRequest task = BankCardPayRequest.create(context, params, paymentOrder);
        task.setCardNo(cardNo);
        task.setCardPwd(cardPass);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * startRecord and startLogin match apart from their names: both build through
     * CashOrderRequest2.create and deliver CashOrderResult.
     */
    public static boolean startRecord(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<CashOrderResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CashOrderRequest2 task = CashOrderRequest2.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startLogin(Context context, PayOrderInfo2<?> params, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<CashOrderResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CashOrderRequest2 task = CashOrderRequest2.create(context, params, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * No ExtraInfo is taken here: the coupon is the order's action info, and auth the card's password.
     */
    public static boolean startLog(Context context, PayOrderInfo2<RechargeCardConfig> params, MergePayment userParams, KeyValuePair clientInfo, PaymentOrder paymentOrder, String auth, String cardNo, String coupon, ApiCallback<CardPayResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // auth, cardNo and coupon are all Strings in that parameter order, so swapping two still
        // compiles; here cardNo goes to setCardNo and auth to setCardPwd.
        BankCardPayRequest task = BankCardPayRequest.create(context, params, paymentOrder);
        task.setCardNo(cardNo);
        task.setCardPwd(auth);
        // coupon is converted by ActionInfo.fromString and set through setActionInfo, whereas the
        // other start methods pass an ActionInfo object to setExtraInfo.
        task.setActionInfo(ActionInfo.fromString(coupon));
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }


    /**
     * start and count are sent as decimal strings, so start 0 and count 20 become "0" and "20". No
     * range check is made, so negative values are sent as well.
     */
    public static boolean queryBeanOrders(Context context, String orderType, String orderTime, int pageIndex, int pageSize, ApiCallback<BaiduBeanOrderPage> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // pageSize is passed before pageIndex, and string concatenation turns each into decimal
        // text: pageSize 20 with pageIndex 0 becomes "20" and "0", and pageSize -1 becomes "-1".
        OrderPageRequest request = OrderPageRequest.create(context, LoginManager.getInstance().getAccessToken(), orderType, orderTime, pageSize + "", pageIndex + "");
        // The callback is dispatched as given, without CallbackAdapter.adapt, unlike most methods
        // in this class.
        RequestDispatcher.getInstance().enqueue(request, callback);

        return true;
    }

    /**
     * Same checks and argument order as queryBeanOrders, except that pageSize and pageIndex stay
     * int.
     */
    public static boolean queryConsumeOrders(Context context, String orderType, String orderTime, int pageIndex, int pageSize, ApiCallback<ConsumeOrderPage> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Here start and count stay ints, and the callback is again not wrapped.
        ConsumeOrderListRequest request = ConsumeOrderListRequest.create(context, LoginManager.getInstance().getAccessToken(), orderType, orderTime, pageSize, pageIndex);
        RequestDispatcher.getInstance().enqueue(request, callback);
        return true;
    }


    /**
     * queryItemList and queryItems differ only in the OrderStatusRequest factory used.
     */
    public static boolean queryItemList(Context context, String authCode, ApiCallback<OrderResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // authCode is passed unchecked as the last argument of createByCashSerial, after the
        // access token.
        OrderStatusRequest request = OrderStatusRequest.createByCashSerial(context, LoginManager.getInstance().getAccessToken(), authCode);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean queryItems(Context context, String authCode, ApiCallback<OrderResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Same as queryItemList, except the factory is createByCooperatorSerial.
        OrderStatusRequest request = OrderStatusRequest.createByCooperatorSerial(context, LoginManager.getInstance().getAccessToken(), authCode);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Both the caller's params and the SDK config are passed. listOrders builds the same request
     * class through createForBind.
     */
    public static boolean listBoundCards(Context context, PayOrderInfo2<?> gameSdkConfig, ApiCallback<List<BoundCard>> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The caller's config is passed before the access token; no paymentOrder or extra info is
        // involved in listing cards.
        BoundCardListRequest request = BoundCardListRequest.create(context, gameSdkConfig, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }


    /**
     * card is passed to the request as given, with no check for null.
     */
    public static boolean startBoundCardPay(Context context, PayOrderInfo2<?> params, BoundCard card, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<com.baidu.bdgame.sdk.core.PayConfirmResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The core BoundCardPayRequest and PayConfirmResult are written out in full because the
        // unqualified names, which the Alt methods use, resolve to classes in this package.
        com.baidu.bdgame.sdk.core.BoundCardPayRequest request = com.baidu.bdgame.sdk.core.BoundCardPayRequest.create(context, card, params, paymentOrder);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * cardNo, validThru, cvv2 and mobilePhone are set on the request each by its name. All are
     * Strings, so swapping two of them still compiles but fills the wrong fields.
     */
    public static boolean startNewCardPay(Context context, PayOrderInfo2<?> params, String cardNo, String validThru, String cvv2, String mobilePhone, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<com.baidu.bdgame.sdk.core.PayConfirmResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Only params and paymentOrder reach the factory; the four card fields and the shared info
        // are attached by setters before dispatch.
        NewCardPayRequest request = NewCardPayRequest.create(context, params, paymentOrder);
        request.setCardNo(cardNo);
        // validThru and cvv2 are set as given; no format or length check is made in this method.
        request.setValidThru(validThru);
        request.setCvv2(cvv2);
        request.setMobilePhone(mobilePhone);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }


    /**
     * Takes a PayConfirmResult, the result type of startBoundCardPay and startNewCardPay, and combines
     * it with both the caller's config and the SDK config.
     */
    public static boolean startConsume(Context context, com.baidu.bdgame.sdk.core.PayConfirmResult confirmResult, PayOrderInfo2<?> config, PaymentOrder paymentOrder, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The factory takes the config, then confirmResult, then the access token; no extra,
        // client or user info is attached.
        BankPayConfirmRequest request = BankPayConfirmRequest.create(context, config, confirmResult, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Like startConsume, but the request also carries the SMS code and the extra, client and user info.
     */
    public static boolean startSmsConfirm(Context context, PayOrderInfo2<?> params, MergePayment userParams, com.baidu.bdgame.sdk.core.PayConfirmResult confirmResult, String validateCode, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // validateCode is the last factory argument, after the access token, and confirmResult
        // from the earlier pay step is passed through unchecked.
        ConfirmCardPayRequest request = ConfirmCardPayRequest.create(context, params, paymentOrder, confirmResult, LoginManager.getInstance().getAccessToken(), validateCode);
        // The shared info setters run after create, as in the pay methods, so the confirm request
        // carries extra, client and user info just as the pay step did.
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * Builds the request from the card and both configs; no extra, client or user info is
     * attached.
     */
    public static boolean startUnbindCard(Context context, PayOrderInfo2<?> config, BoundCard card, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The card sits between the config and the access token in the factory call and is passed
        // without a null check.
        UnbindCardRequest request = UnbindCardRequest.create(context, config, card, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * paymentOrder must be non-null, and its snapshot is written back before MergePaymentRequest.create
     * reads it. No PayOrderInfo2 is passed for this request.
     */
    public static boolean startMergePayment(Context context, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<MergePaymentResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        long snapshot = paymentOrder.getUpdateTime();
        paymentOrder.setUpdateTime(snapshot);
        // MergePaymentRequest.create receives only the context and paymentOrder; extra and client
        // info follow by setters, and no MergePayment userParams is set.
        MergePaymentRequest task = MergePaymentRequest.create(context, paymentOrder);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        RequestDispatcher.getInstance().enqueue(task, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean listOrders(Context context, PayOrderInfo2<?> gameSdkConfig, ApiCallback<List<BankCardInfo>> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Cards come back as BankCardInfo, the type startBoundCardPayAlt and startUnbindCardAlt
        // take, while listBoundCards yields BoundCard for the non-Alt methods.
        BankCardListRequest request = BankCardListRequest.createForBind(context, gameSdkConfig, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * The Alt methods repeat the steps of their counterparts but use createForBind or
     * createForRetry on the same request classes.
     */
    public static boolean startBoundCardPayAlt(Context context, PayOrderInfo2<?> params, BankCardInfo card, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<PayConfirmResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // createForBind on this package's BoundCardPayRequest takes the card first, then params
        // and paymentOrder, the same order as in startBoundCardPay.
        BoundCardPayRequest request = BoundCardPayRequest.createForBind(context, card, params, paymentOrder);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startNewCardPayAlt(Context context, PayOrderInfo2<?> params, String cardNo, String mobilePhone, String idCard, String realName, MergePayment userParams, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<PayConfirmResult> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // All four String fields go straight into createForBind in the order cardNo, mobilePhone,
        // idCard, realName, rather than through setters, so swapping two of them still compiles.
        CardPayRequest request = CardPayRequest.createForBind(context, cardNo, mobilePhone, idCard, realName, params, paymentOrder);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startConsumeAlt(Context context, PayConfirmResult confirmResult, PayOrderInfo2<?> config, PaymentOrder paymentOrder, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Unlike startConsume, this uses PayStatusRequest.createForRetry, keeping the same
        // argument order: config, confirmResult, token.
        PayStatusRequest request = PayStatusRequest.createForRetry(context, config, confirmResult, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startSmsConfirmAlt(Context context, PayOrderInfo2<?> params, MergePayment userParams, PayConfirmResult confirmResult, String validateCode, KeyValuePair clientInfo, ActionInfo extraInfo, PaymentOrder paymentOrder, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // SmsValidateRequest.createForRetry takes its arguments in the same order as
        // ConfirmCardPayRequest.create in startSmsConfirm.
        SmsValidateRequest request = SmsValidateRequest.createForRetry(context, params, paymentOrder, confirmResult, LoginManager.getInstance().getAccessToken(), validateCode);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    public static boolean startUnbindCardAlt(Context context, PayOrderInfo2<?> config, BankCardInfo card, ApiCallback<Void> callback) {
        AccountInfo session = LoginManager.getInstance().getCurrentUser();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // BankCardUnbindRequest.createForRetry takes a BankCardInfo, the type listOrders delivers.
        BankCardUnbindRequest request = BankCardUnbindRequest.createForRetry(context, config, card, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, CallbackAdapter.adapt(callback));
        return true;
    }

    /**
     * buildCode and versionCode hold the same value. As static final int fields set from literals,
     * they are compile-time constants that get inlined into other classes, so those classes must
     * be recompiled to see a change.
     */
    public static final int buildCode = 360101;
    public static final int versionCode = 360101;

}
