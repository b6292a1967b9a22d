package com.tencent.cloudsdk;

/** Replacement for the cloud upload SDK's error (the SDK can't be had): a batch that can't be uploaded. */
public class CloudException extends Exception {

	public CloudException(String message) {
		super(message);
	}
}
