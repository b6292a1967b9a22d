/*
 * Checks that an upload batch sends each key report with its value report as one request and each
 * lone report as another. It also checks that the manager stops running the batch afterwards.
 */
package com.tencent.cloudsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {

	@Test
	public void eachPairAndSingleReportIsUploadedThenTheBatchFinishes() throws Exception {
		StandInServer.start();
		int mark = StandInServer.records().size();
		// Five reports give three uploads. A value names its key by the second field, so k1+v1 and
		// k2+v2 form two pairs, and s1 names nothing and goes alone.
		UploadManager.getInstance().upload(new UploadBatch("b1", List.of(new ReportInfo("k1", null, "level"),
				new ReportInfo("v1", "k1", "12"), new ReportInfo("k2", null, "gold"), new ReportInfo("v2", "k2", "300"),
				new ReportInfo("s1", null, "crash"))));
		Await.until(() -> !UploadManager.getInstance().isRunning("b1"));
		assertEquals(3, Await.count(mark, "cloud.example /upload"));
		// The prefix fixes the field order, batch then id, so the k2 pair is found by its key
		// report's id and must carry the value as well.
		String pair = Await.record(mark, "cloud.example /upload {\"batch\":\"b1\",\"id\":\"k2\"");
		assertTrue(pair, pair.contains("\"value\":\"300\"") && pair.contains("\"key\":\"gold\""));
		Await.record(mark, "cloud.example /upload {\"batch\":\"b1\",\"id\":\"s1\"");

		// v3 names a key that is not in the batch, and this is expected to be logged as the second
		// line under the batch tag.
		UploadManager.getInstance().upload(new UploadBatch("b2", List.of(new ReportInfo("v3", "gone", "1"))));
		Await.until(() -> !UploadManager.getInstance().isRunning("b2"));
		assertEquals("report v3 names no report gone", ShadowLog.getLogsForTag(UploadBatch.TAG).get(1).msg);
	}
}
