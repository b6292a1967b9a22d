package com.baidu.bdgame.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.bdgame.sdk.account.PayTest;
import com.baidu.bdgame.sdk.account.PlatformSdkTest;
import com.baidu.bdgame.sdk.account.SdkConfig;
import com.baidu.bdgame.sdk.core.ActionInfo;
import com.baidu.bdgame.sdk.core.ActivityListResult;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BaiduBeanOrderPage;
import com.baidu.bdgame.sdk.core.Balance;
import com.baidu.bdgame.sdk.core.BoundCard;
import com.baidu.bdgame.sdk.core.CardPayResult;
import com.baidu.bdgame.sdk.core.CashOrderResponse;
import com.baidu.bdgame.sdk.core.CashOrderResult;
import com.baidu.bdgame.sdk.core.CashPayResult;
import com.baidu.bdgame.sdk.core.CashPayResult2;
import com.baidu.bdgame.sdk.core.ChannelCashOrderResponse;
import com.baidu.bdgame.sdk.core.ConsumeOrderPage;
import com.baidu.bdgame.sdk.core.KeyValuePair;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.MergePaymentResult;
import com.baidu.bdgame.sdk.core.NameValuePair;
import com.baidu.bdgame.sdk.core.OrderResult;
import com.baidu.bdgame.sdk.core.GameApiTest;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.PayParams;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestHolder;
import com.baidu.bdgame.sdk.internal.GameCardConfig;
import com.baidu.platformsdk.BDPlatformUser;

