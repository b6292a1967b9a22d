package com.baidu.bdgame.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.baidu.bdgame.sdk.account.BaiduPlatformSdk;
import com.baidu.bdgame.sdk.account.PlatformSdkTest;
import com.baidu.bdgame.sdk.account.SdkConfig;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.obf.GamePlatformApi;
import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.LoginActivity;
import com.eltelio.wqds.R;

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
public class AccountLoginViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Object[] answer = new Object[1];
    private AssistActivity assist;
    private Intent screen;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        SdkConfig.initialized = false;
        BDGameSdkFacade.init(context, PlatformSdkTest.setting());
        Await.until(() -> BDGameSdkFacade.isSdkReady(context));
    }

    /** Starts the login screen as the SDK does and returns the page of the tab it shows. */
    private View showLoginPage(LoginActivity[] login) {
        BaiduPlatformSdk.getInstance().startLogin(context, (code, desc, data) -> answer[0] = code);
        assist = Robolectric.buildActivity(AssistActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        screen = shadowOf(assist).getNextStartedActivityForResult().intent;
        login[0] = Robolectric.buildActivity(LoginActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = login[0].findViewById(R.id.vp_view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            boolean platformTab = page.findViewById(R.id.txt_phone_login).getVisibility() == View.VISIBLE;
            if (platformTab == (pager.getCurrentItem() == AccountLoginView.TAB_BAIDU)) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void typeAndLogIn(View page, String account, String password) {
        ((EditText) page.findViewById(R.id.edt_account)).setText(account);
        ((EditText) page.findViewById(R.id.edt_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theScreenLogsInAndAnswersZero() {
        LoginActivity[] login = new LoginActivity[1];
        typeAndLogIn(showLoginPage(login), "frank", "secret");
        Await.until(login[0]::isFinishing);
        shadowOf(assist).receiveResult(screen, shadowOf(login[0]).getResultCode(), shadowOf(login[0]).getResultIntent());
        assertEquals(0, answer[0]);
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void anEmptyPasswordIsRefusedOnTheScreen() {
        LoginActivity[] login = new LoginActivity[1];
        View page = showLoginPage(login);
        int mark = StandInServer.records().size();
        typeAndLogIn(page, "frank", "");
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Await.count(mark, "sdkapi.example 34 ") + Await.count(mark, "sdkapi.example 32 "));
        assertFalse(login[0].isFinishing());
    }

    @Test
    public void gamePlatformApiLogsInAndSendsAPhoneCode() {
        Object[] refused = new Object[1];
        GamePlatformApi.startUserLogin(context, "gina", "", (code, desc, data) -> refused[0] = code);
        Await.until(() -> refused[0] != null);
        assertEquals(1010, refused[0]);
        GamePlatformApi.startUserLogin(context, "gina", "secret", (code, desc, data) -> answer[0] = code);
        Await.until(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        assertTrue(GamePlatformApi.isUserLoggedIn(context));
        int mark = StandInServer.records().size();
        Object[] sent = new Object[1];
        assertTrue(GamePlatformApi.startPhoneCodeSend(context, "13800000000", (code, desc, data) -> sent[0] = code));
        Await.until(() -> sent[0] != null);
        assertEquals(0, sent[0]);
        assertTrue(Await.record(mark, "sdkapi.example 10 ").contains("13800000000"));
    }
}
