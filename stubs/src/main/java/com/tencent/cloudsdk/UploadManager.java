package com.tencent.cloudsdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the cloud upload SDK's manager (the SDK can't be had): starts a DispatchTask for
 * each batch handed in, and forgets the batch when it is finished.
 */
public class UploadManager {
	private static final UploadManager instance = new UploadManager();
	private final Map<String, UploadBatch> running = new ConcurrentHashMap<String, UploadBatch>();

	public static UploadManager getInstance() {
		return instance;
	}

	public void upload(UploadBatch batch) {
		running.put(batch.batchKey, batch);
		new Thread(new DispatchTask(batch)).start();
	}

	public boolean isRunning(String batchKey) {
		return running.containsKey(batchKey);
	}

	void finish(String batchKey) {
		running.remove(batchKey);
		Log.i(UploadBatch.TAG, "batch " + batchKey + " finished");
	}
}
