package com.baidu.bdgame.sdk.core;

import android.content.Context;

import com.baidu.bdgame.sdk.internal.GameCardConfig;
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;
import com.baidu.platformsdk.BDPlatformUser;

import java.util.List;

/**
 * Game api
 */
public class GameApi {
    /** SDK version */
    public static final int SDK_VERSION = 360101;

    /**
     * Static entry points only. Every request method below, except getSession and the fetchPayPasswordConfig,
     * fetchServicePhone and fetchAnnouncements calls, needs a logged-in, valid account. Without one it returns
     * false, enqueues nothing and never calls the callback.
     */
    private GameApi() {
    }

    // ====================== User ===================

    /**
     * Return User Session.
     * @param context
     * @return null if current user is NOT logged in.
     */
    public static BDPlatformUser getSession(Context context) {
        // A missing account and an account flagged invalid both count as logged out. Callers get
        // null in either case and cannot tell the two apart.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return null;
        }
        if (account.isInvalid()) {
            return null;
        } else {
            return account.toPlatformUser(context);
        }
    }

	/**
	 * 取回某个字符串信息.
	 *
	 * @param context
	 * @param accountType
	 * @param callback
	 */
	public static void fetchPayPasswordConfig(Context context, int accountType,
                                   ApiCallback<String> callback) {
		// No login check here, so config strings are fetched whether or not a user is signed in.
		// The application context is passed so the pending request does not keep the caller's
		// Activity alive.
		new ConfigFetcher().fetchPayPasswordConfig(context.getApplicationContext(), accountType,
                Callbacks.wrap(callback));
	}

	/**
	 * 得到默认的字符串值.
	 *
	 * @param context
	 * @param callback
	 */
	public static void fetchServicePhone(Context context,
                                    ApiCallback<String> callback) {
		// Same as fetchPayPasswordConfig: no account check, and only the application context is passed on.
		new ConfigFetcher().fetchServicePhone(context.getApplicationContext(),
                Callbacks.wrap(callback));
	}

    /**
     * 查询所有数据.
     *
     * @param context
     * @param callback
     */
    public static void fetchAnnouncements(Context context, final ApiCallback<List<NameValuePair>> callback) {
        // Same as fetchPayPasswordConfig: no account check and only the application context. The callback is
        // wrapped before the dispatcher sees it.
        new ConfigFetcher().fetchAnnouncements(context.getApplicationContext(), Callbacks.wrap(callback));
    }

    /**
     * Fetch Activity List
     * @param context
     * @param callback
     */
    public static boolean fetchActivityList(Context context, ApiCallback<ActivityListResult> callback) {
        // A true return only means the request was queued; the list itself arrives later
        // through the callback. The access token is read from LoginManager after the account
        // check, not from the account object.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        ActivityListRequest request = ActivityListRequest.create(context, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }


    /**
     * Queues the password balance request only for a valid account. False means nothing was sent.
     */
    public static boolean fetchPasswordBalance(Context context, final ApiCallback<RequestHolder> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.createPasswordBalance(context, LoginManager.getInstance().getAccessToken());
        // The dispatcher reports an untyped result, so this adapter casts it to RequestHolder
        // before handing it to the wrapped callback. A null result casts without error; a result
        // of any other type throws ClassCastException here.
        RequestDispatcher.getInstance().enqueue(request, new ApiCallback<Object>() {

            @Override
            public void onResult(int statusCode, String requestId, Object data) {
                Callbacks.wrap(callback).onResult(statusCode, requestId, (RequestHolder) data);
            }
        });
        return true;
    }

    /**
     * 使用了插码
     * @param context
     * @param payPassword
     * @param callback
     * @return
     */
    public static boolean setPayPassword(Context context, String payPassword, ApiCallback<Void> callback){
        // Queues the setting of a pay password. payPassword is passed through unchecked, so a null
        // or empty password reaches PayPasswordRequest as is.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        PayPasswordRequest request = PayPasswordRequest.createSetPayPassword(context, LoginManager.getInstance().getAccessToken(), payPassword);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 更新了插码
     * @param context
     * @param payPassword
     * @param callback
     * @return
     */
    public static boolean changePayPassword(Context context, String payPassword, ApiCallback<Void> callback){
        // Same checks as setPayPassword; only the PayPasswordRequest factory differs, using the update
        // form.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        PayPasswordRequest request = PayPasswordRequest.createChangePayPassword(context, LoginManager.getInstance().getAccessToken(), payPassword);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 删除插码
     * @param context
     * @param payPassword
     * @param callback
     * @return
     */
    public static boolean resetPayPassword(Context context, String payPassword, ApiCallback<Void> callback){
        // Same checks as setPayPassword; builds the reset form of PayPasswordRequest.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        PayPasswordRequest request = PayPasswordRequest.createResetPayPassword(context, LoginManager.getInstance().getAccessToken(), payPassword);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Get Flag Balance
     * @param context
     * @param callback
     * @return
     */
    public static boolean fetchFlagBalance(Context context, final ApiCallback<PayParams> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.createFlagBalance(context, LoginManager.getInstance().getAccessToken());
        // Same cast adapter as fetchPasswordBalance, here to PayParams.
        RequestDispatcher.getInstance().enqueue(request, new ApiCallback<Object>() {

            @Override
            public void onResult(int statusCode, String requestId, Object data) {
                Callbacks.wrap(callback).onResult(statusCode, requestId, (PayParams) data);
            }
        });
        return true;
    }

    /**
     * Get Balance
     * @param context
     * @param callback
     * @return
     */
    public static boolean fetchBalance(Context context, final ApiCallback<Balance> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        BalanceRequest request = BalanceRequest.createPlainBalance(context, LoginManager.getInstance().getAccessToken());
        // Same cast adapter as fetchPasswordBalance, here to Balance.
        RequestDispatcher.getInstance().enqueue(request, new ApiCallback<Object>() {

            @Override
            public void onResult(int statusCode, String requestId, Object data) {
                Callbacks.wrap(callback).onResult(statusCode, requestId, (Balance) data);
            }
        });
        return true;
    }

    // ======================== Pay =============================

    /**
	 * Submit Cash Pay.
	 *
	 * @param context
	 * @param merchantOrderInfo
	 * @param merchantInfo
	 * @param priceInfo
	 * @param commodityInfo
	 * @param callback
	 * @return
	 */
	public static boolean submitCashPay(Context context, PayOrderInfo2<?> merchantOrderInfo,
                                     PaymentOrder merchantInfo, ActionInfo priceInfo,
                                     KeyValuePair commodityInfo, ApiCallback<CashPayResult> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        CashPayRequest request = CashPayRequest.createCashPay(context, merchantOrderInfo,
                merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
	}

    /**
     * Submit Account Pay.
     * @param context
     * @param merchantOrderInfo
     * @param merchantInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitAccountPay(Context context,
                                          PayOrderInfo2<?> merchantOrderInfo, PaymentOrder merchantInfo, ActionInfo priceInfo,
                                          KeyValuePair commodityInfo, ApiCallback<CashPayResult> callback) {
        // Same flow as submitCashPay, using the account form of CashPayRequest.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        CashPayRequest request = CashPayRequest.createAccountPay(context, merchantOrderInfo,
                merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Balance Pay.
     * @param context
     * @param merchantOrderInfo
     * @param merchantInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitBalancePay(Context context,
                                             PayOrderInfo2<?> merchantOrderInfo, PaymentOrder merchantInfo, ActionInfo priceInfo,
                                             KeyValuePair commodityInfo, ApiCallback<CashPayResult> callback) {
        // Same flow as submitCashPay, using the balance form of CashPayRequest.
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        CashPayRequest request = CashPayRequest.createBalancePay(context, merchantOrderInfo,
                merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * sync prepare order
     * @param context
     * @param merchantOrderInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitOrder(Context context,
                                      PayOrderInfo2<?> merchantOrderInfo, MergePayment paymentInfo,
                                      ActionInfo priceInfo, KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<ChannelCashOrderResponse> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Commodity, price and payment info are attached after creation and before enqueueing.
        PayOrderRequest request = PayOrderRequest.create(context, merchantOrderInfo, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
	 * Submit Order Info.
	 * 
	 * @param context
	 * @param merchantOrderInfo
	 * @param paymentInfo
	 * @param priceInfo
	 * @param commodityInfo
	 * @param callback
	 * @return
	 */
	public static boolean submitPayment(Context context,
			PayOrderInfo2<?> merchantOrderInfo, MergePayment paymentInfo,
            ActionInfo priceInfo,
                                        KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<CashOrderResponse> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
		// Same shape as submitOrder; only the request class and result type differ.
		CashOrderRequest request = CashOrderRequest.create(context, merchantOrderInfo,
                merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
		return true;
	}

    /**
     * Submit Refund Order.
     * @param context
     * @param merchantOrderInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitRefund(Context context,
                                      PayOrderInfo2<?> merchantOrderInfo, MergePayment paymentInfo,
                                      ActionInfo priceInfo, KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<CashPayResult2> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Builds a CashPayAltRequest; the callback receives a CashPayResult2.
        CashPayAltRequest request = CashPayAltRequest.create(context, merchantOrderInfo,
                merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Game Card Pay
     * @param context
     * @param merchantOrderInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitGameCardPay(Context context,
                                         PayOrderInfo2<GameCardConfig> merchantOrderInfo,
                                         MergePayment paymentInfo,
                                         ActionInfo priceInfo,
                                         KeyValuePair commodityInfo, PaymentOrder merchantInfo, String cardNo, String cardPwd, ApiCallback<CardPayResult> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The card number and password are set on the request as given; nothing here validates them.
        BankCardPwdPayRequest request = BankCardPwdPayRequest.create(context,
                merchantOrderInfo, merchantInfo);
        request.setCardNo(cardNo);
        request.setCardPwd(cardPwd);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Rate Factor
     * @param context
     * @param merchantOrderInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitRating(Context context,
                                       PayOrderInfo2<?> merchantOrderInfo,
                                       MergePayment paymentInfo,
                                       ActionInfo priceInfo,
                                       KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<CashPayResult2> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // merchantOrderInfo is the generic PayOrderInfo2 here, not the GameCardConfig form that
        // submitGameCardPay takes.
        CashPayRequest2 request = CashPayRequest2.create(context,
                merchantOrderInfo, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Prepaid Card Pay
     * @param context
     * @param merchantOrderInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitPrepaidCardPay(Context context,
                                        PayOrderInfo2<RechargeCardConfig> merchantOrderInfo,
                                        MergePayment paymentInfo,
                                        ActionInfo priceInfo,
                                        KeyValuePair commodityInfo, PaymentOrder merchantInfo, String cardNo, String cardPwd, ApiCallback<CardPayResult> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The card number and password go into a PrepaidCardRequest unmodified.
        PrepaidCardRequest request = PrepaidCardRequest.create(context,
                merchantOrderInfo, merchantInfo);
        request.setCardNo(cardNo);
        request.setCardPwd(cardPwd);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Same shape as submitOrder, building a CashOrderRequest2 instead.
     */
    public static boolean submitAlternatePayment(Context context,
                                                 PayOrderInfo2<?> merchantOrderInfo,
                                                 MergePayment paymentInfo,
                                                 ActionInfo priceInfo,
                                                 KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<CashOrderResult> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        CashOrderRequest2 request = CashOrderRequest2.create(context,
                merchantOrderInfo, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 获取所有交易记录
     * @param orderType
     * @param orderTime
     * @param pageIndex
     * @param pageSize
     * @param callback
     * @return
     */
    public static boolean queryRecords(Context context, String orderType, String orderTime, int pageIndex, int pageSize, ApiCallback<BaiduBeanOrderPage> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Page index and size are sent as decimal strings, so index 20 and size 10 become "20" and
        // "10". Negative values are not rejected.
        OrderPageRequest request = OrderPageRequest.create(context, LoginManager.getInstance().getAccessToken(), orderType, orderTime, pageSize+"", pageIndex+"");
        // This callback is passed straight to the dispatcher, not through Callbacks.wrap.
        RequestDispatcher.getInstance().enqueue(request, callback);
        return true;
    }

    /**
     * 获取交易记录, 分页
     * @param context
     * @param orderType
     * @param orderTime
     * @param pageIndex
     *@param pageSize
     * @param callback  @return
     */
    public static boolean queryRecordsPage(Context context, String orderType, String orderTime, int pageIndex, int pageSize, ApiCallback<ConsumeOrderPage> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Unlike queryRecords, pageIndex and pageSize stay ints. The callback is again passed to the
        // dispatcher as is.
        ConsumeOrderListRequest request = ConsumeOrderListRequest.create(context, LoginManager.getInstance().getAccessToken(), orderType, orderTime, pageSize, pageIndex);
        RequestDispatcher.getInstance().enqueue(request, callback);
        return true;
    }

    /**
     * Fetch Order Status
     * @param context
     * @param merchantOrderId
     * @param callback
     * @return
     */
    public static boolean fetchRecord(Context context, String merchantOrderId, ApiCallback<OrderResult> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Uses the cash-order query. fetchRecordDetail uses the cooperator-order query with the
        // same result type.
        OrderStatusRequest request = OrderStatusRequest.createByCashSerial(context, LoginManager.getInstance().getAccessToken(), merchantOrderId);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Fetch Order Growth Status
     * @param context
     * @param merchantOrderId
     * @param callback
     * @return
     */
    public static boolean fetchRecordDetail(Context context, String merchantOrderId, ApiCallback<OrderResult> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        OrderStatusRequest request = OrderStatusRequest.createByCooperatorSerial(context, LoginManager.getInstance().getAccessToken(), merchantOrderId);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Fetch All Bank Card Infos
     * @param context
     * @param merchantOrderInfo
     * @param callback
     * @return
     */
    public static boolean fetchBoundCards(Context context, PayOrderInfo2<?> merchantOrderInfo, ApiCallback<List<BoundCard>> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The PayOrderInfo2 and the access token both go into the list request; the result is the list
        // of bound cards.
        BoundCardListRequest request = BoundCardListRequest.create(context, merchantOrderInfo, LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Bank Card Info
     * @param context
     * @param merchantOrderInfo
     * @param bindCardInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param merchantInfo
     * @param callback
     * @return
     */
    public static boolean submitBoundCardPay(Context context,
                                     PayOrderInfo2<?> merchantOrderInfo,
                                     BoundCard bindCardInfo,
                                     MergePayment paymentInfo,
                                     ActionInfo priceInfo,
                                     KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<PayConfirmResult> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The BoundCard is passed to the factory, and commodity, price and payment info are
        // attached afterwards.
        BoundCardPayRequest request = BoundCardPayRequest.create(context, bindCardInfo, merchantOrderInfo, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Bank Card Detailed Infos
     * @param context
     * @param merchantOrderInfo
     * @param cardNo
     * @param validThru
     * @param cvv2
     * @param mobilePhone
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param merchantInfo
     * @param callback
     * @return
     */
    public static boolean submitNewCardPay(Context context,
                                            PayOrderInfo2<?> merchantOrderInfo,
                                            String cardNo, String validThru, String cvv2, String mobilePhone,
                                            MergePayment paymentInfo,
                                            ActionInfo priceInfo,
                                            KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<PayConfirmResult> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Card number, expiry, CVV2 and phone are set on the request unchanged; nothing here
        // checks their format.
        NewCardPayRequest request = NewCardPayRequest.create(context, merchantOrderInfo, merchantInfo);
        request.setCardNo(cardNo);
        request.setValidThru(validThru);
        request.setCvv2(cvv2);
        request.setMobilePhone(mobilePhone);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Dynamic Password
     * @param context
     * @param cardBindResult
     * @param merchantOrderInfo
     * @param merchantInfo
     * @param callback
     * @return
     */
    public static boolean submitSync(Context context,
                                            PayConfirmResult cardBindResult,
                                            PayOrderInfo2<?> merchantOrderInfo,
                                            PaymentOrder merchantInfo, ApiCallback<Void> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Only the order, the bind result and the access token are sent; no price, commodity or
        // payment info is attached.
        BankPayConfirmRequest request = BankPayConfirmRequest.create(context, merchantOrderInfo, cardBindResult,
                LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Confirm Payment
     * @param context
     * @param merchantOrderInfo
     * @param paymentInfo
     * @param cardBindResult
     * @param priceInfo
     * @param commodityInfo
     * @param merchantInfo
     * @param callback
     * @return
     */
    public static boolean submitSyncWithKey(Context context,
                                            PayOrderInfo2<?> merchantOrderInfo,
                                            MergePayment paymentInfo,
                                            PayConfirmResult cardBindResult,
                                            String validateCode,
                                            ActionInfo priceInfo,
                                            KeyValuePair commodityInfo, PaymentOrder merchantInfo, ApiCallback<Void> callback) {
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // validateCode is passed to the factory together with the bind result and the access
        // token.
        ConfirmCardPayRequest request = ConfirmCardPayRequest.create(context, merchantOrderInfo,
                merchantInfo, cardBindResult, LoginManager.getInstance().getAccessToken(),validateCode);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * remove bank card info
     * @param context
     * @param merchantOrderInfo
     * @param bindCardInfo
     * @param callback
     * @return
     */
    public static boolean unbindCard(Context context, PayOrderInfo2<?> merchantOrderInfo,
                                   BoundCard bindCardInfo, ApiCallback<Void> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Sends the card to unbind together with the access token.
        UnbindCardRequest request = UnbindCardRequest.create(context, merchantOrderInfo, bindCardInfo,
                LoginManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 根据上次选择交易类型自动提交订单
     * @param context
     * @param priceInfo
     * @param commodityInfo
     * @param merchantInfo
     * @param callback
     * @return
     */
    public static boolean submitMergePayment(Context context,
                                       ActionInfo priceInfo,
                                        KeyValuePair commodityInfo, PaymentOrder merchantInfo, final ApiCallback<MergePaymentResult> callback){
        AccountInfo account = LoginManager.getInstance().getCurrentUser();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // No PayOrderInfo2 is taken here.
        MergePaymentRequest request = MergePaymentRequest.create(context, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }
}
