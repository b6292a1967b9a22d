/*
 * Robolectric tests of logging in by phone number on the SDK's login screen. openPhoneLogin
 * reaches the phone form from loginWithMode. logInByPhone, which AccountAuthCheckerTest uses too,
 * reads the SMS code from the record StandInServer keeps and submits it. The tests cover
 * registering and then logging in with the same uid, plus the form's refusals, resend timer and
 * picture code.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.gamesdk.IResponse;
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
public class PhoneLoginControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Code from the login callback; logIn clears it before each login.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        // PlatformSdkTest.init starts StandInServer, clears the current user and waits until the
        // SDK is ready.
        PlatformSdkTest.init(context);
    }

    /** Opens the login screen through the facade, then the platform tab's phone link. */
    private static Screens openPhoneLogin(IResponse<Void> response) {
        Screens screens = new Screens(Robolectric.buildActivity(Activity.class).setup());
        // MODE_LOGIN opens the login screen; the Platform account tab is tapped, then its
        // txt_phone_login link, and the form is ready once edt_phone exists.
        PlatformSdk.loginWithMode(RuntimeEnvironment.getApplication(), PlatformSdk.MODE_LOGIN, response);
        screens.follow().tap("Platform account").tap("txt_phone_login");
        Await.until(() -> screens.follow().find("edt_phone") != null);
        return screens;
    }

    /**
     * Logs in by the phone link of the login screen: the phone, the SMS code the passport sent by sender
     * (getRegCode or getDynamicPwd), then the submit button.
     */
    static Screens logInByPhone(IResponse<Void> response, String phone, String sender, String submit) {
        Screens screens = openPhoneLogin(response);
        int mark = StandInServer.records().size();
        screens.type("edt_phone", phone).tap("btn_get_verifycode");
        // The record 'passport.example /sapi/<sender> sms <phone>' holds the SMS, and the code is
        // its text after the last space.
        String sms = Await.record(mark, "passport.example /sapi/" + sender + " sms " + phone);
        // The submit button is awaited before the code is typed into it.
        Await.until(() -> screens.follow().find(submit) != null);
        return screens.type("edt_verifycode", sms.substring(sms.lastIndexOf(' ') + 1)).tap(submit);
    }

    private String logIn(String sender, String submit) {
        // Cleared so that the wait below sees this login's answer, not a previous one.
        answer[0] = null;
        Screens screens = logInByPhone((code, desc, data) -> answer[0] = code, "13700000001", sender, submit);
        Await.until(() -> screens.follow() != null && answer[0] != null);
        assertEquals(0, answer[0]);
        // Returns the logged-in uid, so that two logins with the same phone can be compared.
        return LoginManager.getInstance().getCurrentUser().getUid();
    }

    @Test
    public void aNewPhoneRegistersAndThenLogsInBySms() {
        // The first login registers 13700000001, whose user name is the phone; after logout, a
        // login by dynamic SMS password gives the same uid.
        String uid = logIn("getRegCode", "btn_register");
        assertEquals("13700000001", PlatformSdk.getUserName(context));
        PlatformSdk.logout(context);
        assertEquals(uid, logIn("getDynamicPwd", "btn_submit"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAnotherSmsPasswordAfterTheMinuteWantsThePictureCode() {
        StandInServer.receiveSms("13700000004", "hello");
        Screens screens = openPhoneLogin(null);
        int mark = StandInServer.records().size();
        screens.tap("btn_get_verifycode");
        // Without a phone, asking for a code is refused by a toast, and without a code so is
        // register; the count from mark shows that no passport request went out for either.
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
        screens.type("edt_phone", "13700000004").tap("btn_register");
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Await.count(mark, "passport.example "));
        screens.tap("btn_get_verifycode");
        // A code request shows btn_submit and turns the button into a countdown starting 'Resend
        // in ', disabled while it runs.
        Await.until(() -> screens.follow().find("btn_submit") != null
                && ((TextView) screens.find("btn_get_verifycode")).getText().toString().startsWith("Resend in "));
        TextView button = (TextView) screens.find("btn_get_verifycode");
        assertFalse(button.isEnabled());
        // Advancing the main looper by 61 seconds runs the countdown past its minute, so the
        // button reads Resend code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend code", button.getText().toString());
        screens.tap("btn_get_verifycode");
        // Another request now wants a picture code: img_captcha shows a bitmap, and a tap with
        // edt_captcha empty is refused.
        Await.until(() -> screens.follow().find("img_captcha") != null
                && ((ImageView) screens.find("img_captcha")).getDrawable() instanceof BitmapDrawable);
        screens.tap("btn_get_verifycode");
        assertEquals("Please enter the picture code", ShadowToast.getTextOfLatestToast());
        screens.type("edt_captcha", "abcd").tap("btn_get_verifycode");
        Await.until(() -> button.getText().toString().startsWith("Resend in "));
        // Only the first request and the one with the picture code reached the passport, which
        // gives two getDynamicPwd SMS records.
        assertEquals(2, Await.count(mark, "passport.example /sapi/getDynamicPwd sms 13700000004 "));
    }
}
