package com.bh.sdk;

/** Stand-in for the union SDK's logged-in user (the union SDK can't be had). */
public class LTEntity {
	private final String uid;
	private final String token;
	private final String channelid;

	public LTEntity(String uid, String token, String channelid) {
		this.uid = uid;
		this.token = token;
		this.channelid = channelid;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getChannelid() {
		return channelid;
	}
}
