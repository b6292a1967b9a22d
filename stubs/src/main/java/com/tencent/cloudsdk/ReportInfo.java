package com.tencent.cloudsdk;

/**
 * Replacement for the cloud upload SDK's report (the SDK can't be had): one record to upload. A
 * report whose keyId names another report of its batch is that report's value, and the two are
 * uploaded as a pair.
 */
public class ReportInfo {
	final String id;
	final String keyId;
	final String data;

	public ReportInfo(String id, String keyId, String data) {
		this.id = id;
		this.keyId = keyId;
		this.data = data;
	}
}
