/*
 * Drives MainActivity as Unity would, with Robolectric playing Android and StandInServer answering
 * network calls. Each test starts the server, clears any logged-in user and builds a fresh
 * activity. It then calls the Unity-facing methods and, through Screens, types and taps on the
 * login and cashier screens those calls open. Messages for Unity are read from Robolectric's log
 * under UnityPlayer.TAG, and union SDK callbacks under their callback names. Server requests are
 * looked up by host and path after the mark taken in setUp.
 */
package com.eltelio.wqds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baidu.bdgame.sdk.account.PlatformSdk;
import com.baidu.bdgame.sdk.account.SdkConfig;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.platformsdk.WebActivity;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.UnionSDKListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private int mark;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Lookups in each test skip requests recorded before it.
		mark = StandInServer.records().size();
		// A user left logged in by an earlier test would otherwise change what login and logout
		// report.
		LoginManager.getInstance().clearCurrentUser();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Only the messages, in the order logged, for the one tag.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startCreatesTheAppAndActivatesTheDevice() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Await.until(() -> logs("LTUnionSDKInitCallBack").equals(List.of("CODE_INIT_SUCCESS")));
		String activation = Await.record(mark, "game.example /d9/json_activation.do");
		assertTrue(activation, activation.contains("\"gameId\":\"YOUR_GAME_ID\""));
	}

	private static long logins() {
		// Counts login successes sent to Unity, so logIn can wait for a new one.
		return logs(UnityPlayer.TAG).stream().filter(m -> m.contains("OnLoginSuccess")).count();
	}

	/** Logs in as Unity does: PlatformLogin, then the account and password on the login screen. */
	private Screens logIn(Screens screens, String name) {
		// Taken before the call, so only a success produced by this login ends the wait.
		long before = logins();
		activity.PlatformLogin("GameRoot");
		// follow first picks up the login activity that PlatformLogin started, so the taps look
		// for views in it.
		screens.follow().tap("Partner account").type("edt_account", name).type("edt_password", "pw").tap("btn_login");
		// The wait needs both: the login screen finished back to the game's activity, and a new
		// success logged.
		Await.until(() -> screens.follow().top() == activity && logins() > before);
		return screens;
	}

	@Test
	public void loginSendsUnityTheUserAndASecondLoginCancelsTheFirst() {
		// Waits until the init callback has logged success before logging in.
		Await.until(() -> logs("LTUnionSDKInitCallBack").contains("CODE_INIT_SUCCESS"));
		Screens screens = logIn(new Screens(controller), "ivy");
		String uid = LoginManager.getInstance().getCurrentUser().getUid();
		// The single message names the Unity object and method, then joins the uid, the session
		// token, 91 and robolectric with semicolons.
		assertEquals(List.of("GameRoot OnLoginSuccess " + uid + ";" + PlatformSdk.getSessionToken(activity) + ";91;robolectric"),
				logs(UnityPlayer.TAG));
		logIn(screens, "ivy");
		// A second login adds two messages, a cancellation of the first login and then a new
		// success, so there are three in all.
		assertEquals(3, logs(UnityPlayer.TAG).size());
		assertEquals("GameRoot OnCancellation ", logs(UnityPlayer.TAG).get(1));
	}

	@Test
	public void anUnpaidOrderAtTheCashierIsAPayFailureAndLogoutCancelsTheLogin() {
		Await.until(() -> logs("LTUnionSDKInitCallBack").contains("CODE_INIT_SUCCESS"));
		Screens screens = logIn(new Screens(controller), "jack");
		activity.Pay("p1", "gem", "desc", "6", "10", "1", "CNY", "1", "ext");
		// The cashier's choices appear only after the order is placed, so Wallet is waited for
		// rather than tapped at once.
		Await.until(() -> screens.follow().find("Wallet") != null);
		screens.tap("Wallet");
		Await.until(() -> screens.follow().find("Pay") != null);
		screens.tap("Pay");
		Await.until(() -> screens.follow().top() == activity && !logs("LTUnionSDKPayCallBack").isEmpty());
		// Paying answers with exactly one pay callback, and its message ends with unpaid.
		assertEquals(List.of("支付失败:unpaid"), logs("LTUnionSDKPayCallBack"));
		activity.PlatformLogout();
		// Logout adds one message to Unity after the login success, and it is a cancellation.
		Await.until(() -> logs(UnityPlayer.TAG).size() == 2);
		assertEquals("GameRoot OnCancellation ", logs(UnityPlayer.TAG).get(1));
		assertFalse(PlatformSdk.isLoggedIn(activity));
	}

	/** The web cashier's page left with back: the cashier, resumed, asks the order's status. */
	@Test
	public void theCashierAsksTheStatusOfAWebOrderWhenThePageIsLeft() {
		Await.until(() -> logs("LTUnionSDKInitCallBack").contains("CODE_INIT_SUCCESS"));
		Screens screens = logIn(new Screens(controller), "lee");
		activity.Pay("p2", "gem", "desc", "6", "10", "1", "CNY", "1", "ext");
		Await.until(() -> screens.follow().find("Alipay") != null);
		// Marks the records made before the tap, so the status request is looked for only among
		// later ones.
		int placed = StandInServer.records().size();
		screens.tap("Alipay");
		Await.until(() -> screens.follow().top() instanceof WebActivity);
		// While the web page is up, no record with this prefix exists yet.
		assertNull(Await.find(placed, "sdkapi.example 304 "));
		// Back leaves the page; only after this is the request expected.
		screens.back();
		Await.record(placed, "sdkapi.example 304 ");
		Await.until(() -> screens.follow().top() == activity && !logs("LTUnionSDKPayCallBack").isEmpty());
		assertEquals(List.of("支付失败:unpaid"), logs("LTUnionSDKPayCallBack"));
	}

	@Test
	public void theFloatingButtonShowsWhileAskedForAndAUserIsLoggedInAndBothOpenTheUserCentre() {
		Await.until(() -> logs("LTUnionSDKInitCallBack").contains("CODE_INIT_SUCCESS"));
		// The floating view is asked for before anyone logs in, so it must still stay hidden at
		// first.
		MainActivity.PlatformShowWindowManager(true);
		Screens screens = new Screens(controller);
		assertNull(screens.follow().find("bdp_float_view"));
		logIn(screens, "kim");
		MainActivity.PlatformAccountCenter();
		// The user centre is a dialog whose first shown text is the user's name followed by their
		// user id.
		String centre = "dialog | kim (user id ";
		assertTrue(screens.follow().describe().startsWith(centre));
		// Back closes the centre, and tapping the floating view opens the same centre again.
		assertTrue(screens.back().tap("bdp_float_view").describe().startsWith(centre));
		screens.back();
		activity.PlatformLogout();
		// After logout the floating view is gone, though it is still asked for.
		assertNull(screens.follow().find("bdp_float_view"));
	}

	@Test
	public void theLoginScreenOffersTheTabLastLoggedInOn() {
		Await.until(() -> logs("LTUnionSDKInitCallBack").contains("CODE_INIT_SUCCESS"));
		Screens screens = logIn(new Screens(controller), "lee");
		activity.PlatformLogout();
		activity.PlatformLogin("GameRoot");
		// After a partner login, the next login screen has the last account name already in the
		// account field.
		assertEquals("lee", ((TextView) screens.follow().find("edt_account")).getText().toString());
		screens.tap("Platform account").type("edt_account", "lee").type("edt_password", "pw").tap("btn_login");
		Await.until(() -> screens.follow().top() == activity);
		activity.PlatformLogout();
		activity.PlatformLogin("GameRoot");
		// Logging in on the platform tab instead makes the next login screen show txt_phone_login.
		assertNotNull(screens.follow().find("txt_phone_login"));
	}

	@Test
	public void theChannelsExitEndsThePlatformOnceItIsInitialised() {
		Await.until(() -> logs("LTUnionSDKInitCallBack").contains("CODE_INIT_SUCCESS"));
		// Once init has succeeded, the activity reports that the platform handles the exit.
		assertTrue(activity.ISPlatformExitGame());
		Object[] exit = new Object[1];
		// Replaces the union SDK's listener with one that keeps only the exit code; the other
		// callbacks do nothing.
		LTUnionSDK.getInstance().LTUnionSDKListener(new UnionSDKListener() {
			public void LTUnionSDKExitgameCallBack(int code, String msg) {
				exit[0] = code;
			}

			public void LTUnionSDKInitCallBack(int code, String msg) {
			}

			public void LTUnionSDKLoginCallBack(int code, String msg, LTEntity data) {
			}

			public void LTUnionSDKLogoutCallBack(int code, String msg) {
			}

			public void LTUnionSDKPayCallBack(int code, String msg) {
			}
		});
		activity.PlatformExitGame();
		// The exit callback may arrive later through the looper, so the code is waited for rather
		// than read at once.
		Await.until(() -> exit[0] != null);
		assertEquals(14, exit[0]);
	}

	@Test
	public void roleInfoReachesTheUnionSdkWithItsTimesAsJson() {
		// The last argument holds times split on ';'. With 1500;1600 the first becomes roleCTime
		// and the second roleLevelMTime; with 1500 alone only roleCTime is sent.
		activity.OnRoleinfo("1", "p1", "hero", "10", "2", "s1", "server1", "guild", "1500;1600");
		activity.OnRoleinfo("1", "p1", "hero", "10", "2", "s1", "server1", "guild", "1500");
		assertEquals(List.of(
				"role info kept: 1 p1 hero 10 2 s1 server1 guild {\"roleCTime\":\"1500\",\"roleLevelMTime\":\"1600\"}",
				"role info kept: 1 p1 hero 10 2 s1 server1 guild {\"roleCTime\":\"1500\"}"), logs("LTUnionSDK"));
	}

	@Test
	public void exitBeforeThePlatformIsReadyTellsUnityToClose() {
		activity.PlatformLogin("GameRoot");
		// Marking the platform uninitialised after the login call makes exit take the path that
		// tells Unity to close.
		SdkConfig.initialized = false;
		activity.PlatformExitGame();
		assertEquals(List.of("GameRoot OnClose "), logs(UnityPlayer.TAG));
	}

	@Test
	public void d9LoginAndPaymentReachTheGameServer() {
		// Both requests are sent, and each record is searched from the same mark, so the order in
		// which they arrive does not matter.
		activity.D9LoginStatistics("u1", "s1");
		activity.D9PayMent("u1", "order7", 600, "s1");
		String login = Await.record(mark, "game.example /d9/json_login.do");
		assertTrue(login, login.contains("\"userId\":\"u1\"") && login.contains("\"uidSign\":\"YOUR_CP_KEY\""));
		String consume = Await.record(mark, "game.example /d9/json_consume.do");
		assertTrue(consume, consume.contains("\"orderId\":\"order7\"") && consume.contains("\"balance\":\"600\""));
	}
}
