package com.bridetra.platform.push;

/** A push message, with the picture it shows. */
public class PushMessage {
	private final String imageUrl;

	public PushMessage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
