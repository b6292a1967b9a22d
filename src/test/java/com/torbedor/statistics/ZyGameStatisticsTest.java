/*
 * Checks that statistics events are queued in pending, sent to the BI host, and kept in the queue
 * until the host acknowledges them. setUp empties the queue the singleton kept from earlier tests
 * and takes a record mark. tearDown turns acknowledgement back on and releases the statistics, so
 * each test starts from an initialisable state.
 */
package com.torbedor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZyGameStatisticsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ZyGameStatistics statistics = ZyGameStatistics.getInstance();
	private int mark;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// pending can be null on the singleton, so it is cleared only when present.
		if (statistics.pending != null) {
			statistics.pending.clear();
		}
		mark = StandInServer.records().size();
	}

	@After
	public void tearDown() {
		// The acknowledgement switch lives in StandInServer beyond this test, so it is turned back
		// on for later tests.
		StandInServer.setStatisticsAck(true);
		statistics.release();
	}

	@Test
	public void deviceLoginAndOrderEventsReachTheHostDecryptedAndLeaveTheQueue() {
		statistics.init(context, "app1", "ch1", "YOUR_APP_SECRET");
		// Init and login are each called twice, yet the count below is three, not five, so the
		// repeats add no events.
		statistics.init(context, "app1", "ch1", "YOUR_APP_SECRET");
		statistics.onLoginSuccess(context, "u1", "", "s1", "");
		statistics.onLoginSuccess(context, "u1", "", "s1", "");
		statistics.onPayEvent("u1", "", "order7", "", 600, 600, "", "", "", "", "");
		assertEquals("one device event a install, one login a user a day", 3, statistics.pending.size());

		String device = Await.record(mark, "bi.example device.do");
		assertTrue(device, device.contains("\"appId\":\"app1\"") && device.contains("\"channelId\":\"ch1\""));
		String login = Await.record(mark, "bi.example checkToken.do");
		// The login record carries the user under options, with the empty user name kept as "".
		assertTrue(login, login.contains("\"options\":{\"userId\":\"u1\",\"userName\":\"\"}"));
		String order = Await.record(mark, "bi.example order.do");
		assertTrue(order, order.contains("\"orderId\":\"order7\"") && order.contains("\"cost\":600")
				&& order.contains("\"status\":\"1\"") && order.contains("\"gameServerId\":\"s1\""));
		// Once the host acknowledges, each event leaves the queue.
		Await.until(() -> statistics.pending.isEmpty());
	}

	@Test
	public void anEventIsResentUntilTheHostAcknowledgesIt() {
		StandInServer.setStatisticsAck(false);
		statistics.init(context, "app1", "ch1", "YOUR_APP_SECRET");
		// Without acknowledgement the device event is sent at least three times, yet it stays a
		// single queue entry.
		Await.until(() -> Await.count(mark, "bi.example device.do") >= 3);
		assertEquals(1, statistics.pending.size());

		StandInServer.setStatisticsAck(true);
		// With acknowledgement back on, a later resend empties the queue.
		Await.until(() -> statistics.pending.isEmpty());
	}
}
