package com.baidu.bdgame.sdk.pay;

import android.content.Context;

import java.util.List;

/**
 * Static entry point for account and payment requests. Every request method below keeps one rule:
 * it returns false and never calls the callback when there is no session or the session has
 * expired. A true result only means the request was handed to TaskDispatcher; the outcome arrives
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
    public static UserProfile getUserInfo(Context context) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return null;
        }
        if (session.isExpired()) {
            return null;
        }
        return UserProfile.from(session);
    }

    /**
     * Unlike the request methods below, the three fetch methods check no session, so they run even
     * before login. context must be non-null. Only its application context is passed on, so a
     * passed Activity is not kept alive by the pending query.
     */
    public static void fetchByCode(Context context, int code, ResultCallback<String> callback) {
        Context appContext = context.getApplicationContext();
        // A new client is built per call, so nothing is shared between queries.
        AccountClient client = new AccountClient();
        client.queryByCode(appContext, code, CallbackAdapter.wrap(callback));
    }

    public static void fetchDefault(Context context, ResultCallback<String> callback) {
        Context appContext = context.getApplicationContext();
        AccountClient client = new AccountClient();
        client.queryDefault(appContext, CallbackAdapter.wrap(callback));
    }

    public static void fetchGameList(Context context, ResultCallback<List<GameRecord>> callback) {
        Context appContext = context.getApplicationContext();
        AccountClient client = new AccountClient();
        client.queryGameList(appContext, CallbackAdapter.wrap(callback));
    }


    /**
     * The SDK config is read at call time, so a config change applies to the next request, not to
     * ones already dispatched.
     */
    public static boolean requestPayment(Context context, ResultCallback<PaymentInfo> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        OrderRequest request = OrderRequest.create(context, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean requestPayResult(Context context, ResultCallback<PayResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        OrderQueryRequest request = OrderQueryRequest.create(context, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean requestAccountInfo(Context context, ResultCallback<AccountInfo> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.create(context, SdkManager.getInstance().getConfig());
        // The request is dispatched with an Object-typed callback, and its data is cast to
        // AccountInfo on delivery. A null result passes the cast; data of another type throws
        // ClassCastException inside onResult.
        ResultCallback<Object> temp = new ResultCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                // wrap is called on every result, not once per request.
                CallbackAdapter.wrap(callback).onResult(code, msg, (AccountInfo) data);
            }
        };
        TaskDispatcher.getInstance().dispatch(request, temp);
        return true;
    }

    /**
     * authCode is passed through unchecked, so null or empty values reach BindRequest as given.
     */
    public static boolean bindAccount(Context context, String authCode, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BindRequest request = BindRequest.create(context, SdkManager.getInstance().getConfig(), authCode);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean unbindAccount(Context context, String authCode, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BindRequest request = BindRequest.createForBind(context, SdkManager.getInstance().getConfig(), authCode);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean checkAccount(Context context, String authCode, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BindRequest request = BindRequest.createForUnbind(context, SdkManager.getInstance().getConfig(), authCode);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Same cast-on-delivery pattern as requestAccountInfo, here to StatusResult.
     */
    public static boolean requestStatus(Context context, ResultCallback<StatusResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.createStatus(context, SdkManager.getInstance().getConfig());

        ResultCallback<Object> temp = new ResultCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                CallbackAdapter.wrap(callback).onResult(code, msg, (StatusResult) data);
            }
        };
        TaskDispatcher.getInstance().dispatch(request, temp);
        return true;
    }

    /**
     * Same pattern, casting to DetailResult.
     */
    public static boolean requestDetail(Context context, ResultCallback<DetailResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.createDetail(context, SdkManager.getInstance().getConfig());

        ResultCallback<Object> temp = new ResultCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                CallbackAdapter.wrap(callback).onResult(code, msg, (DetailResult) data);
            }
        };
        TaskDispatcher.getInstance().dispatch(request, temp);
        return true;
    }


    /**
     * deviceInfo must be non-null, because its snapshot is read before the request is built.
     */
    public static boolean startCharge(Context context, RequestParams<?> params, DeviceInfo deviceInfo, ClientInfo clientInfo, ExtraInfo extraInfo, ResultCallback<ChargeResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // The snapshot is written back onto deviceInfo before ChargeRequest.create reads it.
        // startWithdraw, startTransfer and startCancel do the same; startRecharge does not.
        String snapshot = deviceInfo.getSnapshot();
        deviceInfo.setSnapshot(snapshot);
        ChargeRequest task = ChargeRequest.create(context, params, deviceInfo);
        // Extra and client info are set after the request is built and before dispatch, so the
        // dispatched task already carries them.
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);

        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startRecharge(Context context, RequestParams<?> params, DeviceInfo deviceInfo, ClientInfo clientInfo, ExtraInfo extraInfo, ResultCallback<ChargeResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Unlike startCharge, deviceInfo is passed on without touching its snapshot, so a null
        // deviceInfo is not rejected here.
        ChargeRequest task = ChargeRequest.createForRecharge(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startWithdraw(Context context, RequestParams<?> params, DeviceInfo deviceInfo, ClientInfo clientInfo, ExtraInfo extraInfo,
                                        ResultCallback<ChargeResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        String snapshot = deviceInfo.getSnapshot();
        deviceInfo.setSnapshot(snapshot);
        ChargeRequest task = ChargeRequest.createForWithdraw(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startTransfer(Context context, RequestParams<?> params, DeviceInfo deviceInfo, ClientInfo clientInfo, ExtraInfo extraInfo,
                                        ResultCallback<ChargeResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        String snapshot = deviceInfo.getSnapshot();
        deviceInfo.setSnapshot(snapshot);
        ChargeRequest task = ChargeRequest.createForTransfer(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Each start method from here to startLogin builds one request type from params and
     * deviceInfo, then attaches extra, client and user info before dispatch. Only the request
     * class and the result type differ.
     */
    public static boolean startCoupon(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<CouponResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        PayRequest task = PayRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startPrepay(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<PrepayResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        RechargeRequest task = RechargeRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startRefund(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<RefundResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        WithdrawRequest task = WithdrawRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startInvoice(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<BindResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        InvoiceRequest task = InvoiceRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startReport(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<InvoiceResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        ReportRequest task = ReportRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Card number and password are set on the request before dispatch, together with the other
     * info. This method takes RequestParams<GameSdkConfig> and builds the legacy request;
     * startModify takes RequestParams<RequestConfig>.
     */
    public static boolean startSubmit(Context context, RequestParams<GameSdkConfig> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, String cardNo, String cardPass, ResultCallback<OrderSerialResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BankCardAddLegacyRequest task = BankCardAddLegacyRequest.create(context, params, deviceInfo);
        task.setCardNo(cardNo);
        task.setCardPwd(cardPass);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startShare(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<QueryResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        ShareRequest task = ShareRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Same steps as startSubmit, but through BankCardAddRequest.
     */
    public static boolean startModify(Context context, RequestParams<RequestConfig> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, String cardNo, String cardPass, ResultCallback<OrderSerialResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BankCardAddRequest task = BankCardAddRequest.create(context, params, deviceInfo);
        task.setCardNo(cardNo);
        task.setCardPwd(cardPass);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startRecord(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<ShareResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        ModifyRequest task = ModifyRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startLogin(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<ModifyResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        RecordRequest task = RecordRequest.create(context, params, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * No ExtraInfo is taken here; auth, cardNo and coupon go straight into LogRequest.create.
     */
    public static boolean startLog(Context context, RequestParams<?> params, UserParams userParams, ClientInfo clientInfo, DeviceInfo deviceInfo, String auth, String cardNo, String coupon, ResultCallback<LogResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        LogRequest task = LogRequest.create(context, params, deviceInfo, auth, cardNo, coupon);
        task.setClientInfo(clientInfo);
        task.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }


    /**
     * start and count are sent as decimal strings, so start 0 and count 20 become "0" and "20". No
     * range check is made, so negative values are sent as well.
     */
    public static boolean requestLogin(Context context, String begin, String end, int start, int count, ResultCallback<LoginResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        LoginRequest request = LoginRequest.create(context, SdkManager.getInstance().getConfig(), begin, end, start + "", count + "");
        // The callback is dispatched as given, without CallbackAdapter.wrap, unlike most methods
        // in this class.
        TaskDispatcher.getInstance().dispatch(request, callback);

        return true;
    }

    public static boolean requestSms(Context context, String begin, String end, int start, int count, ResultCallback<SmsResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        // Here start and count stay ints, and the callback is again not wrapped.
        SmsRequest request = SmsRequest.create(context, SdkManager.getInstance().getConfig(), begin, end, start, count);
        TaskDispatcher.getInstance().dispatch(request, callback);
        return true;
    }


    /**
     * queryItemList and queryItems differ only in the CheckRequest factory used.
     */
    public static boolean queryItemList(Context context, String authCode, ResultCallback<ItemListResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CheckRequest request = CheckRequest.create(context, SdkManager.getInstance().getConfig(), authCode);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean queryItems(Context context, String authCode, ResultCallback<ItemListResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CheckRequest request = CheckRequest.createForBind(context, SdkManager.getInstance().getConfig(), authCode);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Both the caller's params and the SDK config are passed. listOrders builds the same request
     * class through createForBind.
     */
    public static boolean listItems(Context context, RequestParams<?> gameSdkConfig, ResultCallback<List<BankCardInfo>> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BankCardListRequest request = BankCardListRequest.create(context, gameSdkConfig, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }


    /**
     * card is passed to the request as given, with no check for null.
     */
    public static boolean startPurchase(Context context, RequestParams<?> params, BankCardInfo card, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<PayConfirmResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BoundCardPayRequest request = BoundCardPayRequest.create(context, card, params, deviceInfo);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * validateCode, cardNo, cardPwd and remark go to CardPayRequest.create in that order. All are
     * Strings, so swapping two of them still compiles but fills the wrong fields.
     */
    public static boolean startExchange(Context context, RequestParams<?> params, String validateCode, String cardNo, String cardPwd, String remark, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<PayConfirmResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CardPayRequest request = CardPayRequest.create(context, validateCode, cardNo, cardPwd, remark, params, deviceInfo);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }


    /**
     * Takes a PayConfirmResult, the result type of startPurchase and startExchange, and combines
     * it with both the caller's config and the SDK config.
     */
    public static boolean startConsume(Context context, PayConfirmResult confirmResult, RequestParams<?> config, DeviceInfo deviceInfo, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        PayStatusRequest request = PayStatusRequest.create(context, config, confirmResult, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Like startConsume, but the request also carries cardNo and the extra, client and user info.
     */
    public static boolean startConsumeItem(Context context, RequestParams<?> params, UserParams userParams, PayConfirmResult confirmResult, String cardNo, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        SmsValidateRequest request = SmsValidateRequest.create(context, params, deviceInfo, confirmResult, SdkManager.getInstance().getConfig(), cardNo);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * Builds the request from the card and both configs; no extra, client or user info is
     * attached.
     */
    public static boolean startNotify(Context context, RequestParams<?> config, BankCardInfo card, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BankCardUnbindRequest request = BankCardUnbindRequest.create(context, config, card, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * deviceInfo must be non-null, and its snapshot is written back before CancelRequest.create
     * reads it. No RequestParams are passed for this request.
     */
    public static boolean startCancel(Context context, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<CancelResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        String snapshot = deviceInfo.getSnapshot();
        deviceInfo.setSnapshot(snapshot);
        CancelRequest task = CancelRequest.create(context, deviceInfo);
        task.setExtraInfo(extraInfo);
        task.setClientInfo(clientInfo);
        TaskDispatcher.getInstance().dispatch(task, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean listOrders(Context context, RequestParams<?> gameSdkConfig, ResultCallback<List<BankCardInfo>> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BankCardListRequest request = BankCardListRequest.createForBind(context, gameSdkConfig, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    /**
     * The Alt methods repeat the steps of their counterparts but use createForBind or
     * createForRetry on the same request classes.
     */
    public static boolean startPurchaseAlt(Context context, RequestParams<?> params, BankCardInfo card, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<PayConfirmResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BoundCardPayRequest request = BoundCardPayRequest.createForBind(context, card, params, deviceInfo);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startExchangeAlt(Context context, RequestParams<?> params, String validateCode, String cardNo, String cardPwd, String remark, UserParams userParams, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<PayConfirmResult> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        CardPayRequest request = CardPayRequest.createForBind(context, validateCode, cardNo, cardPwd, remark, params, deviceInfo);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startConsumeAlt(Context context, PayConfirmResult confirmResult, RequestParams<?> config, DeviceInfo deviceInfo, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        PayStatusRequest request = PayStatusRequest.createForRetry(context, config, confirmResult, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startConsumeItemAlt(Context context, RequestParams<?> params, UserParams userParams, PayConfirmResult confirmResult, String cardNo, ClientInfo clientInfo, ExtraInfo extraInfo, DeviceInfo deviceInfo, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        SmsValidateRequest request = SmsValidateRequest.createForRetry(context, params, deviceInfo, confirmResult, SdkManager.getInstance().getConfig(), cardNo);
        request.setExtraInfo(extraInfo);
        request.setClientInfo(clientInfo);
        request.setUserParams(userParams);
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static boolean startNotifyAlt(Context context, RequestParams<?> config, BankCardInfo card, ResultCallback<Void> callback) {
        SessionInfo session = SdkManager.getInstance().getSession();
        if (session == null) {
            return false;
        }
        if (session.isExpired()) {
            return false;
        }
        BankCardUnbindRequest request = BankCardUnbindRequest.createForRetry(context, config, card, SdkManager.getInstance().getConfig());
        TaskDispatcher.getInstance().dispatch(request, CallbackAdapter.wrap(callback));
        return true;
    }

    public static final int buildCode = 360101;
    public static final int versionCode = 360101;

}
