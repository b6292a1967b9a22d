/*
 * Drives the cashier from its start to its result. start presets a cancel result and opens
 * ChannelListPage. load then chains three requests (methods, offer, announcements) and reports to
 * the page through onLoadingStarted, onLoadFailed and onLoadFinished. pay routes on the method id
 * to place, which attaches the matching offer and the game's extra data and sends the order. Its
 * callback goes on to the wallet, a web page, an immediate status check, or a card page. Paths
 * that complete reach checkStatus, whose showResult ends the cashier. A web payment's serial waits
 * in webOrderSerial until onResume.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.bdgame.sdk.account.UserInfo;
import com.baidu.bdgame.sdk.core.ActivityListRequest;
import com.baidu.bdgame.sdk.core.ActivityListResult;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BankCardPayRequest;
import com.baidu.bdgame.sdk.core.BankCardPwdPayRequest;
import com.baidu.bdgame.sdk.core.BankPayConfirmRequest;
import com.baidu.bdgame.sdk.core.BoundCard;
import com.baidu.bdgame.sdk.core.BoundCardListRequest;
import com.baidu.bdgame.sdk.core.BoundCardPayRequest;
import com.baidu.bdgame.sdk.core.CardPayResult;
import com.baidu.bdgame.sdk.core.CashPayRequest;
import com.baidu.bdgame.sdk.core.CashPayRequest2;
import com.baidu.bdgame.sdk.core.CashPayAltRequest;
import com.baidu.bdgame.sdk.core.CashPayResult;
import com.baidu.bdgame.sdk.core.CashPayResult2;
import com.baidu.bdgame.sdk.core.ChannelCashOrderResponse;
import com.baidu.bdgame.sdk.core.ConfigFetcher;
import com.baidu.bdgame.sdk.core.ConfirmCardPayRequest;
import com.baidu.bdgame.sdk.core.KeyValuePair;
import com.baidu.bdgame.sdk.core.NameValuePair;
import com.baidu.bdgame.sdk.core.NewCardPayRequest;
import com.baidu.bdgame.sdk.core.OrderResult;
import com.baidu.bdgame.sdk.core.OrderStatusRequest;
import com.baidu.bdgame.sdk.core.PayConfigManager;
import com.baidu.bdgame.sdk.core.PayConfirmResult;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.PayOrderRequest;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.bdgame.sdk.core.UnbindCardRequest;
import com.baidu.bdgame.sdk.internal.BfbPayManager;
import com.baidu.bdgame.sdk.internal.CodeChecks;
import com.baidu.bdgame.sdk.internal.GameCardConfig;
import com.baidu.bdgame.sdk.internal.PayCallback;
import com.baidu.bdgame.sdk.internal.PaymentMethod;
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.widget.PayCenterLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay centre: what the cashier does. It loads the pay methods (PayConfigManager's cached channel
 * config), the user's activity offer and the announcements, and pays the order through the channel
 * the user picks: it places the channel's order and runs its pay (the wallet, a web page, a card, the
 * balance). Then the platform says whether the order was paid (OrderStatusRequest): the cashier ends
 * with 0 when it was and -3002 when it was not; -3001 when the user left it; the request's own code
 * when the platform could not be asked.
 */
public class PayCenterController {
    /**
     * Preset by start, so it remains the result when the user leaves before any payment reaches
     * checkStatus.
     */
    public static final int RESULT_CANCEL = -3001;
    public static final int RESULT_FAIL = -3002;

    private final ViewControllerManager manager;
    private final Context context;
    private final UserInfo user;
    private final PayOrderInfo order;
    private final String extra;
    /**
     * Bound to the main looper. The methods callback posts through it before touching fields and
     * the page.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ChannelListPage page;
    /**
     * True from load until a failure or onLoadFinished. The page reads it through isLoading and
     * getLoadingState.
     */
    private boolean loading;
    private List<PaymentMethod> methods = new ArrayList<PaymentMethod>();
    private ActivityListResult activities;
    private List<NameValuePair> announcements = new ArrayList<NameValuePair>();
    /**
     * Serial of a web payment that still has to be checked. It is set when the web page opens and
     * cleared by the next onResume.
     */
    private String webOrderSerial;

    public PayCenterController(ViewControllerManager manager, UserInfo user, PayOrderInfo order, String extra) {
        this.manager = manager;
        this.context = manager.getContext();
        this.user = user;
        this.order = order;
        this.extra = extra;
    }

