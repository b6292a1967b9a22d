/*
 * Checks how a guest binds a phone or mail account, through the screens and through
 * GamePlatformApi; setUp logs the guest in by auto-login. Also checks how a logged-in member binds
 * a platform account. Codes are sent by StandInServer and read back from its records with
 * code(mark, account), where mark is the record count taken before the code was asked for. The
 * tests check that binding keeps the auto-login sign and that a wrong code is refused with a
 * toast. They also cover the resend countdown and which accounts the bind screen accepts.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AutoLoginRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.obf.GamePlatformApi;
import com.baidu.platformsdk.CashierDeskActivity;
import com.eltelio.wqds.Screens;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VisitorBindPageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        PlatformSdkTest.init(context);
        // Auto-login must return 0 and leave a guest as the current user; every test starts from
        // that guest.
        assertEquals(0, Await.send(AutoLoginRequest.create(context))[0]);
        assertTrue(LoginManager.getInstance().getCurrentUser().isGuest());
        screens = new Screens(Robolectric.buildActivity(Activity.class).setup());
    }

    @Test
    public void aGuestWhoPaysBindsAPhoneFirstAndThenGoesOnToPay() {
        // A guest's payment opens the bind page before the cashier; the wait ends once its account
        // field is shown.
        PlatformSdk.pay(context, PayTest.order("cp-g", "Gems", 600), "", null);
        Await.until(() -> screens.follow().find("actv_account") != null);
        int mark = StandInServer.records().size();
        // The phone is typed with spaces and sent without them, as the PhoneNo check below shows.
        screens.type("actv_account", "137 0000 0003").tap("btn_get_verifycode");
        assertTrue(Await.record(mark, "sdkapi.example 10 ").contains("\"PhoneNo\":\"13700000003\""));
        screens.type("edt_password", "secret").type("edt_verifycode", code(mark, "13700000003"));
        // The test waits for complete to turn enabled once the password and code are typed, and
        // only then taps it.
        Await.until(() -> screens.follow().find("btn_complete").isEnabled());
        screens.tap("btn_complete");
        Await.until(() -> screens.follow().find("txt_remark") != null);
        assertEquals("13700000003", ((TextView) screens.find("txt_account")).getText().toString());
        // The second complete, on the result page, carries on to the cashier desk.
        screens.tap("btn_complete");
        Await.until(() -> screens.follow().top() instanceof CashierDeskActivity);
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        assertFalse(user.isGuest());
        assertEquals("13700000003", user.getUserName());
        assertFalse("the bound account keeps its auto-login sign", user.getLoginParams().getSign().isEmpty());
    }

    @Test
    public void aGuestBoundThroughTheGameApiKeepsTheAutoLoginSign() {
        int mark = StandInServer.records().size();
        Object[] sent = new Object[1];
        // The send call returns true at once and reports later through its callback, so the wait
        // holds until the callback has stored a code.
        assertTrue(GamePlatformApi.startPhoneCodeSend(context, "13700000006", (code, desc, data) -> sent[0] = code));
        Await.until(() -> sent[0] != null);
        Object[] bound = new Object[3];
        assertTrue(GamePlatformApi.bindAccount(context, "13700000006", "secret", code(mark, "13700000006"), (code, desc, data) -> {
            // Data is stored before the code because the wait below polls bound[0]; by the time
            // the code shows up, data is already set.
            bound[2] = data;
            bound[0] = code;
        }));
        Await.until(() -> bound[0] != null);
        assertEquals(0, bound[0]);
        assertFalse(((AccountInfo) bound[2]).getLoginParams().getSign().isEmpty());
    }

    /** The code the stand-in sent to the account. */
    private static String code(int mark, String account) {
        String record = Await.record(mark, "sdkapi.example 10 sms " + account + " ");
        // The code is the last space-separated word of the record that matched.
        return record.substring(record.lastIndexOf(' ') + 1);
    }

    @Test
    public void aMemberBindsAnAccountOnlyWithTheCodeSentToItAndIsToldHowToLogIn() {
        // Replaces the guest from setUp with a logged-in member before the user centre is opened.
        PlatformSdkTest.initAndLogIn(context, "binder");
        PlatformSdk.showUserCenter(screens.top());
        // Mark is taken before the code is asked for, so code() finds this send and not an earlier
        // one.
        int mark = StandInServer.records().size();
        screens.follow().tap("Bind a platform account").type("actv_account", "13700000005").tap("btn_get_verifycode");
        screens.type("edt_password", "secret").type("edt_verifycode", "wrong");
        Await.until(() -> screens.follow().find("btn_complete").isEnabled());
        screens.tap("btn_complete");
        // A wrong code is refused with a toast and the page stays open, so the right code can be
        // typed into the same fields.
        Await.until(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        screens.type("edt_verifycode", code(mark, "13700000005")).tap("btn_complete");
        Await.until(() -> screens.follow().find("txt_content") != null);
        assertEquals("13700000005 is bound to your account: log in with it and its password",
                ((TextView) screens.find("txt_content")).getText().toString());
    }

    @Test
    public void onlyAPhoneOrMailGetsACodeForAMinuteAndOnlyTheAccountItWentToCompletes() {
        PlatformSdk.showUserCenter(screens.top());
        screens.follow().tap("Bind an account");
        Await.until(() -> screens.follow().find("actv_account") != null);
        int mark = StandInServer.records().size();
        // Ten digits, eleven digits starting with 2, twelve digits, a mail with no dot in its
        // domain and a bare word are each refused with the same toast.
        for (String wrong : new String[] {"1370000000", "23700000003", "137000000031", "me@mail", "me"}) {
            screens.type("actv_account", wrong).tap("btn_get_verifycode");
            assertEquals(wrong, "Please enter a valid phone number or email", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs sent a code request.
        assertEquals(0, Await.count(mark, "sdkapi.example 10 "));
        screens.type("actv_account", "me@mail.example").tap("btn_get_verifycode");
        Await.until(() -> screens.follow().find("txt_login_mail") != null);
        // Complete turns enabled as soon as a password and a six-digit code are typed, before the
        // code is checked against anything.
        screens.type("edt_password", "secret").type("edt_verifycode", "123456");
        assertTrue(screens.find("btn_complete").isEnabled());
        TextView button = (TextView) screens.find("btn_get_verifycode");
        int[] left = new int[2];
        // Two ten-second steps: left[0] is read after 10 s and left[1] after 20 s, e.g. 50 then
        // 40, and the text must then show left[0] - 10.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            left[i] = Integer.parseInt(button.getText().toString().replaceAll("\\D", ""));
        }
        assertEquals("Resend in " + (left[0] - 10) + " s", button.getText().toString());
        // Idling left[1] + 1 seconds runs the countdown out, e.g. 41 s after "Resend in 40 s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left[1] + 1));
        assertEquals("Get code", button.getText().toString());
        assertTrue(button.isEnabled());
        // Once the countdown has ended, the sent tip is no longer found on the screen.
        assertEquals(null, screens.find("txt_sent_tip"));
        // Typing another mail disables complete, so only the account the code went to can
        // complete.
        assertFalse(screens.type("actv_account", "you@mail.example").find("btn_complete").isEnabled());
    }
}
