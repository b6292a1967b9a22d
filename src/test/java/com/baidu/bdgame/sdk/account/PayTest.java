/*
 * Robolectric tests of the payment flow through PlatformSdk.pay, with StandInServer started and
 * the user payer logged in before each test. A payment starts AssistActivity, which starts
 * AuthenticateActivity and then CashierDeskActivity for a result. The screen helper builds each of
 * those screens, and Screen.end passes the screen's result back, after which the pay callback has
 * filled response. The tests cover the wallet, a card payment confirmed by SMS with its bound
 * card, leaving the cashier, refusals, the balance and the user centre's screens.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.AuthenticateActivity;
import com.baidu.platformsdk.BaiduBeanDetailActivity;
import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.OrderDetailActivity;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Code, description and data of the last pay callback, written by pay and read after a screen
     * ends.
     */
    private final Object[] response = new Object[3];

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        // Set back to false so that initAndLogIn starts from an SDK that is not initialized.
        SdkConfig.initialized = false;
        PlatformSdkTest.initAndLogIn(context, "payer");
    }

    /**
     * Builds an order from the cooperator serial, product name and total price in cents; 600 cents
     * shows as 6.00 in the order list.
     */
    public static PayOrderInfo order(String serial, String product, long cents) {
        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial(serial);
        order.setProductName(product);
        order.setTotalPriceCent(cents);
        return order;
    }

    private void pay(PayOrderInfo order) {
        // pay returns true here, and its callback copies all three arguments into response.
        assertTrue(PlatformSdk.pay(context, order, "extra-1", (code, desc, data) -> {
            response[0] = code;
            response[1] = desc;
            response[2] = data;
        }));
    }

    /** The next AssistActivity started; null when none is. */
    static Intent nextAssist() {
        // getNextStartedActivity removes the next recorded intent, so the loop drops every other
        // started activity until it reaches an AssistActivity intent or null.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !AssistActivity.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** Runs the screen the next AssistActivity starts, builds it, and hands its result back when it ends. */
    static <T extends Activity> Screen<T> screen(Class<T> type) {
        Intent started = nextAssist();
        // The AssistActivity is built from the started intent; the screen it starts for a result
        // is checked to be of type and is built from that same intent.
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, started).setup().get();
        ShadowActivity.IntentForResult forResult = shadowOf(assist).getNextStartedActivityForResult();
        assertEquals(type.getName(), forResult.intent.getComponent().getClassName());
        return new Screen<T>(assist, forResult.intent, Robolectric.buildActivity(type, forResult.intent).setup().get());
    }

    static final class Screen<T extends Activity> {
        final AssistActivity assist;
        final Intent intent;
        final T activity;

        Screen(AssistActivity assist, Intent intent, T activity) {
            this.assist = assist;
            this.intent = intent;
            this.activity = activity;
        }

        /**
         * Payment method buttons are found by view tag, such as BaiduPay; other widgets are found
         * by the resource id that ResourceUtils.getId resolves from a name.
         */
        View find(Object tag) {
            return activity.getWindow().getDecorView().findViewWithTag(tag);
        }

        View view(String id) {
            return activity.findViewById(ResourceUtils.getId(activity, id));
        }

        /**
         * Waits until the screen finishes, then hands its result code and intent to the
         * AssistActivity, because Robolectric does not deliver them by itself; the tests read
         * response only after this.
         */
        void end() {
            Await.until(activity::isFinishing);
            shadowOf(assist).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
    }

    /** The checks passed: authentication, then the cashier, with the methods of the stand-in. */
    private Screen<CashierDeskActivity> cashier(PayOrderInfo order) {
        // The authentication screen ends first; the cashier is returned once a view tagged
        // BaiduPay exists.
        pay(order);
        screen(AuthenticateActivity.class).end();
        Screen<CashierDeskActivity> cashier = screen(CashierDeskActivity.class);
        Await.until(() -> cashier.find("BaiduPay") != null);
        return cashier;
    }

    private AlertDialog wallet(Screen<CashierDeskActivity> cashier) {
        // Tapping the wallet shows a progress dialog first; the first later dialog that is not a
        // ProgressDialog is the one returned.
        cashier.find("BaiduPay").performClick();
        Await.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertEveryChannel(Screen<CashierDeskActivity> cashier) {
        // The six method tags, besides BaiduPay, that the cashier must show.
        for (String method : new String[] {"AliPay", "BaiduBeanPay", "RechargeCardPay", "GameCardPay", "QuickPay", "BankCardPay"}) {
            assertNotNull(method, cashier.find(method));
        }
    }

    @Test
    public void theWalletPaysNothingSoTheGameIsToldThePaymentFailed() {
        int mark = StandInServer.records().size();
        Screen<CashierDeskActivity> cashier = cashier(order("cp-1", "Gems", 600));
        assertEveryChannel(cashier);
        AlertDialog wallet = wallet(cashier);
        // The order request, the record starting 'sdkapi.example 351 ', carries the game's serial,
        // the extra info given to pay, and 600 as both TotalAmount and BankAmount.
        String placed = Await.record(mark, "sdkapi.example 351 ");
        assertTrue(placed, placed.contains("\"CooperatorOrderSerial\":\"cp-1\"") && placed.contains("\"ExtInfo\":\"extra-1\"")
                && placed.contains("\"TotalAmount\":\"600\",\"BankAmount\":\"600\""));
        // Confirming the wallet with nothing paid ends the cashier with -31 and unpaid, and the
        // data given back is the order itself.
        wallet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cashier.end();
        assertEquals(-31, response[0]);
        assertEquals("unpaid", response[1]);
        assertEquals("cp-1", ((PayOrderInfo) response[2]).getCooperatorOrderSerial());
    }

    @Test
    public void anOrderTheTestMarksPaidEndsTheSameFlowWith0() {
        Screen<CashierDeskActivity> cashier = cashier(order("cp-2", "Gems", 600));
        AlertDialog wallet = wallet(cashier);
        // Marking cp-2 paid before the confirm tap makes the same flow end with 0.
        StandInServer.markPaid("cp-2");
        wallet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cashier.end();
        assertEquals(0, response[0]);
    }

    @Test
    public void aCardPaymentIsConfirmedBySmsAndStaysUnpaidAndTheBoundCardIsUnboundByAHold() {
        int mark = StandInServer.records().size();
        Screen<CashierDeskActivity> cashier = cashier(order("cp-3", "Gems", 600));
        cashier.find("QuickPay").performClick();
        // Waits for the request 'sdkapi.example 357 ' that opening QuickPay sends.
        Await.record(mark, "sdkapi.example 357 ");
        ((EditText) cashier.view("edt_card_no")).setText("6222000011112222");
        ((EditText) cashier.view("edt_valid_thru")).setText("1230");
        ((EditText) cashier.view("edt_cvv2")).setText("12");
        // With a two-digit CVV the submit sends no 'sdkapi.example 358 ' request, which Await.find
        // shows by returning null.
        cashier.view("btn_submit").performClick();
        assertNull(Await.find(mark, "sdkapi.example 358 "));
        ((EditText) cashier.view("edt_cvv2")).setText("123");
        ((EditText) cashier.view("edt_phone")).setText("13800000000");
        // After a three-digit CVV and a phone number, the submit leads to the SMS code field.
        cashier.view("btn_submit").performClick();
        Await.until(() -> cashier.view("edt_verifycode") != null);
        ((EditText) cashier.view("edt_verifycode")).setText("4321");
        cashier.view("btn_submit").performClick();
        cashier.end();
        // The SMS code goes out as ValidateCode in 'sdkapi.example 360 ', 'sdkapi.example 363 '
        // follows, and the game still gets -31.
        assertTrue(Await.record(mark, "sdkapi.example 360 ").contains("\"ValidateCode\":\"4321\""));
        Await.record(mark, "sdkapi.example 363 ");
        assertEquals(-31, response[0]);
        // A second order lists the card used before as one line with its last four digits: 2222
        // from 6222000011112222.
        Screen<CashierDeskActivity> next = cashier(order("cp-8", "Gems", 600));
        next.find("QuickPay").performClick();
        ViewGroup cards = (ViewGroup) next.view("lin_items");
        Await.until(() -> cards.getChildCount() == 1);
        assertEquals("Bank card **** 2222", ((TextView) cards.getChildAt(0)).getText().toString());
        // A long press on that line sends 'sdkapi.example 364 ' and empties the list.
        cards.getChildAt(0).performLongClick();
        Await.record(mark, "sdkapi.example 364 ");
        Await.until(() -> cards.getChildCount() == 0);
    }

    /** The next cashier's announcements come from the cache, on the main thread as a request's answer does. */
    @Test
    public void leavingTheCashierCancelsAndTheNextOneShowsEveryChannel() {
        Screen<CashierDeskActivity> cashier = cashier(order("cp-4", "Gems", 600));
        // Back on the cashier cancels the payment, and the game gets -30.
        cashier.activity.onBackPressed();
        cashier.end();
        assertEquals(-30, response[0]);
        assertEveryChannel(cashier(order("cp-7", "Gems", 600)));
    }

    @Test
    public void anAmountOverTheLimitOrAnEmptyProductNameIsRefused() {
        // 10000001 cents is over the limit; the refusal comes after the authentication screen
        // ends, with -31 and a message.
        pay(order("cp-5", "Gems", 10000001));
        screen(AuthenticateActivity.class).end();
        assertEquals(-31, response[0]);
        assertEquals("The amount is over the limit", response[1]);
        // An empty product name is refused too, with no order data, and no further AssistActivity
        // is started.
        pay(order("cp-6", "", 600));
        screen(AuthenticateActivity.class).end();
        assertEquals(-31, response[0]);
        assertNull(response[2]);
        assertNull(nextAssist());
    }

    @Test
    public void checkBalanceGivesTheStandInsBalanceInCents() {
        Object[] balance = new Object[1];
        // The balance arrives in cents as the callback's third argument: 1250, which the beans
        // screen shows as 12.5.
        assertTrue(PlatformSdk.checkBalance(context, (code, desc, cents) -> balance[0] = cents));
        Await.until(() -> balance[0] != null);
        assertEquals(1250, balance[0]);
        LoginManager.getInstance().clearCurrentUser();
        // With no current user, checkBalance returns false, even with a null callback.
        assertFalse(PlatformSdk.checkBalance(context, null));
    }

    /** Opens the user centre on a game screen and picks the job. */
    private static void userCentre(String job) {
        PlatformSdk.showUserCenter(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowAlertDialog centre = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        centre.clickOnItem(Arrays.asList(centre.getItems()).indexOf(job));
    }

    @Test
    public void theUserCentresDetailScreensShowTheBalanceAndTheUsersOrders() {
        Screen<CashierDeskActivity> cashier = cashier(order("cp-7", "Sword", 600));
        // The negative button leaves the placed order unpaid, so the order list shows it as 'Sword
        // 6.00  unpaid', from 600 cents.
        wallet(cashier).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        userCentre("My orders");
        Screen<OrderDetailActivity> orders = screen(OrderDetailActivity.class);
        // The order list counts as loaded once txt_empty is gone.
        Await.until(() -> ((TextView) orders.view("txt_empty")).getVisibility() == View.GONE);
        ViewGroup lines = (ViewGroup) orders.view("lin_items");
        String found = null;
        // Keeps the last line that mentions Sword.
        for (int i = 0; i < lines.getChildCount(); i++) {
            String line = ((TextView) lines.getChildAt(i)).getText().toString();
            found = line.contains("Sword") ? line : found;
        }
        assertTrue(found, found.contains("Sword  6.00  unpaid"));

        userCentre("My beans");
        Screen<BaiduBeanDetailActivity> beans = screen(BaiduBeanDetailActivity.class);
        // The beans screen shows the same 1250-cent balance as 12.5.
        Await.until(() -> "Balance: 12.5".equals(((TextView) beans.view("txt_header")).getText().toString()));
    }
}
