package com.tencent.cloudsdk;

import com.tencent.cloudsdk.common.record.debug.WnsClientLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Replacement for the cloud upload SDK's worker (the SDK can't be had): uploads one report, or one
 * key/value pair, to the cloud host as JSON; the batch is finished when its last worker is done.
 */
class UploadWorker implements Runnable {
	static final String UPLOAD_URL = "http://cloud.example/upload";

	private final UploadBatch batch;
	private final String id;
	private final ReportInfo key;
	private final ReportInfo value;
	private final String mode;

	UploadWorker(UploadBatch batch, String id, ReportInfo key, ReportInfo value, String mode) {
		this.batch = batch;
		this.id = id;
		this.key = key;
		this.value = value;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			JSONObject report = new JSONObject().put("batch", batch.batchKey).put("id", id).put("mode", mode)
					.put("value", value.data);
			if (key != null) {
				report.put("key", key.data);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL + "?id=" + URLEncoder.encode(id, "UTF-8"))
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(report.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new CloudException("upload of " + id + " answered HTTP " + conn.getResponseCode());
			}
		} catch (Exception e) {
			WnsClientLog.e(UploadBatch.TAG, "upload of " + id + " failed", e);
		} finally {
			if (batch.running.decrementAndGet() == 0) {
				UploadManager.getInstance().finish(batch.batchKey);
			}
		}
	}
}
