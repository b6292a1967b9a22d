package com.baidu.bdgame.sdk.core;

import android.content.Context;

import java.util.List;

/**
 * Game api
 */
public class GameApi {
    /** SDK version */
    public static final int SDK_VERSION = 360101;

    /**
     * Static entry points only. Every request method below, except getSession and the fetchString,
     * fetchDefault and fetchList calls, needs a logged-in, valid account. Without one it returns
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
    public static UserSession getSession(Context context) {
        // A missing account and an account flagged invalid both count as logged out. Callers get
        // null in either case and cannot tell the two apart.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return null;
        }
        if (account.isInvalid()) {
            return null;
        } else {
            return UserSession.from(account);
        }
    }

	/**
	 * 取回某个字符串信息.
	 *
	 * @param context
	 * @param key
	 * @param callback
	 */
	public static void fetchString(Context context, int key,
                                   Callback<String> callback) {
		// No login check here, so config strings are fetched whether or not a user is signed in.
		// The application context is passed so the pending request does not keep the caller's
		// Activity alive.
		new ConfigClient().fetchString(context.getApplicationContext(), key,
                Callbacks.wrap(callback));
	}

	/**
	 * 得到默认的字符串值.
	 *
	 * @param context
	 * @param callback
	 */
	public static void fetchDefault(Context context,
                                    Callback<String> callback) {
		// Same as fetchString: no account check, and only the application context is passed on.
		new ConfigClient().fetchDefault(context.getApplicationContext(),
                Callbacks.wrap(callback));
	}

    /**
     * 查询所有数据.
     *
     * @param context
     * @param callback
     */
    public static void fetchList(Context context, final Callback<List<ListEntry>> callback) {
        // Same as fetchString: no account check and only the application context. The callback is
        // wrapped before the dispatcher sees it.
        new ConfigClient().fetchList(context.getApplicationContext(), Callbacks.wrap(callback));
    }

    /**
     * Fetch User Profile
     * @param context
     * @param callback
     */
    public static boolean fetchProfile(Context context, Callback<ProfileResult> callback) {
        // A true return only means the request was queued; the profile itself arrives later
        // through the callback. The access token is read from AccountManager after the account
        // check, not from the account object.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        ProfileRequest request = ProfileRequest.create(context, AccountManager.getInstance().getAccessToken());
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }


    /**
     * Queues the summary request only for a valid account. False means nothing was sent.
     */
    public static boolean fetchSummary(Context context, final Callback<SummaryResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        AccountInfoRequest request = AccountInfoRequest.createSummary(context, AccountManager.getInstance().getAccessToken());
        // The dispatcher reports an untyped result, so this adapter casts it to SummaryResult
        // before handing it to the wrapped callback. A null result casts without error; a result
        // of any other type throws ClassCastException here.
        RequestDispatcher.getInstance().enqueue(request, new Callback<Object>() {

            @Override
            public void onResult(int statusCode, String requestId, Object data) {
                Callbacks.wrap(callback).onResult(statusCode, requestId, (SummaryResult) data);
            }
        });
        return true;
    }