    /** Opens the pay methods and loads them; until a payment ends, leaving is a cancel. */
    public void start() {
        // Set before anything else, so leaving the cashier at any point before a payment is
        // checked reports a cancel for this order.
        manager.setResult(RESULT_CANCEL, ResourceUtils.getString(context, "bdp_passport_pay_cancel"), order);
        page = new ChannelListPage(manager, this);
        manager.openPage(page, null);
        load();
    }

    /** The cashier is in front again: a payment made on a web page is checked now. */
    public void onResume() {
        // Cleared before checking, so a second resume does not check the same order again.
        if (webOrderSerial != null) {
            String serial = webOrderSerial;
            webOrderSerial = null;
            checkStatus(serial);
        }
    }

    public PayOrderInfo getOrder() {
        return order;
    }

    public UserInfo getUser() {
        return user;
    }

    public List<PaymentMethod> getMethods() {
        return methods;
    }

    public ActivityListResult getActivities() {
        return activities;
    }

    public List<NameValuePair> getAnnouncements() {
        return announcements;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getLoadingState() {
        // Only two states: whenever loading is false, the failed state is returned, whatever ended
        // the load.
        return loading ? PayCenterLoadingView.STATE_LOADING : PayCenterLoadingView.STATE_FAILED;
    }

    public void retry() {
        load();
    }

    public void goBack() {
        manager.onBackPressed();
    }

    private String text(String name) {
        return ResourceUtils.getString(context, name);
    }

    /** The methods first (the cached config, or the server's); then the offer and the announcements, which may fail. */
    private void load() {
        // Uses page, so load must follow start, which creates it.
        loading = true;
        page.onLoadingStarted();
        new PayConfigManager().queryPaymentMethods(context, new ApiCallback<List<PaymentMethod>>() {
            @Override
            public void onResult(final int code, String desc, final List<PaymentMethod> list) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page receives 0 when the query failed, and 1 when it succeeded but
                        // returned no methods.
                        if (code != 0) {
                            loading = false;
                            page.onLoadFailed(0);
                        } else if (list.isEmpty()) {
                            loading = false;
                            page.onLoadFailed(1);
                        } else {
                            // Only a non-empty list replaces methods, and only then does the chain
                            // go on to the offer.
                            methods = list;
                            loadOffers();
                        }
                    }
                });
            }
        });
    }

    private void loadOffers() {
        RequestDispatcher.getInstance().enqueue(ActivityListRequest.create(context, user.getAccessToken()),
                new ApiCallback<ActivityListResult>() {
                    @Override
                    public void onResult(int code, String desc, ActivityListResult result) {
                        // The result is stored whatever the code, so activities may be null. place
                        // and the list page both check for that.
                        activities = result;
                        new ConfigFetcher().fetchAnnouncements(context, new ApiCallback<List<NameValuePair>>() {
                            @Override
                            public void onResult(int code, String desc, List<NameValuePair> list) {
                                // A failed announcements request keeps the previous list, which is
                                // empty at first, and the load still finishes.
                                if (list != null) {
                                    announcements = list;
                                }
                                loading = false;
                                page.onLoadFinished();
                            }
                        });
                    }
                });
    }

    /** The channel of the method that takes an order of this amount; null when none does. */
    public PayOrderInfo2<?> channelFor(PaymentMethod method) {
        // The first channel in list order whose inclusive range holds the total wins. For example,
        // 500 cents fits a channel of 100 to 500 but not one of 501 to 1000.
        for (PayOrderInfo2<?> channel : method.getChannels()) {
            if (order.getTotalPriceCent() >= channel.getMinAmount() && order.getTotalPriceCent() <= channel.getMaxAmount()) {
                return channel;
            }
        }
        return null;
    }

    /** Pays through the method's channel: at once, or on the card page for a card. */
    public void pay(PaymentMethod method, final PayOrderInfo2<?> channel) {
        String id = method.getId();
        // Built anew for each payment from the game's order, so requests do not share one
        // instance.
        PaymentOrder payOrder = PaymentOrder.fromPayOrderInfo(order);
        if ("BaiduPay".equals(id)) {
            place(method, PayOrderRequest.create(context, channel, payOrder), new ApiCallback<ChannelCashOrderResponse>() {
                @Override
                public void onResult(int code, String desc, ChannelCashOrderResponse placed) {
                    payByWallet(placed);
                }
            });
        } else if ("AliPay".equals(id) || "TencentPay".equals(id) || "Mo9Pay".equals(id)) {
            // These three and BankCardPay differ only in the request class. Both routes open a web
            // page and are checked on resume.
            place(method, CashPayRequest2.create(context, channel, payOrder), webPay(channel));
        } else if ("BankCardPay".equals(id)) {
            place(method, CashPayAltRequest.create(context, channel, payOrder), webPay(channel));
        } else if ("BaiduBeanPay".equals(id) || "Bean91Pay".equals(id) || "KubiPay".equals(id)) {
            // One request class with three create variants, chosen by id. The balance payment is
            // checked right after it is placed, with no further step.
            CashPayRequest request = "BaiduBeanPay".equals(id) ? CashPayRequest.createBalancePay(context, channel, payOrder)
                    : "Bean91Pay".equals(id) ? CashPayRequest.createAccountPay(context, channel, payOrder)
                    : CashPayRequest.createCashPay(context, channel, payOrder);
            place(method, request, new ApiCallback<CashPayResult>() {
                @Override
                public void onResult(int code, String desc, CashPayResult placed) {
                    checkStatus(placed.getCashOrderSerial());
                }
            });
        } else if ("RechargeCardPay".equals(id) || "GameCardPay".equals(id) || "QuickPay".equals(id)) {
            // Card methods place nothing yet. The card page collects the details and calls back
            // payByCard, payByBoundCard or payByNewCard.
            manager.openPage(new CardPayPage(manager, this, method, channel), null);
        } else {
            ToastUtil.show(context, text("bdp_passport_pay_unsupport"));
        }
    }

    /**
     * Places the order: the offer that applies to the method and the game's extra data go with it.
     * Once placed, next goes on with the order; a refused order leaves the user on the cashier.
     */
    private <T> void place(PaymentMethod method, BasePayOrderRequest<T> request, final ApiCallback<T> next) {
        // The offer goes with the order only when its action type is non-zero and equals the
        // method's. A method of type 0 never gets it.
        if (activities != null && activities.getActionInfo() != null && method != null
                && method.getActionType() != 0 && method.getActionType() == activities.getActionType()) {
            request.setActionInfo(activities.getActionInfo());
        }
        // Only the value is set, carrying the game's extra string with every order.
        KeyValuePair callbackInfo = new KeyValuePair();
        callbackInfo.setValue(extra);
        request.setCallbackInfo(callbackInfo);
        manager.showLoading(text("bdp_paycenter_placing"));
        RequestDispatcher.getInstance().enqueue(request, new ApiCallback<T>() {
            @Override
            public void onResult(int code, String desc, T placed) {
                manager.hideLoading();
                // next runs only with code 0 and a non-null result. Otherwise the server's
                // description is toasted, and the user stays on the current page to try again.
                if (code == 0 && placed != null) {
                    next.onResult(code, desc, placed);
                } else {
                    ToastUtil.show(context, desc);
                }
            }
        });
    }

    private void payByWallet(final ChannelCashOrderResponse placed) {
        BfbPayManager.pay(manager.getActivity(), placed.getParameter(), placed.getChannelId(), new PayCallback<String>() {
            @Override
            public void onResult(int code, String message) {
                // Code 2 from the wallet only shows its message and stops. Any other code goes on
                // to ask the platform, because the wallet's answer alone does not end the cashier.
                if (code == 2) {
                    ToastUtil.show(context, message);
                } else {
                    checkStatus(placed.getCashOrderSerial());
                }
            }
        });
    }

    private ApiCallback<CashPayResult2> webPay(final PayOrderInfo2<?> channel) {
        return new ApiCallback<CashPayResult2>() {
            @Override
            public void onResult(int code, String desc, CashPayResult2 placed) {
                // The serial is stored before the page opens, so the check can run in onResume
                // when the cashier comes back to the front.
                webOrderSerial = placed.getCashOrderSerial();
                WebActivity.start(context, channel.getName(), placed.getJumpUrl());
            }
        };
    }

    /** A prepaid card (RechargeCardPay) or a game card: its number and password. */
    @SuppressWarnings("unchecked")
    public void payByCard(PaymentMethod method, PayOrderInfo2<?> channel, String cardNo, String cardPwd) {
        PaymentOrder payOrder = PaymentOrder.fromPayOrderInfo(order);
        ApiCallback<CardPayResult> next = new ApiCallback<CardPayResult>() {
            @Override
            public void onResult(int code, String desc, CardPayResult placed) {
                checkStatus(placed.getCashOrderSerial());
            }
        };
        // Only GameCardPay uses the password request with GameCardConfig data. Any other id that
        // reaches here uses the recharge-card request.
        if ("GameCardPay".equals(method.getId())) {
            BankCardPwdPayRequest request = BankCardPwdPayRequest.create(context, (PayOrderInfo2<GameCardConfig>) channel, payOrder);
            request.setCardNo(cardNo);
            request.setCardPwd(cardPwd);
            place(method, request, next);
        } else {
            BankCardPayRequest request = BankCardPayRequest.create(context, (PayOrderInfo2<RechargeCardConfig>) channel, payOrder);
            request.setCardNo(cardNo);
            request.setCardPwd(cardPwd);
            place(method, request, next);
        }
    }

    /** The cards the user has bound for quick pay. */
    public void loadBoundCards(PayOrderInfo2<?> channel, ApiCallback<List<BoundCard>> callback) {
        RequestDispatcher.getInstance().enqueue(BoundCardListRequest.create(context, channel, user.getAccessToken()), callback);
    }

    public void unbind(PayOrderInfo2<?> channel, BoundCard card, ApiCallback<Void> callback) {
        RequestDispatcher.getInstance().enqueue(UnbindCardRequest.create(context, channel, card, user.getAccessToken()), callback);
    }

    public void payByBoundCard(PaymentMethod method, PayOrderInfo2<?> channel, BoundCard card) {
        // Bound-card and new-card payments share confirm, so both may pass through the SMS step.
        place(method, BoundCardPayRequest.create(context, card, channel, PaymentOrder.fromPayOrderInfo(order)), confirm(channel));
    }

    public void payByNewCard(PaymentMethod method, PayOrderInfo2<?> channel, String cardNo, String validThru, String cvv2,
            String phone) {
        NewCardPayRequest request = NewCardPayRequest.create(context, channel, PaymentOrder.fromPayOrderInfo(order));
        request.setCardNo(cardNo);
        request.setValidThru(validThru);
        request.setCvv2(cvv2);
        request.setMobilePhone(phone);
        place(method, request, confirm(channel));
    }

    /** A card payment placed: the bank's SMS code first when it asks for one. */
    private ApiCallback<PayConfirmResult> confirm(final PayOrderInfo2<?> channel) {
        return new ApiCallback<PayConfirmResult>() {
            @Override
            public void onResult(int code, String desc, PayConfirmResult placed) {
                // With an SMS step, the code page calls confirmSms later. Without one, the payment
                // goes straight to finishCardPay.
                if (placed.getSmsConfirm()) {
                    manager.openPage(new SmsConfirmPage(manager, PayCenterController.this, channel, placed), null);
                } else {
                    finishCardPay(channel, placed);
                }
            }
        };
    }

    public void confirmSms(final PayOrderInfo2<?> channel, final PayConfirmResult placed, String code) {
        manager.showLoading(text("bdp_paycenter_placing"));
        RequestDispatcher.getInstance().enqueue(ConfirmCardPayRequest.create(context, channel,
                PaymentOrder.fromPayOrderInfo(order), placed, user.getAccessToken(), code), new ApiCallback<Void>() {
                    @Override
                    public void onResult(int code, String desc, Void data) {
                        manager.hideLoading();
                        // A rejected code only shows the message. Nothing here closes the SMS
                        // page, so the user can enter the code again.
                        if (code == 0) {
                            finishCardPay(channel, placed);
                        } else {
                            ToastUtil.show(context, desc);
                        }
                    }
                });
    }

    /** The bank is asked to settle the card payment; its answer is the platform's to give. */
    private void finishCardPay(PayOrderInfo2<?> channel, final PayConfirmResult placed) {
        RequestDispatcher.getInstance().enqueue(BankPayConfirmRequest.create(context, channel, placed, user.getAccessToken()),
                new ApiCallback<Void>() {
                    @Override
                    public void onResult(int code, String desc, Void data) {
                        // The bank's answer is ignored, and the platform's order status decides
                        // the result.
                        checkStatus(placed.getCashOrderSerial());
                    }
                });
    }

    /** Asks the platform whether the order is paid, and ends the cashier with its answer. */
    private void checkStatus(String cashOrderSerial) {
        manager.showLoading(text("bdp_paycenter_checking"));
        RequestDispatcher.getInstance().enqueue(OrderStatusRequest.createByCashSerial(context, user.getAccessToken(),
                cashOrderSerial), new ApiCallback<OrderResult>() {
                    @Override
                    public void onResult(int code, String desc, OrderResult result) {
                        // The order counts as paid only with code 0, a result and STATUS_SUCCESS.
                        // A code that CodeChecks.isValidCode accepts becomes RESULT_FAIL, with the
                        // status message or, without a result, the description. Any other code is
                        // passed through unchanged.
                        if (code == 0 && result != null && result.getStatus() == OrderResult.STATUS_SUCCESS) {
                            manager.showResult(0, text("bdp_passport_pay"), order);
                        } else if (CodeChecks.isValidCode(code)) {
                            manager.showResult(RESULT_FAIL, result != null ? result.getStatusMsg() : desc, order);
                        } else {
                            manager.showResult(code, desc, order);
                        }
                    }
                });
    }
}
