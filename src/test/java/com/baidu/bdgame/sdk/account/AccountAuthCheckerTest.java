/*
 * Robolectric tests of the real-name check, run against StandInServer, which is started before
 * each test. A phone login that the server asks a real name for shows a form, sends the ID card
 * and ends with code 0. An AccountAuthChecker grants at once and refuses after
 * notifyResult(false), and a type-0 user without an auto-login sign is refused. A response for an
 * empty ID card fails to parse, and the form checks the name and ID before calling onSubmit.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PasswordLoginTask;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.eltelio.wqds.Screens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
public class AccountAuthCheckerTest {
    private static final String NAME = "\u5f20\u4e09";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the code the login callback gives; it stays null until the callback answers, which is
     * what Await.until waits on.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aLoginTheServerWantsARealNameForTakesItBeforeItEnds() throws Exception {
        StandInServer.askRealName(true, true);
        PlatformSdkTest.init(context);
        // A new number registers through the getRegCode SMS and btn_register; the callback stores
        // only the result code.
        Screens screens = PhoneLoginControllerTest.logInByPhone((code, desc, data) -> answer[0] = code, "13700000002",
                "getRegCode", "btn_register");
        Await.until(() -> screens.follow().find("edt_real_name") != null);
        // Taken before submitting, so that Await.record looks for the submit request among the
        // later records.
        int mark = StandInServer.records().size();
        screens.type("edt_real_name", NAME).type("edt_id_card", "110105201501010011").tap("btn_submit");
        Await.until(() -> screens.follow().find("btn_complete") != null);
        // The submit request, the record starting 'sdkapi.example 53 ', carries the typed ID card
        // as IdCard in its JSON.
        assertTrue(Await.record(mark, "sdkapi.example 53 ").contains("\"IdCard\":\"110105201501010011\""));
        assertEquals("ID card: 110105201501010011", ((TextView) screens.find("txt_id")).getText().toString());
        // The result screen repeats the ID and reports Adult: No before btn_complete ends the
        // flow.
        assertEquals("Adult: No", ((TextView) screens.find("txt_age")).getText().toString());
        screens.tap("btn_complete");
        // The login callback is awaited only after btn_complete; it gives code 0, and the SDK then
        // reports the user as authenticated.
        Await.until(() -> screens.follow() != null && answer[0] != null);
        assertEquals(0, answer[0]);
        assertTrue(BaiduPlatformSdk.getInstance().isRealNameAuthenticated(context));
    }

    @Test
    public void aCheckWantedBeforePaymentsOnlyAsksTheServerUntilItPassed() throws Exception {
        StandInServer.askRealName(false, true);
        PlatformSdkTest.init(context);
        // Logs in by password; the first element of what Await.send returns is the task's code, 0
        // here.
        assertEquals(0, Await.send(PasswordLoginTask.create(context, "rita", "secret"))[0]);
        Boolean[] granted = new Boolean[1];
        // The listener writes each grant into granted; requireLogin fills it at once, since it is
        // read with no wait.
        AccountAuthChecker checker = new AccountAuthChecker(
                new ViewControllerManager(Robolectric.buildActivity(Activity.class).setup().get()), g -> granted[0] = g);
        int mark = StandInServer.records().size();
        checker.requireLogin();
        assertTrue(granted[0]);
        // notifyResult(false) turns the grant to false.
        checker.notifyResult(false);
        assertFalse("a forced check refuses", granted[0]);
        Object[] given = new Object[1];
        // Submits the real name with the current session token and waits for the callback's code.
        AccountApi.submitRealNameAuth(context, PlatformSdk.getSessionToken(context), NAME, "110105201501010011", (c, d, x) -> given[0] = c);
        Await.until(() -> given[0] != null);
        // Each pass clears granted first, so the wait sees that pass's own answer rather than the
        // previous true.
        for (int i = 0; i < 2; i++) {
            granted[0] = null;
            checker.requireLogout();
            Await.until(() -> granted[0] != null);
            assertTrue(granted[0]);
        }
        // Across the requireLogin and both requireLogout calls, the request 'sdkapi.example 52 '
        // was sent once.
        assertEquals(1, Await.count(mark, "sdkapi.example 52 "));
        Object[] ageGroup = new Object[1];
        // The age group comes as the callback's third argument: 1 for this ID, as the message
        // states.
        assertTrue(BaiduPlatformSdk.getInstance().queryAgeGroup(context, (c, d, group) -> ageGroup[0] = group));
        Await.until(() -> ageGroup[0] != null);
        assertEquals("born in 2015: from 8 to 15", 1, ageGroup[0]);
    }

    @Test
    public void aType0UserWithNeitherPassportSessionNorPhoneIsRefusedAndAMissingIdCardFailsTheSubmit() throws Exception {
        StandInServer.askRealName(true, true);
        PlatformSdkTest.init(context);
        assertEquals(0, Await.send(PasswordLoginTask.create(context, "tina", "secret"))[0]);
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        // Clearing the auto-login sign and setting the login type to 0 leaves a user with neither
        // a passport session nor a phone, as the test's name puts it.
        user.setAutoLoginSign((String) null);
        user.getLoginParams().setType(0);
        Boolean[] granted = new Boolean[1];
        // The grant arrives asynchronously, so it is awaited; it is false, and a toast asks to log
        // in again.
        new AccountAuthChecker(new ViewControllerManager(Robolectric.buildActivity(Activity.class).setup().get()),
                g -> granted[0] = g).requireLogin();
        Await.until(() -> granted[0] != null);
        assertFalse(granted[0]);
        assertEquals("The login has expired. Please log in again.", ShadowToast.getTextOfLatestToast());

        // result is filled by parseResponse; the answer declared below is a local that hides the
        // field of the same name.
        Pair<String, AuthInfo> result = new Pair<String, AuthInfo>(null, null);
        JSONObject answer = new JSONObject().put("IsRealNameAuth", "1").put("BaiduOauthID", "o1").put("RealName", NAME);
        // The JSON reports a passed check, yet a request made with an empty ID card makes
        // parseResponse return false and leave result.second null.
        assertFalse(RealNameAuthRequest.create(context, "t", NAME, "").parseResponse(RequestConfig.getInstance(), 0, result, answer));
        assertNull(result.second);
    }

    @Test
    public void theFormTakesTwoOrMoreChineseCharactersAndAnIdOf15Or18Characters() {
        // Opens RealNameAuthView directly on a bare activity, with a listener that records each
        // name and ID passed to onSubmit.
        Screens screens = new Screens(Robolectric.buildActivity(Activity.class).setup());
        List<String> submitted = new ArrayList<String>();
        ViewControllerManager manager = new ViewControllerManager(screens.top());
        manager.openPage(new RealNameAuthView(manager, null, new RealNameAuthView.RealNameAuthListener() {
            public void onClose() {
            }

            public void onSubmit(String realName, String idCard) {
                submitted.add(realName + " " + idCard);
            }
        }), null);
        String wrongName = "Please enter your real name";
        String wrongId = "The ID card number is not valid";
        // Each case is {name, ID, expected toast}, where null means accepted, with no toast and
        // one onSubmit. IDs of 15 and 18 characters pass, also with a trailing x; 16 or 19
        // characters, or a trailing Y, fail. The two-character NAME passes; one character, Latin
        // letters or a trailing space fail.
        String[][] cases = {{NAME, "110105194912310", null}, {NAME, "110105194912310021", null}, {NAME, "11010519491231002x", null},
                {"\u5f20", "110105194912310021", wrongName}, {"Zhang San", "110105194912310021", wrongName},
                {NAME + " ", "110105194912310021", wrongName}, {NAME, "1101051949123100", wrongId},
                {NAME, "11010519491231002Y", wrongId}, {NAME, "1101051949123100211", wrongId}};
        for (String[] c : cases) {
            // The toast and the list are both cleared per case, so each case is judged only on its
            // own tap.
            ShadowToast.reset();
            submitted.clear();
            screens.type("edt_real_name", c[0]).type("edt_id_card", c[1]).tap("btn_submit");
            assertEquals(c[0] + " " + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2] == null ? List.of(c[0] + " " + c[1]) : List.of(), submitted);
        }
        // With the ID field empty, the submit button is disabled.
        assertFalse(screens.type("edt_id_card", "").find("btn_submit").isEnabled());
    }
}
