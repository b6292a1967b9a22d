/*
 * Calls each group of GameApi methods against StandInServer and checks what reaches the callback;
 * most tests log a user in first. Every call takes an ApiCallback, here an Answer, whose ok()
 * waits for the result, asserts code 0 and then gives the data. setUp starts the server, drops the
 * current user and clears SdkConfig.initialized, so each test that needs a user logs in through
 * PlatformSdkTest.initAndLogIn itself. Orders come from PayTest.order through
 * PaymentOrder.fromPayOrderInfo, and pay channels come from channel(). Several tests feed one
 * call's result into the next, such as a confirm result into a sync.
 */
package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.bdgame.sdk.account.PayTest;
import com.baidu.bdgame.sdk.account.PlatformSdkTest;
import com.baidu.bdgame.sdk.account.SdkConfig;
import com.baidu.bdgame.sdk.internal.GameCardConfig;
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

/** Each call group of GameApi, from a logged-in game to the stand-in platform and back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** What the callback got. */
    static class Answer<T> implements ApiCallback<T> {
        /**
         * Holds what onResult was given, so the test thread can wait for it; code is boxed, and
         * null means no answer has come yet.
         */
        Integer code;
        String desc;
        T data;

        @Override
        public void onResult(int code, String desc, T data) {
            this.desc = desc;
            this.data = data;
            // Set last: ok() waits for code to be non-null, so desc and data are already stored
            // when the wait ends.
            this.code = code;
        }

        /** Waits for the answer, which must be a success, and gives its data. */
        T ok() {
            Await.until(() -> code != null);
            // desc becomes the assertion message, so a nonzero code shows its description in the
            // failure.
            assertEquals(desc, 0, (int) code);
            return data;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        // Cleared so that initAndLogIn runs a full init in each test.
        SdkConfig.initialized = false;
    }

    /**
     * Builds a pay channel from its pay id, pay type and type-specific config, e.g. channel("14",
     * "2", phoneCard) carries a RechargeCardConfig.
     */
    public static <T> PayOrderInfo2<T> channel(String payId, String payType, T config) {
        PayOrderInfo2<T> channel = new PayOrderInfo2<T>();
        channel.setPayId(payId);
        channel.setPayType(payType);
        channel.setConfig(config);
        return channel;
    }

    /**
     * Wraps a PayTest order with the product "gems" and the given price, e.g. 300 comes back below
     * as getOrderPriceCent 300.
     */
    private static PaymentOrder order(String serial, long cents) {
        return PaymentOrder.fromPayOrderInfo(PayTest.order(serial, "gems", cents));
    }

    @Test
    public void loggedOutTheCallsSendNothing() {
        // With nobody logged in there is no session, and the calls return false.
        assertNull(GameApi.getSession(context));
        assertFalse(GameApi.fetchBalance(context, new Answer<Balance>()));
        assertFalse(GameApi.submitMergePayment(context, null, null, order("g0", 100), new Answer<MergePaymentResult>()));
    }

    @Test
    public void userConfigAndAccountCallsGiveThePlatformsValues() {
        PlatformSdkTest.initAndLogIn(context, "viewer");
        // The session's display name is the name used to log in.
        assertEquals("viewer", GameApi.getSession(context).getDisplayName());

        Answer<String> payPassword = new Answer<String>();
        GameApi.fetchPayPasswordConfig(context, 0, payPassword);
        assertEquals("http://pay.example/getpass?type=baidu", payPassword.ok());
        Answer<String> phone = new Answer<String>();
        GameApi.fetchServicePhone(context, phone);
        assertEquals("400-000-0000", phone.ok());
        Answer<List<NameValuePair>> announcements = new Answer<List<NameValuePair>>();
        GameApi.fetchAnnouncements(context, announcements);
        assertEquals("Payments to the stand-in are never charged", announcements.ok().get(0).getKey());

        Answer<ActivityListResult> profile = new Answer<ActivityListResult>();
        assertTrue(GameApi.fetchActivityList(context, profile));
        assertEquals(1, profile.ok().getActivities().size());
        Answer<Balance> balance = new Answer<Balance>();
        assertTrue(GameApi.fetchBalance(context, balance));
        balance.ok();
        Answer<RequestHolder> summary = new Answer<RequestHolder>();
        assertTrue(GameApi.fetchPasswordBalance(context, summary));
        assertEquals(RequestHolder.STATE_IDLE, summary.ok().getState());
        Answer<PayParams> history = new Answer<PayParams>();
        assertTrue(GameApi.fetchFlagBalance(context, history));
        assertFalse(history.ok().isEnabled());
    }

    @Test
    public void thePayPasswordIsSetChangedAndReset() {
        PlatformSdkTest.initAndLogIn(context, "gamer");
        // Mark is taken before the three calls, so the lookup below searches only their records.
        int mark = StandInServer.records().size();
        Answer<Void> set = new Answer<Void>();
        assertTrue(GameApi.setPayPassword(context, "111111", set));
        set.ok();
        Answer<Void> changed = new Answer<Void>();
        assertTrue(GameApi.changePayPassword(context, "222222", changed));
        changed.ok();
        Answer<Void> reset = new Answer<Void>();
        assertTrue(GameApi.resetPayPassword(context, "333333", reset));
        reset.ok();
        // A record with this prefix after the mark carries 333333, the password given to
        // resetPayPassword.
        assertTrue(Await.record(mark, "sdkapi.example 368 ").contains("\"PayPassword\":\"333333\""));
    }

    @Test
    public void eachOrderCallPlacesAnUnpaidOrderAndGivesItsSerial() {
        PlatformSdkTest.initAndLogIn(context, "gamer");
        // The same channel and price go to three calls, each with its own game serial, g1 to g3.
        PayOrderInfo2<?> beans = channel("13", "1", null);
        Answer<CashPayResult> task = new Answer<CashPayResult>();
        assertTrue(GameApi.submitCashPay(context, beans, order("g1", 600), null, null, task));
        // Serials handed back start with C here; the bank-card order further down starts with B.
        assertTrue(task.ok().getCashOrderSerial().startsWith("C"));
        Answer<CashPayResult> batch = new Answer<CashPayResult>();
        assertTrue(GameApi.submitAccountPay(context, beans, order("g2", 600), null, null, batch));
        Balance left = batch.ok().getAmount();
        // The amount is a fraction; numerator over denominator must be 12.5 within 1e-9, e.g.
        // 25/2.
        assertEquals(12.5, left.getNumerator() / (double) left.getDenominator(), 1e-9);
        Answer<CashPayResult> deferred = new Answer<CashPayResult>();
        assertTrue(GameApi.submitBalancePay(context, beans, order("g3", 600), null, null, deferred));
        deferred.ok();

        // The five calls on this channel hand back a parameter string or a jump URL, and each is
        // checked for the order's values.
        PayOrderInfo2<?> web = channel("12", "7", null);
        Answer<ChannelCashOrderResponse> placed = new Answer<ChannelCashOrderResponse>();
        assertTrue(GameApi.submitOrder(context, web, null, null, null, order("g4", 600), placed));
        // total_amount carries the order's price of 600 unchanged.
        assertTrue(placed.ok().getParameter().contains("total_amount=600"));
        Answer<CashOrderResponse> payment = new Answer<CashOrderResponse>();
        assertTrue(GameApi.submitPayment(context, web, null, null, null, order("g5", 600), payment));
        assertTrue(payment.ok().getParameter().contains("goods_name=gems"));
        Answer<CashOrderResult> alternate = new Answer<CashOrderResult>();
        assertTrue(GameApi.submitAlternatePayment(context, web, null, null, null, order("g6", 600), alternate));
        assertTrue(alternate.ok().getParameter().startsWith("order_no=C"));
        Answer<CashPayResult2> refund = new Answer<CashPayResult2>();
        assertTrue(GameApi.submitRefund(context, web, null, null, null, order("g7", 600), refund));
        assertTrue(refund.ok().getJumpUrl().startsWith("http://pay.example/cashier?order_no=C"));
        Answer<CashPayResult2> rating = new Answer<CashPayResult2>();
        assertTrue(GameApi.submitRating(context, web, null, null, null, order("g8", 600), rating));
        assertTrue(rating.ok().getJumpUrl().startsWith("http://pay.example/cashier"));
        Answer<MergePaymentResult> simple = new Answer<MergePaymentResult>();
        // The merge payment takes no channel and still returns a serial starting with C.
        assertTrue(GameApi.submitMergePayment(context, null, null, order("g9", 600), simple));
        assertTrue(simple.ok().getCashOrderSerial().startsWith("C"));

        // The card payments set a bank id in the channel config and pass two card strings: 17 and
        // 18 digits for the phone card, 16 each for the game card.
        RechargeCardConfig phoneCard = new RechargeCardConfig();
        phoneCard.setBankId("PHONE");
        Answer<CardPayResult> comment = new Answer<CardPayResult>();
        assertTrue(GameApi.submitPrepaidCardPay(context, channel("14", "2", phoneCard), null, null, null, order("g10", 1000),
                "12345678901234567", "123456789012345678", comment));
        assertTrue(comment.ok().getCashOrderSerial().startsWith("C"));
        GameCardConfig gameCard = new GameCardConfig();
        gameCard.setBankId("GAME");
        Answer<CardPayResult> feedback = new Answer<CardPayResult>();
        assertTrue(GameApi.submitGameCardPay(context, channel("15", "3", gameCard), null, null, null, order("g11", 500),
                "1234567890123456", "1234567890123456", feedback));
        assertTrue(feedback.ok().getCashOrderSerial().startsWith("C"));
    }

    @Test
    public void aBankCardIsAddedPaidWithConfirmedAndRemoved() {
        PlatformSdkTest.initAndLogIn(context, "carder");
        PayOrderInfo2<?> bank = channel("16", "8", null);
        Answer<PayConfirmResult> added = new Answer<PayConfirmResult>();
        assertTrue(GameApi.submitNewCardPay(context, bank, "6222000011112222", "12/30", "123", "13800000000",
                null, null, null, order("b1", 600), added));
        // The new-card payment answers with getSmsConfirm true, so it is finished by
        // submitSyncWithKey with a code.
        assertTrue(added.ok().getSmsConfirm());
        Answer<Void> confirmed = new Answer<Void>();
        // Uses the same order b1 and the previous call's result, together with the code 123456.
        assertTrue(GameApi.submitSyncWithKey(context, bank, null, added.data, "123456", null, null, order("b1", 600), confirmed));
        confirmed.ok();

        Answer<List<BoundCard>> cards = new Answer<List<BoundCard>>();
        assertTrue(GameApi.fetchBoundCards(context, bank, cards));
        BoundCard card = cards.ok().get(0);
        // The bound card shows the last four digits of 6222000011112222.
        assertEquals("2222", card.getCardLast());
        Answer<PayConfirmResult> paid = new Answer<PayConfirmResult>();
        assertTrue(GameApi.submitBoundCardPay(context, bank, card, null, null, null, order("b2", 600), paid));
        assertTrue(paid.ok().getBankOrderSerial().startsWith("B"));
        Answer<Void> synced = new Answer<Void>();
        // The sync takes the bound-card pay result and the same order b2.
        assertTrue(GameApi.submitSync(context, paid.data, bank, order("b2", 600), synced));
        synced.ok();

        Answer<Void> removed = new Answer<Void>();
        assertTrue(GameApi.unbindCard(context, bank, card, removed));
        removed.ok();
        Answer<List<BoundCard>> none = new Answer<List<BoundCard>>();
        GameApi.fetchBoundCards(context, bank, none);
        // After the unbind the list is null or empty; ok() runs first, so data is read only once
        // the answer has come.
        assertTrue(none.ok() == null || none.data.isEmpty());
    }

    @Test
    public void recordsAndOrderStatusShowAnOrderUnpaidUntilItIsPaid() {
        PlatformSdkTest.initAndLogIn(context, "recorder");
        Answer<CashPayResult> task = new Answer<CashPayResult>();
        GameApi.submitCashPay(context, channel("13", "1", null), order("r1", 300), null, null, task);
        // The cash serial of r1; the record calls below look the order up by this serial and by
        // the game serial r1.
        String serial = task.ok().getCashOrderSerial();

        Answer<OrderResult> status = new Answer<OrderResult>();
        assertTrue(GameApi.fetchRecord(context, serial, status));
        // Unpaid, the order is STATUS_SUBMIT, and its price is kept in cents.
        assertEquals(OrderResult.STATUS_SUBMIT, status.ok().getStatus());
        assertEquals(300, status.data.getOrderPriceCent());
        // Marks the order paid on the server; the detail call by game serial r1 then reports
        // STATUS_SUCCESS.
        StandInServer.markPaid(serial);
        Answer<OrderResult> paid = new Answer<OrderResult>();
        assertTrue(GameApi.fetchRecordDetail(context, "r1", paid));
        assertEquals(OrderResult.STATUS_SUCCESS, paid.ok().getStatus());
        Answer<MergePaymentResult> merged = new Answer<MergePaymentResult>();
        GameApi.submitMergePayment(context, null, null, order("r2", 500), merged);
        String mergedSerial = merged.ok().getCashOrderSerial();

        Answer<BaiduBeanOrderPage> beans = new Answer<BaiduBeanOrderPage>();
        assertTrue(GameApi.queryRecords(context, null, null, 2, 1, beans));
        BaiduBeanOrder older = beans.ok().getOrders().get(0);
        // The first order on this page is r1's, on channel Beans, with 2 pages in all; the first
        // order on the consume page below is the merged r2 order, named Merged payment.
        assertEquals(serial + " Beans 2", older.getOrderSerial() + " " + older.getChannel() + " " + beans.data.getTotalPage());
        Answer<ConsumeOrderPage> consumed = new Answer<ConsumeOrderPage>();
        assertTrue(GameApi.queryRecordsPage(context, null, null, 1, 1, consumed));
        ConsumeOrder newer = consumed.ok().getOrderList().get(0);
        assertEquals(mergedSerial + " Merged payment", newer.getCashOrderSerial() + " " + newer.getPayName());
    }
}
