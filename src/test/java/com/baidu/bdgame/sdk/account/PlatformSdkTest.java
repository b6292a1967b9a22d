/*
 * Robolectric tests of the PlatformSdk facade, together with the helpers setting, init and
 * initAndLogIn, which the other account tests use to reach a ready or logged-in SDK. setUp starts
 * StandInServer and clears the login state. Each test then checks the requests StandInServer
 * records or the facade's answers: init and session resume, order status, the other facades, the
 * keep-alive tick, the manifest and asset checks, guests, and how engine result codes become the
 * game's codes.
 */
package com.baidu.bdgame.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.AccountStore;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.PasswordLoginTask;
import com.baidu.bdgame.sdk.core.PlatformSdkBridge;
import com.baidu.bdgame.sdk.obf.TickScheduler;
import com.baidu.bdgame.sdk.pay.BDGameSdkFacade;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.BDPlatformService;
import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.VisitorBindActivity;

import java.util.List;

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
public class PlatformSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        // Put back to false so that each test starts with an SDK that is not ready, as
        // initOpensASessionAndFetchesTheConfig asserts first.
        SdkConfig.initialized = false;
    }

    /**
     * The one setting every init here uses: app 1001 with key-1001, the RELEASE domain and
     * landscape.
     */
    public static BDGameSDKSetting setting() {
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(1001);
        setting.setAppKey("key-1001");
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        return setting;
    }

    /** Starts the stand-in server and inits through the facade, with nobody logged in. */
    public static void init(Context context) throws Exception {
        StandInServer.start();
        LoginManager.getInstance().clearCurrentUser();
        SdkConfig.initialized = false;
        PlatformSdk.init(context, setting());
        Await.until(() -> PlatformSdk.isSdkReady(context));
    }

    /** Inits through the facade and logs in with an account and password, as the login screen does. */
    public static void initAndLogIn(Context context, String name) {
        PlatformSdk.init(context, setting());
        Await.until(() -> PlatformSdk.isSdkReady(context));
        // The password login gives code 0; onLoginSuccess then answers its callback before
        // returning, since the code is read with no wait.
        assertEquals(0, Await.send(PasswordLoginTask.create(context, name, "secret"))[0]);
        Object[] response = new Object[1];
        AccountStore.onLoginSuccess(context, (code, desc, data) -> response[0] = code);
        assertEquals(0, response[0]);
    }

    @Test
    public void initOpensASessionAndFetchesTheConfig() {
        // The init leaves records starting 'sdkapi.example 1 {', 'sdkapi.example 23 ' and
        // 'sdkapi.example 14 ' after mark.
        int mark = StandInServer.records().size();
        assertFalse(PlatformSdk.isSdkReady(context));
        PlatformSdk.init(context, setting());
        Await.until(() -> PlatformSdk.isSdkReady(context));
        Await.record(mark, "sdkapi.example 1 {");
        Await.record(mark, "sdkapi.example 23 ");
        Await.record(mark, "sdkapi.example 14 ");
    }

    @Test
    public void aLoginIsResumedAtTheNextInitUntilLogout() {
        initAndLogIn(context, "alice");
        assertTrue(PlatformSdk.isLoggedIn(context));
        assertEquals("alice", PlatformSdk.getUserName(context));
        String token = PlatformSdk.getSessionToken(context);
        assertNotNull(token);

        // Clearing only the current user keeps the saved login, so the next init logs alice in
        // again and sends 'sdkapi.example 31 ' with the old token.
        LoginManager.getInstance().clearCurrentUser();
        int mark = StandInServer.records().size();
        PlatformSdk.init(context, setting());
        LoginManager.getInstance().setAutoLogin(context, false);
        Await.until(() -> PlatformSdk.isLoggedIn(context) && AccountStore.loadSyncLoginInfo() != null);
        assertEquals("alice", PlatformSdk.getUserName(context));
        assertTrue(Await.record(mark, "sdkapi.example 31 ").contains(token));

        // Logout ends the resume: the user is logged out, there is no sync login info, and an
        // 'sdkapi.example 9 ' request goes out.
        PlatformSdk.logout(context);
        assertFalse(PlatformSdk.isLoggedIn(context));
        assertNull(AccountStore.loadSyncLoginInfo());
        Await.record(mark, "sdkapi.example 9 ");
    }

    @Test
    public void queryOrderStatusHandsOnTheStandInsAnswer() {
        initAndLogIn(context, "bob");
        // openOrder registers order c1 with serial cp1 and 600 cents, which the status query
        // returns as a Submit order.
        StandInServer.openOrder("c1", "cp1", 600);
        Object[] known = new Object[3];
        assertTrue(PlatformSdk.queryOrderStatus(context, "c1", (code, desc, status) -> {
            known[0] = code;
            known[2] = status;
        }));
        Await.until(() -> known[0] != null);
        assertEquals(0, known[0]);
        OrderStatus status = (OrderStatus) known[2];
        assertEquals("cp1", status.getCpOrderSerial());
        assertEquals(600, status.getOrderPriceCent());
        assertEquals(OrderStatus.Status.Submit, status.getStatus());

        Object[] unknown = new Object[2];
        // An order StandInServer does not know, c9, gives code 1020 and 'no such order'.
        PlatformSdk.queryOrderStatus(context, "c9", (code, desc, data) -> {
            unknown[0] = code;
            unknown[1] = desc;
        });
        Await.until(() -> unknown[0] != null);
        assertEquals(1020, unknown[0]);
        assertEquals("no such order", unknown[1]);
    }

    @Test
    public void theOtherFacadesRunThroughTheSameEngine() {
        BDGameSdkFacade.init(context, setting());
        Await.until(() -> BDGameSdkFacade.isSdkReady(context));
        assertEquals(0, Await.send(PasswordLoginTask.create(context, "carol", "secret"))[0]);
        assertTrue(BDGameSdkFacade.isUserLogged(context));
        assertEquals("carol", BDGameSdkFacade.getLoginUsername(context));
        assertEquals(PlatformSdk.getSessionToken(context), BDGameSdkFacade.getLoginToken(context));
        assertEquals(LoginManager.getInstance().getCurrentUser().getUid(), PlatformSdkBridge.getUid(context));
        assertEquals(BDGameSdkFacade.getLoginToken(context), PlatformSdkBridge.getSession(context));
        BDGameSdkFacade.logoutUser(context);
        assertFalse(PlatformSdkBridge.isLoggedIn(context));
        assertFalse(BDGameSdkFacade.queryOrderStatus(context, "c1", null));
    }

    @Test
    public void theSessionIsKeptAliveWhileLoggedInAndInFront() {
        initAndLogIn(context, "dave");
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Logging in schedules an alarm, and logout cancels it, so no alarm is next.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        // Makes the app's main activity the top of the running task, so the tick finds the game in
        // front.
        front.topActivity = new ComponentName(context, "com.eltelio.wqds.MainActivity");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
        int mark = StandInServer.records().size();
        // A tick intent started on BDPlatformService sends 'sdkapi.example 15 ' with the session
        // token.
        Intent tick = new Intent(TickScheduler.ACTION_TICK).setClass(context, BDPlatformService.class);
        Robolectric.buildService(BDPlatformService.class, tick).create().startCommand(0, 1);
        assertTrue(Await.record(mark, "sdkapi.example 15 ").contains(PlatformSdk.getSessionToken(context)));

        PlatformSdk.logout(context);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void loginNeedsTheManifestsSdkVersion() {
        // With BDGameVersion 3.0 in the manifest meta-data, login answers at once with -21, a
        // description naming 3.7.1, and a toast.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("BDGameVersion", "3.0");
        Object[] response = new Object[2];
        PlatformSdk.login(context, (code, desc, data) -> {
            response[0] = code;
            response[1] = desc;
        });
        assertEquals(-21, response[0]);
        assertEquals("BDGameVersion in the manifest must be 3.7.1", response[1]);
        assertEquals("The SDK version in the manifest does not match the SDK", ShadowToast.getTextOfLatestToast());

        // Without any meta-data the answer is -21 as well.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = null;
        response[0] = null;
        PlatformSdk.login(context, (code, desc, data) -> response[0] = code);
        assertEquals("a manifest without meta-data", -21, response[0]);
    }

    @Test
    public void initNeedsDataBinInAssets() {
        // Hands init the system's assets, which lack data.bin, so init throws with the file's name
        // and the SDK stays not ready.
        Context noAssets = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        BDPlatformSetting setting = new BDPlatformSetting();
        setting.setAppKey("key-1001");
        try {
            BaiduPlatformSdk.getInstance().init(noAssets, setting);
            fail("init went on without data.bin");
        } catch (RuntimeException e) {
            assertEquals("please check this file in assets: data.bin", e.getMessage());
        }
        assertFalse(PlatformSdk.isSdkReady(context));
    }

    @Test
    public void aGuestHasNoOrdersToQueryAndIsSentToBindBeforePaying() {
        // A guest logged in directly through LoginManager, with a type-0 token, uid g1, the guest
        // flag and an access token.
        AccountInfo guest = new AccountInfo();
        Token token = new Token();
        token.setType(0);
        token.setUid("g1");
        guest.setLoginParams(token);
        guest.setGuest(true);
        guest.setAccessToken("t-guest");
        LoginManager.getInstance().login(context, guest);
        // A guest cannot query orders; pay returns true, but its AssistActivity starts
        // VisitorBindActivity instead of authentication.
        assertFalse(PlatformSdk.queryOrderStatus(context, "c1", null));
        assertTrue(PlatformSdk.pay(context, new PayOrderInfo(), "", null));
        Intent assist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AssistActivity activity = Robolectric.buildActivity(AssistActivity.class, assist).setup().get();
        assertEquals(VisitorBindActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void engineCodesAreMappedToTheGamesCodes() {
        // Pairs of engine pay code and game code: 0 stays 0, -3001 becomes -30 and -3002 becomes
        // -31, the codes PayTest sees for leaving and for an unpaid order, and -1 becomes -32.
        int[][] cases = {{0, 0}, {-3001, -30}, {-3002, -31}, {-1, -32}};
        for (int[] pair : cases) {
            Object[] got = new Object[1];
            PlatformSdk.PayResultCallback.create((code, desc, data) -> got[0] = code).onResult(pair[0], "", null);
            assertEquals(pair[1], got[0]);
        }
        Object[] login = new Object[1];
        IResponse<Void> response = (code, desc, data) -> login[0] = code;
        // RealNameCallback passes nothing on for -5, but turns -1002 into the login code -20.
        PlatformSdk.RealNameCallback.create(context, response).onResult(-5, "", null);
        assertNull(login[0]);
        PlatformSdk.RealNameCallback.create(context, response).onResult(-1002, "", null);
        assertEquals(-20, login[0]);
    }
}
