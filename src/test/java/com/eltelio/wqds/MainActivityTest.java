package com.eltelio.wqds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private int mark;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		mark = StandInServer.records().size();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startCreatesTheAppAndActivatesTheDevice() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(List.of("CODE_INIT_SUCCESS"), logs("LTUnionSDKInitCallBack"));
		String activation = Await.record(mark, "game.example /d9/json_activation.do");
		assertTrue(activation, activation.contains("\"gameId\":\"YOUR_GAME_ID\""));
	}

	@Test
	public void unionCallsReachTheListenerWithTheUnjoinedChannelsFailureCodes() {
		activity.PlatformLogin("GameRoot");
		activity.Pay("p1", "gem", "desc", "6", "10", "1", "CNY", "1", "ext");
		activity.PlatformLogout();
		assertEquals(List.of("登陆失败:no channel joined yet"), logs("LTUnionSDKLoginCallBack"));
		assertEquals(List.of("支付失败:no channel joined yet"), logs("LTUnionSDKPayCallBack"));
		assertEquals(List.of("退出账户失败:no channel joined yet"), logs("LTUnionSDKLogoutCallBack"));
		assertTrue(logs(UnityPlayer.TAG).isEmpty());
	}

	@Test
	public void roleInfoReachesTheUnionSdkWithItsTimesAsJson() {
		activity.OnRoleinfo("1", "p1", "hero", "10", "2", "s1", "server1", "guild", "1500;1600");
		activity.OnRoleinfo("1", "p1", "hero", "10", "2", "s1", "server1", "guild", "1500");
		assertEquals(List.of(
				"role info kept: 1 p1 hero 10 2 s1 server1 guild {\"roleCTime\":\"1500\",\"roleLevelMTime\":\"1600\"}",
				"role info kept: 1 p1 hero 10 2 s1 server1 guild {\"roleCTime\":\"1500\"}"), logs("LTUnionSDK"));
	}

	@Test
	public void exitWithoutAChannelExitTellsUnityToClose() {
		activity.PlatformLogin("GameRoot");
		assertFalse(activity.ISPlatformExitGame());
		activity.PlatformExitGame();
		assertEquals(List.of("GameRoot OnClose "), logs(UnityPlayer.TAG));
	}

	@Test
	public void d9LoginAndPaymentReachTheGameServer() {
		activity.D9LoginStatistics("u1", "s1");
		activity.D9PayMent("u1", "order7", 600, "s1");
		String login = Await.record(mark, "game.example /d9/json_login.do");
		assertTrue(login, login.contains("\"userId\":\"u1\"") && login.contains("\"uidSign\":\"YOUR_CP_KEY\""));
		String consume = Await.record(mark, "game.example /d9/json_consume.do");
		assertTrue(consume, consume.contains("\"orderId\":\"order7\"") && consume.contains("\"balance\":\"600\""));
	}
}