    /**
     * 使用了插码
     * @param context
     * @param cardKey
     * @param callback
     * @return
     */
    public static boolean requestWithKey(Context context, String cardKey, Callback<Void> callback){
        // Queues the use of a card key. cardKey is passed through unchecked, so a null or empty
        // key reaches KeyRequest as is.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        KeyRequest request = KeyRequest.createUse(context, AccountManager.getInstance().getAccessToken(), cardKey);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 更新了插码
     * @param context
     * @param cardKey
     * @param callback
     * @return
     */
    public static boolean requestUpdate(Context context, String cardKey, Callback<Void> callback){
        // Same checks as requestWithKey; only the KeyRequest factory differs, using the update
        // form.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        KeyRequest request = KeyRequest.createUpdate(context, AccountManager.getInstance().getAccessToken(), cardKey);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 删除插码
     * @param context
     * @param cardKey
     * @param callback
     * @return
     */
    public static boolean requestDelete(Context context, String cardKey, Callback<Void> callback){
        // Same checks as requestWithKey; builds the delete form of KeyRequest.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        KeyRequest request = KeyRequest.createDelete(context, AccountManager.getInstance().getAccessToken(), cardKey);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Get History Records
     * @param context
     * @param callback
     * @return
     */
    public static boolean fetchHistory(Context context, final Callback<HistoryResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        AccountInfoRequest request = AccountInfoRequest.createHistory(context, AccountManager.getInstance().getAccessToken());
        // Same cast adapter as fetchSummary, here to HistoryResult.
        RequestDispatcher.getInstance().enqueue(request, new Callback<Object>() {

            @Override
            public void onResult(int statusCode, String requestId, Object data) {
                Callbacks.wrap(callback).onResult(statusCode, requestId, (HistoryResult) data);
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
    public static boolean fetchBalance(Context context, final Callback<BalanceResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        AccountInfoRequest request = AccountInfoRequest.createBalance(context, AccountManager.getInstance().getAccessToken());
        // Same cast adapter as fetchSummary, here to BalanceResult.
        RequestDispatcher.getInstance().enqueue(request, new Callback<Object>() {

            @Override
            public void onResult(int statusCode, String requestId, Object data) {
                Callbacks.wrap(callback).onResult(statusCode, requestId, (BalanceResult) data);
            }
        });
        return true;
    }

    // ======================== Quest =============================

    /**
	 * Submit Quest Task.
	 *
	 * @param context
	 * @param merchantOrderId
	 * @param questInfo
	 * @param commodityInfo
	 * @param passthroughInfo
	 * @param callback
	 * @return
	 */
	public static boolean submitTask(Context context, OrderInfo<?> merchantOrderId,
                                     MerchantInfo questInfo, PriceInfo commodityInfo,
                                     CommodityInfo passthroughInfo, Callback<TaskResult> callback) {
        // Parameter names do not match their types. merchantOrderId is the OrderInfo, questInfo
        // the MerchantInfo, commodityInfo the PriceInfo and passthroughInfo the CommodityInfo. The
        // setters below follow the types.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
		// Overwrites the pay type on the caller's MerchantInfo with its last-used one before the
		// request is built. The caller's object stays changed even if the request later fails.
		questInfo.setPayType(questInfo.getLastPayType());
        TaskRequest request = TaskRequest.create(context, merchantOrderId,
                questInfo);
        request.setCommodityInfo(passthroughInfo);
        request.setPriceInfo(commodityInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
	}

    /**
     * Upload batch quest.
     * @param context
     * @param merchantOrder
     * @param questInfo
     * @param commodityInfo
     * @param passthroughInfo
     * @param callback
     * @return
     */
    public static boolean submitBatchTask(Context context,
                                          OrderInfo<?> merchantOrder, MerchantInfo questInfo, PriceInfo commodityInfo,
                                          CommodityInfo passthroughInfo, Callback<TaskResult> callback) {
        // Same flow as submitTask, using the batch form of TaskRequest. The pay type is reset on
        // the caller's MerchantInfo here too.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        questInfo.setPayType(questInfo.getLastPayType());
        TaskRequest request = TaskRequest.createBatch(context, merchantOrder,
                questInfo);
        request.setCommodityInfo(passthroughInfo);
        request.setPriceInfo(commodityInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Deferred Quest.
     * @param context
     * @param merchantOrderId
     * @param questInfo
     * @param commodityInfo
     * @param passthroughInfo
     * @param callback
     * @return
     */
    public static boolean submitDeferredTask(Context context,
                                             OrderInfo<?> merchantOrderId, MerchantInfo questInfo, PriceInfo commodityInfo,
                                             CommodityInfo passthroughInfo, Callback<TaskResult> callback) {
        // Same flow as submitTask, using the deferred form of TaskRequest.
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        questInfo.setPayType(questInfo.getLastPayType());
        TaskRequest request = TaskRequest.createDeferred(context, merchantOrderId,
                questInfo);
        request.setCommodityInfo(passthroughInfo);
        request.setPriceInfo(commodityInfo);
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
                                      OrderInfo<?> merchantOrderInfo, PaymentInfo paymentInfo,
                                      PriceInfo priceInfo, CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<OrderResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Unlike the task calls, the pay type is left as the caller set it. Commodity, price and
        // payment info are attached after creation and before enqueueing.
        OrderRequest request = OrderRequest.create(context, merchantOrderInfo, merchantInfo);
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
			OrderInfo<?> merchantOrderInfo, PaymentInfo paymentInfo,
            PriceInfo priceInfo,
                                        CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<PaymentResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
		// Same shape as submitOrder; only the request class and result type differ.
		PaymentRequest request = PaymentRequest.create(context, merchantOrderInfo,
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
                                      OrderInfo<?> merchantOrderInfo, PaymentInfo paymentInfo,
                                      PriceInfo priceInfo, CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<JumpUrlResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Builds a JumpUrlRequest; the callback receives a JumpUrlResult.
        JumpUrlRequest request = JumpUrlRequest.create(context, merchantOrderInfo,
                merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Submit Feedback
     * @param context
     * @param feedbackInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitFeedback(Context context,
                                         OrderInfo<FeedbackContent> feedbackInfo,
                                         PaymentInfo paymentInfo,
                                         PriceInfo priceInfo,
                                         CommodityInfo commodityInfo, MerchantInfo merchantInfo, String title, String phone, Callback<SubmitResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Title and phone are set on the request as given; nothing here validates them.
        FeedbackRequest request = FeedbackRequest.create(context,
                feedbackInfo, merchantInfo);
        request.setTitle(title);
        request.setPhone(phone);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Rate Factor
     * @param context
     * @param feedbackInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitRating(Context context,
                                       OrderInfo<?> feedbackInfo,
                                       PaymentInfo paymentInfo,
                                       PriceInfo priceInfo,
                                       CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<RatingResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // feedbackInfo is the generic OrderInfo here, not the FeedbackContent form that
        // submitFeedback takes.
        RatingRequest request = RatingRequest.create(context,
                feedbackInfo, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Feedback
     * @param context
     * @param feedbackInfo
     * @param paymentInfo
     * @param priceInfo
     * @param commodityInfo
     * @param callback
     * @return
     */
    public static boolean submitComment(Context context,
                                        OrderInfo<CardContent> feedbackInfo,
                                        PaymentInfo paymentInfo,
                                        PriceInfo priceInfo,
                                        CommodityInfo commodityInfo, MerchantInfo merchantInfo, String cardNo, String cardPwd, Callback<SubmitResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The card number and password go into a PrepaidCardRequest unmodified.
        PrepaidCardRequest request = PrepaidCardRequest.create(context,
                feedbackInfo, merchantInfo);
        request.setCardNo(cardNo);
        request.setCardPwd(cardPwd);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * Same shape as submitOrder, building an AlternatePayRequest instead.
     */
    public static boolean submitAlternatePayment(Context context,
                                                 OrderInfo<?> merchantOrderInfo,
                                                 PaymentInfo paymentInfo,
                                                 PriceInfo priceInfo,
                                                 CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<AlternatePayResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        AlternatePayRequest request = AlternatePayRequest.create(context,
                merchantOrderInfo, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        request.setPaymentInfo(paymentInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }

    /**
     * 获取所有交易记录
     * @param startTime
     * @param endTime
     * @param offset
     * @param count
     * @param callback
     * @return
     */
    public static boolean queryRecords(Context context, String startTime, String endTime, int offset, int count, Callback<RecordQueryResult> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Offset and count are sent as decimal strings, so offset 20 and count 10 become "20" and
        // "10". Negative values are not rejected.
        RecordQueryRequest request = RecordQueryRequest.create(context, AccountManager.getInstance().getAccessToken(), startTime, endTime, offset+"", count+"");
        // This callback is passed straight to the dispatcher, not through Callbacks.wrap.
        RequestDispatcher.getInstance().enqueue(request, callback);
        return true;
    }

    /**
     * 获取交易记录, 分页
     * @param context
     * @param startTime
     * @param endTime
     * @param page
     *@param pageSize
     * @param callback  @return
     */
    public static boolean queryRecordsPage(Context context, String startTime, String endTime, int page, int pageSize, Callback<RecordPageResult> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Unlike queryRecords, page and pageSize stay ints. The callback is again passed to the
        // dispatcher as is.
        RecordPageRequest request = RecordPageRequest.create(context, AccountManager.getInstance().getAccessToken(), startTime, endTime, page, pageSize);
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
    public static boolean fetchRecord(Context context, String merchantOrderId, Callback<OrderStatusResult> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Uses the cash-order query. fetchRecordDetail uses the cooperator-order query with the
        // same result type.
        OrderStatusRequest request = OrderStatusRequest.createByCashSerial(context, AccountManager.getInstance().getAccessToken(), merchantOrderId);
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
    public static boolean fetchRecordDetail(Context context, String merchantOrderId, Callback<OrderStatusResult> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        OrderStatusRequest request = OrderStatusRequest.createByCooperatorSerial(context, AccountManager.getInstance().getAccessToken(), merchantOrderId);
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
    public static boolean fetchListing(Context context, OrderInfo<?> merchantOrderInfo, Callback<List<BindCardInfo>> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The OrderInfo and the access token both go into the list request; the result is the list
        // of bound cards.
        BindCardListRequest request = BindCardListRequest.create(context, merchantOrderInfo, AccountManager.getInstance().getAccessToken());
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
    public static boolean submitItem(Context context,
                                     OrderInfo<?> merchantOrderInfo,
                                     BindCardInfo bindCardInfo,
                                     PaymentInfo paymentInfo,
                                     PriceInfo priceInfo,
                                     CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<CardBindResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // The BindCardInfo is passed to the factory, and commodity, price and payment info are
        // attached afterwards.
        BindCardRequest request = BindCardRequest.create(context, bindCardInfo, merchantOrderInfo, merchantInfo);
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
    public static boolean submitItemDetails(Context context,
                                            OrderInfo<?> merchantOrderInfo,
                                            String cardNo, String validThru, String cvv2, String mobilePhone,
                                            PaymentInfo paymentInfo,
                                            PriceInfo priceInfo,
                                            CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<CardBindResult> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Card number, expiry, CVV2 and phone are set on the request unchanged; nothing here
        // checks their format.
        CardBindRequest request = CardBindRequest.create(context, merchantOrderInfo, merchantInfo);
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
                                            CardBindResult cardBindResult,
                                            OrderInfo<?> merchantOrderInfo,
                                            MerchantInfo merchantInfo, Callback<Void> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Only the order, the bind result and the access token are sent; no price, commodity or
        // payment info is attached.
        BankPayRequest request = BankPayRequest.create(context, merchantOrderInfo, cardBindResult,
                AccountManager.getInstance().getAccessToken());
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
                                            OrderInfo<?> merchantOrderInfo,
                                            PaymentInfo paymentInfo,
                                            CardBindResult cardBindResult,
                                            String validateCode,
                                            PriceInfo priceInfo,
                                            CommodityInfo commodityInfo, MerchantInfo merchantInfo, Callback<Void> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // validateCode is passed to the factory together with the bind result and the access
        // token.
        ConfirmPayRequest request = ConfirmPayRequest.create(context, merchantOrderInfo,
                merchantInfo, cardBindResult, AccountManager.getInstance().getAccessToken(),validateCode);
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
    public static boolean submitRemove(Context context, OrderInfo<?> merchantOrderInfo,
                                   BindCardInfo bindCardInfo, Callback<Void> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // Sends the card to unbind together with the access token.
        UnbindCardRequest request = UnbindCardRequest.create(context, merchantOrderInfo, bindCardInfo,
                AccountManager.getInstance().getAccessToken());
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
    public static boolean submitSimple(Context context,
                                       PriceInfo priceInfo,
                                        CommodityInfo commodityInfo, MerchantInfo merchantInfo, final Callback<MergePaymentResult> callback){
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if (account.isInvalid()) {
            return false;
        }
        // No OrderInfo is taken here. The pay type on the caller's MerchantInfo is reset to the
        // last-used one before the request is built.
        merchantInfo.setPayType(merchantInfo.getLastPayType());
        MergePaymentRequest request = MergePaymentRequest.create(context, merchantInfo);
        request.setCommodityInfo(commodityInfo);
        request.setPriceInfo(priceInfo);
        RequestDispatcher.getInstance().enqueue(request, Callbacks.wrap(callback));
        return true;
    }
}
