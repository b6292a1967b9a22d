package com.tencent.cloudsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the cloud upload SDK's batch (the SDK can't be had): the reports handed in
 * (source), and, once prepared, the reports taken (entries), split into key/value pairs and single
 * reports, with the count of uploads still running.
 */
public class UploadBatch {
	static final String TAG = "UploadBatch";

	final String batchKey;
	final List<ReportInfo> source;
	final List<ReportInfo> entries = new ArrayList<ReportInfo>();
	final List<ReportInfo> singleInfos = new ArrayList<ReportInfo>();
	final Map<ReportInfo, ReportInfo> infoPairs = new LinkedHashMap<ReportInfo, ReportInfo>();
	final AtomicInteger running = new AtomicInteger();

	public UploadBatch(String batchKey, List<ReportInfo> source) {
		this.batchKey = batchKey;
		this.source = source;
	}

	/** Takes the reports of source into batch, pairing each value report with the report its keyId names. */
	static void prepare(UploadBatch batch, List<ReportInfo> source) throws CloudException {
		Map<String, ReportInfo> byId = new LinkedHashMap<String, ReportInfo>();
		for (ReportInfo info : source) {
			byId.put(info.id, info);
		}
		List<ReportInfo> keys = new ArrayList<ReportInfo>();
		for (ReportInfo info : source) {
			if (info.keyId != null) {
				ReportInfo key = byId.get(info.keyId);
				if (key == null) {
					throw new CloudException("report " + info.id + " names no report " + info.keyId);
				}
				batch.infoPairs.put(key, info);
				keys.add(key);
			}
		}
		for (ReportInfo info : source) {
			if (info.keyId == null && !keys.contains(info)) {
				batch.singleInfos.add(info);
			}
		}
		batch.entries.addAll(source);
		batch.running.set(batch.infoPairs.size() + batch.singleInfos.size());
	}
}
