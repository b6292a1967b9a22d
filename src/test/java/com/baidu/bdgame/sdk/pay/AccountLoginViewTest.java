/*
 * Plays login flows end to end against the test server on the Robolectric activity stack, with
 * Screens following the newest activity. setUp clears the current user and the
 * SdkConfig.initialized flag, runs the facade's init and waits until the SDK is ready. The tests
 * cover login through three entry points, an SMS-driven upgrade of a partner account, the refusal
 * of an empty password on the screen, and the GamePlatformApi login and phone-code calls.
 */
package com.baidu.bdgame.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.baidu.bdgame.sdk.account.PlatformSdk;
import com.baidu.bdgame.sdk.account.PlatformSdkTest;
import com.baidu.bdgame.sdk.account.SdkConfig;
import com.baidu.bdgame.sdk.core.AccountRecord;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.PlatformSdkBridge;
import com.baidu.bdgame.sdk.core.SdkInitializer;
import com.baidu.bdgame.sdk.obf.GamePlatformApi;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.eltelio.wqds.Screens;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the code from the latest login callback; it stays null until one arrives.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        // Cleared so that each test starts from an uninitialised SdkConfig before the init below.
        SdkConfig.initialized = false;
        BDGameSdkFacade.init(context, PlatformSdkTest.setting());
        Await.until(() -> BDGameSdkFacade.isSdkReady(context));
    }

    /** Starts a login through the facade and plays the user at the screen it opens: the partner tab, an account and password. */
    private Screens logInOnTheScreen(Consumer<IResponse<Void>> facade, String name) {
        Screens screens = new Screens(Robolectric.buildActivity(Activity.class).setup());
        // Cleared before the login starts, so a later wait on it sees only this login's answer.
        answer[0] = null;
        facade.accept((code, desc, data) -> answer[0] = code);
        // follow() moves to the activity the facade has just started, which must be the login
        // screen.
        assertEquals("LoginActivity", screens.follow().top().getClass().getSimpleName());
        return screens.tap("Partner account").type("edt_account", name).type("edt_password", "secret").tap("btn_login");
    }

    @Test
    public void eachFacadesLoginShowsTheScreenAndAnswersZero() {
        // The platform initialiser is run, and its callback awaited, before the three facades are
        // tried.
        Object[] bridetra = new Object[1];
        SdkInitializer.init(Robolectric.buildActivity(Activity.class).setup().get(), PlatformSdkTest.setting(),
                (code, desc, data) -> bridetra[0] = code);
        Await.until(() -> bridetra[0] != null);
        List<Consumer<IResponse<Void>>> facades = List.of(r -> PlatformSdk.login(context, r),
                r -> BDGameSdkFacade.login(context, r), r -> PlatformSdkBridge.loginMode(context, PlatformSdkBridge.MODE_LOGIN, r));
        for (Consumer<IResponse<Void>> facade : facades) {
            // Each round forgets the current user and removes every saved account token, using
            // Integer.MAX_VALUE as the record limit. Each facade therefore starts with no
            // remembered account and must show the login screen.
            LoginManager.getInstance().clearCurrentUser();
            for (AccountRecord record : LoginManager.getInstance().getRecords(context, Integer.MAX_VALUE)) {
                LoginManager.getInstance().removeToken(context, record.getToken());
            }
            Screens screens = logInOnTheScreen(facade, "frank");
            // Waits for both the screen change after login and the callback. Only then does it
            // check the code, the user name and that the login screen has closed.
            Await.until(() -> screens.follow().top() != null && answer[0] != null);
            assertEquals(0, answer[0]);
            assertEquals("frank", LoginManager.getInstance().getCurrentUser().getUserName());
            assertFalse(screens.top() instanceof LoginActivity);
        }
    }

    @Test
    public void aPartnerAccountTheServerAsksToUpgradeIsUpgradedBySms() {
        // Tells the server to ask this account for an upgrade when it logs in with a password.
        StandInServer.askUpgrade("hank");
        int shown = StandInServer.records().size();
        Screens screens = logInOnTheScreen(r -> PlatformSdk.login(context, r), "hank");
        Await.until(() -> screens.follow().find("txt_upgrade") != null);
        // By the time the upgrade prompt shows, a command 40 tag with ID "12" has been sent.
        assertTrue(Await.record(shown, "sdkapi.example 40 ").contains("\"ID\":\"12\""));
        int mark = StandInServer.records().size();
        screens.tap("txt_upgrade");
        // Tapping upgrade sends a text message. Its params object is kept to prove below that no
        // second message follows while the status is polled at least twice.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        String sms = sent.getText();
        Await.until(() -> Await.count(mark, "passport.example /sapi/smsLoginStatus ") >= 2);
        assertSame("the SMS is sent once", sent, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // The server receives the SMS text from a phone number, after which the success screen is
        // expected.
        StandInServer.receiveSms("13900000000", sms);
        Await.until(() -> screens.follow().find("txt_ok") != null);
        // The upgrade request, command 33, carries the session value that the account manager
        // stores.
        assertTrue(Await.record(mark, "sdkapi.example 33 ").contains("\"BDUSS\":\"" + SapiAccountManager.getInstance().getSession("bduss")));
        assertEquals("hank is now a platform account", ((TextView) screens.find("txt_content")).getText().toString());
        screens.tap("txt_ok");
        // After the OK tap the callback holds 0, and the logged-in user has login type 0.
        assertEquals(0, answer[0]);
        assertEquals(0, LoginManager.getInstance().getCurrentUser().getLoginParams().getType());
    }

    @Test
    public void anEmptyPasswordIsRefusedOnTheScreen() {
        Screens screens = new Screens(Robolectric.buildActivity(Activity.class).setup());
        PlatformSdk.login(context, (code, desc, data) -> answer[0] = code);
        int mark = StandInServer.records().size();
        // With no password typed, the login button shows a toast, sends no command 34 and leaves
        // the login screen on top.
        screens.follow().type("edt_account", "frank").tap("btn_login");
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Await.count(mark, "sdkapi.example 34 "));
        assertTrue(screens.top() instanceof LoginActivity);
    }

    @Test
    public void gamePlatformApiLogsInAndSendsAPhoneCode() {
        Object[] refused = new Object[1];
        // An empty password is refused through the callback with code 1010.
        GamePlatformApi.startUserLogin(context, "gina", "", (code, desc, data) -> refused[0] = code);
        Await.until(() -> refused[0] != null);
        assertEquals(1010, refused[0]);
        GamePlatformApi.startUserLogin(context, "gina", "secret", (code, desc, data) -> answer[0] = code);
        Await.until(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        assertTrue(GamePlatformApi.isUserLoggedIn(context));
        int mark = StandInServer.records().size();
        Object[] sent = new Object[1];
        // startPhoneCodeSend returns true when it takes the call. The code arrives later through
        // the callback, and the phone number goes out with command 10.
        assertTrue(GamePlatformApi.startPhoneCodeSend(context, "13800000000", (code, desc, data) -> sent[0] = code));
        Await.until(() -> sent[0] != null);
        assertEquals(0, sent[0]);
        assertTrue(Await.record(mark, "sdkapi.example 10 ").contains("13800000000"));
    }
}
