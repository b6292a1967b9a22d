/*
 * Checks that ExtraTask posts role data to the game server's role endpoint and hands the server's
 * answer to its listener as a result and a message. The listener adds one line per call, so the
 * list size counts answers.
 */
package com.cyvoria.sdk.d9core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvoria.sdk.d9core.G11Core;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExtraTaskTest {

	@Test
	public void roleDataReachesTheGameServerAndItsAnswerTheListener() throws Exception {
		StandInServer.start();
		int mark = StandInServer.records().size();
		Context context = RuntimeEnvironment.getApplication();
		G11Core.getInstance().init(context);
		List<String> results = new ArrayList<String>();
		new ExtraTask(context, (result, msg) -> results.add(result + " " + msg)).execute("u1", "zone1", "{\"vip\":3}");
		// Waits for the first answer; the server's reply is expected as result 0 and message ok.
		Await.until(() -> results.size() == 1);
		assertEquals("0 ok", results.get(0));
		String role = Await.record(mark, "game.example /d9/json_gameRole.do");
		// The extra JSON's number 3 is expected to arrive as the string "3", nested under
		// extraData beside the zone.
		assertTrue(role, role.contains("\"extraData\":{\"vip\":\"3\"}") && role.contains("\"gameServerZone\":\"zone1\""));

		// A fresh mark keeps the next lookup from matching the first request's record.
		mark = StandInServer.records().size();
		new ExtraTask(context, (result, msg) -> results.add(result + " " + msg)).execute("u1", "zone1", "{}");
		Await.until(() -> results.size() == 2);
		// An empty extra object is expected to leave the extraData key out of the request
		// altogether.
		assertFalse(Await.record(mark, "game.example /d9/json_gameRole.do").contains("extraData"));
	}
}