import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PaymentOrder order = PaymentOrder.fromPayOrderInfo(PayTest.order("cp-9", "Gems", 600));

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        SdkConfig.initialized = false;
    }

    /** Calls the API, which must take the call, and waits for its answer, which must be 0; gives its data. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(Function<ApiCallback, Boolean> api) {
        Object[] got = new Object[3];
        assertTrue(api.apply((ApiCallback) (code, desc, data) -> {
            got[1] = desc;
            got[2] = data;
            got[0] = code;
        }));
        Await.until(() -> got[0] != null);
        assertEquals(String.valueOf(got[1]), 0, got[0]);
        return got[2];
    }

    @Test
    public void theProfileIsTheLoggedInUsersAndNoRequestIsTakenWithoutASession() {
        PlatformSdkTest.initAndLogIn(context, "sara");
        BDPlatformUser user = SdkApi.getUserInfo(context);
        assertEquals("sara", user.getDisplayName());
        assertFalse(user.isGuest());
        LoginManager.getInstance().getCurrentUser().setAccessToken("");
        assertNull(SdkApi.getUserInfo(context));
        assertFalse(SdkApi.requestDetail(context, (code, desc, data) -> { }));
        LoginManager.getInstance().clearCurrentUser();
        assertNull(SdkApi.getUserInfo(context));
        assertFalse(SdkApi.listItems(context, GameApiTest.channel("16", "8", null), (code, desc, data) -> { }));
    }

    @Test
    public void theConfigFetchesGiveTheStandInsValuesWithoutALogin() {
        BDGameSdkFacade.init(context, PlatformSdkTest.setting());
        Await.until(() -> BDGameSdkFacade.isSdkReady(context));
        assertEquals("http://pay.example/getpass?type=baidu", call(cb -> {
            SdkApi.fetchByCode(context, 0, cb);
            return true;
        }));
        assertEquals("400-000-0000", call(cb -> {
            SdkApi.fetchDefault(context, cb);
            return true;
        }));
        List<?> announcements = (List<?>) call(cb -> {
            SdkApi.fetchGameList(context, cb);
            return true;
        });
        assertEquals("Payments to the stand-in are never charged", ((NameValuePair) announcements.get(0)).getKey());
    }

    @Test
    public void theAccountQueriesGiveTheBalanceOffersAndPayPassword() {
        PlatformSdkTest.initAndLogIn(context, "sean");
        ActivityListResult offers = (ActivityListResult) call(cb -> SdkApi.requestPayment(context, cb));
        assertEquals("Beans for each payment this week", offers.getActivities().get(0).getKey());
        assertTrue(((JSONObject) call(cb -> SdkApi.requestPayResult(context, cb))).has("PaymentChannel"));
        Balance balance = (Balance) call(cb -> SdkApi.requestDetail(context, cb));
        assertEquals(125, balance.getNumerator());
        assertEquals(10, balance.getDenominator());
        assertEquals(0, ((RequestHolder) call(cb -> SdkApi.requestAccountInfo(context, cb))).getState());
        int mark = StandInServer.records().size();
        call(cb -> SdkApi.bindAccount(context, "135790", cb));
        assertTrue(Await.record(mark, "sdkapi.example 306 ").contains("\"PayPassword\":\"135790\""));
        assertEquals(2, ((RequestHolder) call(cb -> SdkApi.requestAccountInfo(context, cb))).getState());
        assertTrue(((PayParams) call(cb -> SdkApi.requestStatus(context, cb))).isEnabled());
        call(cb -> SdkApi.unbindAccount(context, "246810", cb));
        call(cb -> SdkApi.checkAccount(context, "975310", cb));
        assertTrue(Await.record(mark, "sdkapi.example 368 ").contains("\"PayPassword\":\"975310\""));
    }

    @Test
    public void theOrderSubmissionsEachPlaceAnUnpaidOrderThatTheOrderQueriesFind() {
        PlatformSdkTest.initAndLogIn(context, "seth");
        PayOrderInfo2<?> web = GameApiTest.channel("12", "7", null);
        KeyValuePair client = new KeyValuePair();
        client.setValue("extra-9");
        ActionInfo voucher = ActionInfo.fromString("voucher-5");
        int mark = StandInServer.records().size();
        String serial = ((ChannelCashOrderResponse) call(cb -> SdkApi.startCoupon(context, web, null, client, voucher, order, cb)))
                .getCashOrderSerial();
        String placed = Await.record(mark, "sdkapi.example 351 ");
        assertTrue(placed, placed.contains("\"ExtInfo\":\"extra-9\"") && placed.contains("\"ActionInfo\":\"voucher-5\""));
        assertTrue(((CashOrderResponse) call(cb -> SdkApi.startPrepay(context, web, null, client, voucher, order, cb))).getCashOrderSerial() != null);
        assertTrue(((CashPayResult2) call(cb -> SdkApi.startRefund(context, web, null, client, voucher, order, cb))).getJumpUrl() != null);
        assertTrue(((ChannelCashOrderResponse) call(cb -> SdkApi.startInvoice(context, web, null, client, voucher, order, cb))).getParameter() != null);
        assertTrue(((CashOrderResponse) call(cb -> SdkApi.startReport(context, web, null, client, voucher, order, cb))).getParameter() != null);
        assertTrue(((CashPayResult2) call(cb -> SdkApi.startShare(context, web, null, client, voucher, order, cb))).getJumpUrl() != null);
        assertTrue(((CashOrderResult) call(cb -> SdkApi.startRecord(context, web, null, client, voucher, order, cb))).getParameter() != null);
        assertTrue(((CashOrderResult) call(cb -> SdkApi.startLogin(context, web, null, client, voucher, order, cb))).getParameter() != null);
        PayOrderInfo2<?> beans = GameApiTest.channel("13", "1", null);
        assertEquals(125, ((CashPayResult) call(cb -> SdkApi.startCharge(context, beans, order, client, voucher, cb))).getAmount().getNumerator());
        assertTrue(((CashPayResult) call(cb -> SdkApi.startRecharge(context, beans, order, client, voucher, cb))).getCashOrderSerial() != null);
        assertTrue(((CashPayResult) call(cb -> SdkApi.startWithdraw(context, beans, order, client, voucher, cb))).getCashOrderSerial() != null);
        assertTrue(((CashPayResult) call(cb -> SdkApi.startTransfer(context, beans, order, client, voucher, cb))).getCashOrderSerial() != null);
        GameCardConfig card = new GameCardConfig();
        card.setBankId("GAME");
        PayOrderInfo2<GameCardConfig> game = GameApiTest.channel("15", "3", card);
        assertTrue(((CardPayResult) call(cb -> SdkApi.startSubmit(context, game, null, client, voucher, order, "1234", "5678", cb))).getCashOrderSerial() != null);
        assertTrue(((CardPayResult) call(cb -> SdkApi.startModify(context, GameApiTest.channel("14", "2", card), null, client, voucher, order, "1234", "5678", cb))).getCashOrderSerial() != null);
        call(cb -> SdkApi.startLog(context, GameApiTest.channel("14", "2", card), null, client, order, "5678", "1234", "voucher-5", cb));
        for (String command : new String[] {"352", "355", "354", "367", "350", "365", "368", "366", "361", "362"}) {
            Await.record(mark, "sdkapi.example " + command + " ");
        }

        OrderResult status = (OrderResult) call(cb -> SdkApi.queryItemList(context, serial, cb));
        assertEquals("cp-9", status.getCooperatorOrderSerial());
        assertEquals(0, status.getStatus());
        StandInServer.markPaid("cp-9");
        assertEquals(1, ((OrderResult) call(cb -> SdkApi.queryItems(context, "cp-9", cb))).getStatus());
        assertEquals(15, ((BaiduBeanOrderPage) call(cb -> SdkApi.requestLogin(context, null, null, 1, 20, cb))).getOrders().size());
        assertEquals(15, ((ConsumeOrderPage) call(cb -> SdkApi.requestSms(context, null, null, 1, 20, cb))).getOrderList().size());
        assertTrue(((MergePaymentResult) call(cb -> SdkApi.startCancel(context, client, voucher, order, cb))).getCashOrderSerial() != null);
    }

    @Test
    public void aNewCardPaysIsConfirmedBySmsIsBoundAndIsUnbound() {
        PlatformSdkTest.initAndLogIn(context, "stan");
        PayOrderInfo2<?> quick = GameApiTest.channel("16", "8", null);
        assertTrue(((List<?>) call(cb -> SdkApi.listItems(context, quick, cb))).isEmpty());
        int mark = StandInServer.records().size();
        com.baidu.bdgame.sdk.core.PayConfirmResult confirm = (com.baidu.bdgame.sdk.core.PayConfirmResult) call(
                cb -> SdkApi.startExchange(context, quick, "6222000011112222", "1230", "123", "13800000000", null, null, null, order, cb));
        assertTrue(confirm.getSmsConfirm());
        String sent = Await.record(mark, "sdkapi.example 358 ");
        assertTrue(sent, sent.contains("\"ValidThru\":\"1230\"") && sent.contains("\"MobilePhone\":\"13800000000\""));
        call(cb -> SdkApi.startConsumeItem(context, quick, null, confirm, "4321", null, null, order, cb));
        assertTrue(Await.record(mark, "sdkapi.example 360 ").contains("\"ValidateCode\":\"4321\""));
        call(cb -> SdkApi.startConsume(context, confirm, quick, order, cb));
        BoundCard card = (BoundCard) ((List<?>) call(cb -> SdkApi.listItems(context, quick, cb))).get(0);
        assertEquals("2222", card.getCardLast());
        assertTrue(((com.baidu.bdgame.sdk.core.PayConfirmResult) call(cb -> SdkApi.startPurchase(context, quick, card, null, null, null, order, cb)))
                .getBankOrderSerial() != null);
        call(cb -> SdkApi.startNotify(context, quick, card, cb));
        assertTrue(((List<?>) call(cb -> SdkApi.listOrders(context, quick, cb))).isEmpty());
    }

    @Test
    public void theBindVariantsOfTheCardFlowSendTheirOwnCommands() {
        PlatformSdkTest.initAndLogIn(context, "stella");
        PayOrderInfo2<?> quick = GameApiTest.channel("16", "8", null);
        int mark = StandInServer.records().size();
        PayConfirmResult confirm = (PayConfirmResult) call(
                cb -> SdkApi.startExchangeAlt(context, quick, "6222000033334444", "13800000000", "110101199001011234", "Sara", null, null, null, order, cb));
        String sent = Await.record(mark, "sdkapi.example 379 ");
        assertTrue(sent, sent.contains("\"IdCard\":\"110101199001011234\"") && sent.contains("\"RealName\":\"Sara\""));
        call(cb -> SdkApi.startConsumeItemAlt(context, quick, null, confirm, "8765", null, null, order, cb));
        assertTrue(Await.record(mark, "sdkapi.example 381 ").contains("\"ValidateCode\":\"8765\""));
        call(cb -> SdkApi.startConsumeAlt(context, confirm, quick, order, cb));
        Await.record(mark, "sdkapi.example 382 ");
        BankCardInfo card = (BankCardInfo) ((List<?>) call(cb -> SdkApi.listOrders(context, quick, cb))).get(0);
        assertEquals("4444", card.getCardLast());
        assertTrue(((PayConfirmResult) call(cb -> SdkApi.startPurchaseAlt(context, quick, card, null, null, null, order, cb))).getCashOrderSerial() != null);
        call(cb -> SdkApi.startNotifyAlt(context, quick, card, cb));
        assertTrue(((List<?>) call(cb -> SdkApi.listOrders(context, quick, cb))).isEmpty());
    }
}
