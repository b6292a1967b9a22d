package com.cyvoria.sdk.d9core.model;

import java.util.Map;

/** Role extra data sent to the D9 server's role endpoint. */
public class ExtraInfo {
	public String gameId;
	public String channelId;
	public String userId;
	public String gameServerZone;
	public Map<String, String> extraData;
}
