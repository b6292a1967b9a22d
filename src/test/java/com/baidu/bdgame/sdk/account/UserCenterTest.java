/*
 * Drives the user centre's account screens through Screens against StandInServer, and checks both
 * what the screens show and the requests the server records. Before each test, setUp starts the
 * server, drops any current user, clears SdkConfig.initialized and logs in a new account, so no
 * login or init carries over between tests. Requests are looked up in StandInServer's records from
 * mark on, and mark is taken just after login. Verification codes are read back from those
 * records, not typed from a known value. Waits on asynchronous work go through Await.until, and
 * countdowns are moved on by idling the main looper.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.PasswordLoginTask;
import com.baidu.platformsdk.AssistActivity;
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

/** The account jobs a logged-in user starts from the user centre: binding a phone, after the mail check when one is bound, and the password. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Static, so it outlives the instance JUnit creates for each test; the name initializer
     * increments it, giving mailbinder1, mailbinder2 and so on, one per test.
     */
    private static int logins;
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity game;
    private Screens screens;
    /**
     * Record count taken just after login; lookups and counts only look at records from this index
     * on, so the login's own requests are skipped.
     */
    private int mark;
    /** Each test's own account, as the stand-in keeps its password and phone. */
    private final String name = "mailbinder" + ++logins;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        // Cleared so that initAndLogIn runs a full init in every test, not only the first one.
        SdkConfig.initialized = false;
        PlatformSdkTest.initAndLogIn(context, name);
        screens = new Screens(Robolectric.buildActivity(Activity.class).setup());
        game = screens.top();
        mark = StandInServer.records().size();
    }

    /** Opens the user centre on the game's screen, as the union SDK does, and picks the job. */
    private Screens open(String job) {
        PlatformSdk.showUserCenter(game);
        return screens.follow().tap(job);
    }

    /** The code the stand-in sent, from its record that starts so. */
    private String code(String prefix) {
        String record = Await.record(mark, prefix);
        // The code is the last space-separated word of the record, e.g. a record ending in "...
        // 123456" gives "123456".
        return record.substring(record.lastIndexOf(' ') + 1);
    }

    private String text(String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    /** Types the phone, has a code sent to it and binds it with that code; returns the bind request's record. */
    private String bindPhone(String phone) {
        screens.type("edt_phone", phone).tap("btn_get_verifycode");
        screens.type("edt_verifycode", code("sdkapi.example 10 sms " + phone + " ")).tap("btn_submit");
        // The bind counts as done once the screens fall back to the game activity; only then is
        // the bind request's record looked up.
        Await.until(() -> screens.follow().top() == game);
        return Await.record(mark, "sdkapi.example 11 {");
    }

    @Test
    public void aUserWithoutAPhoneBindsOneWithTheCodeSentToIt() {
        open("Bind a phone");
        // A user with no phone binds with SecurityType 0; the rebind in the next test sends 2
        // together with the mail code.
        assertTrue(bindPhone("13800000001").contains("\"SecurityType\":\"0\""));
        assertTrue(LoginManager.getInstance().getCurrentUser().isMobileBound());
        // With the phone bound, this job opens no screen and the game activity stays on top.
        assertSame("a bound phone is not bound again", game, open("Bind a phone").top());
        // A new password login with the first password must return 0 in the first slot before the
        // change-phone job is opened.
        assertEquals(0, Await.send(PasswordLoginTask.create(context, name, "secret"))[0]);
        assertNotNull(open("Change the bound phone").find("btn_next"));
        screens.back();
        assertTrue("a bound phone can be unbound", BaiduPlatformSdk.getInstance().startPhoneUnbind(context));
        assertNotNull(screens.follow().find("btn_next"));
    }

    @Test
    public void aUserWithAPhoneChecksTheMailboxBeforeBindingANewOne() {
        // Only the local user is marked as having a phone; the change-phone screen then starts
        // with btn_next disabled.
        LoginManager.getInstance().getCurrentUser().setHasPhoneNum(true);
        assertFalse(open("Change the bound phone").find("btn_next").isEnabled());
        screens.tap("btn_get_verifycode");
        String mailCode = code("sdkapi.example 16 mail " + name + "@mail.example ");
        Await.until(() -> screens.follow().find("txt_binded_mail") != null);
        assertEquals("mailbi...@mail.example", text("txt_binded_mail"));
        // Reads the seconds left from the button text, e.g. "Resend in 59 s" gives 59, so the
        // check one second later does not depend on the start value.
        int left = Integer.parseInt(text("btn_get_verifycode").replaceAll("\\D", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Resend in " + (left - 1) + " s", text("btn_get_verifycode"));
        // Sixty more seconds run out a countdown of that length, so the button reads Get code
        // again and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Get code", text("btn_get_verifycode"));
        assertTrue(screens.find("btn_get_verifycode").isEnabled());

        screens.type("edt_verifycode", "wrong").tap("btn_next");
        Await.until(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        screens.type("edt_verifycode", mailCode).tap("btn_next");
        Await.until(() -> screens.follow().find("edt_phone") != null);
        // The new phone is bound with SecurityType 2 and the mail code used above, so the mail
        // check is carried into the bind request.
        assertTrue(bindPhone("13800000002").contains("\"SecurityType\":\"2\",\"SecurityCode\":\"" + mailCode + "\""));
    }

    @Test
    public void thePasswordIsChangedOnTheScreen() {
        Activity screen = open("Change the password").top();
        screens.type("edt_old_password", "wrong").type("edt_new_password", "secret2").tap("btn_submit");
        Await.until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the mark past the refused attempt keeps that attempt's records out of the lookup
        // below.
        mark = StandInServer.records().size();
        screens.type("edt_old_password", "secret").type("edt_new_password", "secret2").tap("btn_submit");
        Await.until(() -> screens.follow().top() != screen);
        assertTrue(Await.record(mark, "sdkapi.example 13 ").contains("\"OldPassword\":\"secret\",\"NewPassword\":\"secret2\""));
        // The default of -1 tells a missing code apart from the success code 0.
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra(AssistActivity.EXTRA_CODE, -1));
        // After the change, the old password is refused with 1010 and the new one logs in with 0.
        assertEquals(1010, Await.send(PasswordLoginTask.create(context, name, "secret"))[0]);
        assertEquals(0, Await.send(PasswordLoginTask.create(context, name, "secret2"))[0]);
    }

    @Test
    public void emptyFieldsAreRefusedOnTheScreensWithoutARequest() {
        open("Bind a phone").tap("btn_get_verifycode");
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
        screens.type("edt_phone", "13800000003").tap("btn_submit");
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        assertSame(game, screens.back().top());

        open("Change the password").type("edt_old_password", "secret").tap("btn_submit");
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        screens.type("edt_old_password", "").type("edt_new_password", "secret2").tap("btn_submit");
        // Four toasts in all: the three checked above, plus one for the empty old password, whose
        // text is not checked.
        assertEquals(4, ShadowToast.shownToastCount());
        // None of the three request kinds reached the server, so every refusal happened on the
        // screens.
        assertEquals(0, Await.count(mark, "sdkapi.example 10 ") + Await.count(mark, "sdkapi.example 11 ")
                + Await.count(mark, "sdkapi.example 13 "));
    }
}
