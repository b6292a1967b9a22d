/*
 * Exercises the SdkApi account, order and card calls against the test server after init and login.
 * Each call goes through the call helper, which requires the method to accept the request and the
 * server to answer 0. The helper hands back the answer's data for the test to cast. Records logged
 * after a mark are searched by command number to check what each request sent. Every payment call
 * uses the shared order, which is built from a cooperator serial, a name and an amount.
 */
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
import com.baidu.bdgame.sdk.core.CashPayResult;
import com.baidu.bdgame.sdk.core.ChannelCashOrderResponse;
import com.baidu.bdgame.sdk.core.ConsumeOrderPage;
import com.baidu.bdgame.sdk.core.KeyValuePair;
import com.baidu.bdgame.sdk.core.LoginManager;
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
        // Each test starts logged out with SdkConfig uninitialised, so initAndLogIn performs a
        // fresh setup.
        LoginManager.getInstance().clearCurrentUser();
        SdkConfig.initialized = false;
    }

    /** Calls the API, which must take the call, and waits for its answer, which must be 0; gives its data. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(Function<ApiCallback, Boolean> api) {
        Object[] got = new Object[3];
        // A false return fails the test at once, before any wait.
        assertTrue(api.apply((ApiCallback) (code, desc, data) -> {
            got[1] = desc;
            got[2] = data;
            // The code is stored last because the wait below polls it, so desc and data are
            // already set when the wait ends.
            got[0] = code;
        }));
        Await.until(() -> got[0] != null);
        // On a non-zero code, the failure message is the answer's text.
        assertEquals(String.valueOf(got[1]), 0, got[0]);
        return got[2];
    }

    @Test
    public void theProfileIsTheLoggedInUsersAndNoRequestIsTakenWithoutASession() {
        PlatformSdkTest.initAndLogIn(context, "sara");
        BDPlatformUser user = SdkApi.getUserInfo(context);
        assertEquals("sara", user.getDisplayName());
        assertFalse(user.isGuest());
        // With an empty access token the profile is null, and a request method returns false,
        // refusing the call.
        LoginManager.getInstance().getCurrentUser().setAccessToken("");
        assertNull(SdkApi.getUserInfo(context));
        assertFalse(SdkApi.requestPlainBalance(context, (code, desc, data) -> { }));
        LoginManager.getInstance().clearCurrentUser();
        // After logout the profile is also null, and the card list call is refused too.
        assertNull(SdkApi.getUserInfo(context));
        assertFalse(SdkApi.listBoundCards(context, GameApiTest.channel("16", "8", null), (code, desc, data) -> { }));
    }

    @Test
    public void theAccountQueriesGiveTheBalanceOffersAndPayPassword() {
        PlatformSdkTest.initAndLogIn(context, "sean");
        ActivityListResult offers = (ActivityListResult) call(cb -> SdkApi.requestActivities(context, cb));
        assertEquals("Beans for each payment this week", offers.getActivities().get(0).getKey());
        assertTrue(((JSONObject) call(cb -> SdkApi.requestPaymentChannels(context, cb))).has("PaymentChannel"));
        // The password state is 0 before a pay password is set and 2 after setPayPassword, whose
        // command 306 carries the new password.
        assertEquals(0, ((RequestHolder) call(cb -> SdkApi.requestPasswordBalance(context, cb))).getState());
        int mark = StandInServer.records().size();
        call(cb -> SdkApi.setPayPassword(context, "135790", cb));
        assertTrue(Await.record(mark, "sdkapi.example 306 ").contains("\"PayPassword\":\"135790\""));
        assertEquals(2, ((RequestHolder) call(cb -> SdkApi.requestPasswordBalance(context, cb))).getState());
        assertTrue(((PayParams) call(cb -> SdkApi.requestFlagBalance(context, cb))).isEnabled());
        call(cb -> SdkApi.changePayPassword(context, "246810", cb));
        call(cb -> SdkApi.resetPayPassword(context, "975310", cb));
        // resetPayPassword sends command 368 with the new password. The change call is checked
        // only for its answer of 0.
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
        // startCoupon places the order with command 351, passing the client extra as ExtInfo and
        // the voucher as ActionInfo. It returns the cash order serial that the status query below
        // uses.
        String serial = ((ChannelCashOrderResponse) call(cb -> SdkApi.startCoupon(context, web, null, client, voucher, order, cb)))
                .getCashOrderSerial();
        String placed = Await.record(mark, "sdkapi.example 351 ");
        assertTrue(placed, placed.contains("\"ExtInfo\":\"extra-9\"") && placed.contains("\"ActionInfo\":\"voucher-5\""));
        PayOrderInfo2<?> beans = GameApiTest.channel("13", "1", null);
        // Password pay on the beans channel yields a serial that starts with "C".
        assertTrue(((CashPayResult) call(cb -> SdkApi.startPasswordPay(context, beans, order, client, voucher, cb))).getCashOrderSerial().startsWith("C"));
        GameCardConfig card = new GameCardConfig();
        card.setBankId("GAME");
        // The game card call is checked only for its answer of 0 and for sending command 362.
        call(cb -> SdkApi.startLog(context, GameApiTest.channel("14", "2", card), null, client, order, "5678", "1234", "voucher-5", cb));
        Await.record(mark, "sdkapi.example 362 ");

        // Before payment the order status is 0; after markPaid, the query by cooperator serial
        // gives 1.
        OrderResult status = (OrderResult) call(cb -> SdkApi.queryItemList(context, serial, cb));
        assertEquals("cp-9", status.getCooperatorOrderSerial());
        assertEquals(0, status.getStatus());
        StandInServer.markPaid("cp-9");
        assertEquals(1, ((OrderResult) call(cb -> SdkApi.queryItems(context, "cp-9", cb))).getStatus());
        // Both order pages, asked for page 1 with 20 per page, hold three entries.
        assertEquals(3, ((BaiduBeanOrderPage) call(cb -> SdkApi.queryBeanOrders(context, null, null, 1, 20, cb))).getOrders().size());
        assertEquals(3, ((ConsumeOrderPage) call(cb -> SdkApi.queryConsumeOrders(context, null, null, 1, 20, cb))).getOrderList().size());
    }

    @Test
    public void theBindVariantsOfTheCardFlowSendTheirOwnCommands() {
        PlatformSdkTest.initAndLogIn(context, "stella");
        PayOrderInfo2<?> quick = GameApiTest.channel("16", "8", null);
        int mark = StandInServer.records().size();
        // A new-card payment sends command 379 with the identity number and real name. It returns
        // the confirm result that the SMS confirm, consume and bound-card steps reuse.
        PayConfirmResult confirm = (PayConfirmResult) call(
                cb -> SdkApi.startNewCardPayAlt(context, quick, "6222000033334444", "13800000000", "110101199001011234", "Sara", null, null, null, order, cb));
        String sent = Await.record(mark, "sdkapi.example 379 ");
        assertTrue(sent, sent.contains("\"IdCard\":\"110101199001011234\"") && sent.contains("\"RealName\":\"Sara\""));
        call(cb -> SdkApi.startSmsConfirmAlt(context, quick, null, confirm, "8765", null, null, order, cb));
        // The SMS confirm goes out as command 381 carrying the validation code; consume follows as
        // command 382.
        assertTrue(Await.record(mark, "sdkapi.example 381 ").contains("\"ValidateCode\":\"8765\""));
        call(cb -> SdkApi.startConsumeAlt(context, confirm, quick, order, cb));
        Await.record(mark, "sdkapi.example 382 ");
        // listOrders on the quick channel returns the bound cards, and the card just used shows
        // the last four digits of its number.
        BankCardInfo card = (BankCardInfo) ((List<?>) call(cb -> SdkApi.listOrders(context, quick, cb))).get(0);
        assertEquals("4444", card.getCardLast());
        assertTrue(((PayConfirmResult) call(cb -> SdkApi.startBoundCardPayAlt(context, quick, card, null, null, null, order, cb))).getCashOrderSerial() != null);
        // After unbinding, the same list is empty.
        call(cb -> SdkApi.startUnbindCardAlt(context, quick, card, cb));
        assertTrue(((List<?>) call(cb -> SdkApi.listOrders(context, quick, cb))).isEmpty());
    }
}
