/*
 * Keeps, in one shared instance, the application context and two ids read from the manifest's
 * meta-data; init must run before the getters, which return null until then.
 */
package com.cyvoria.sdk.d9core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Holds the D9 core's configuration: the application context, and the game and channel ids that
 * the manifest's meta-data D9_GAME_ID and D9_CHANNEL_ID give.
 */
public class G11Core {
	private static G11Core instance;
	private Context context;
	private String gameId;
	private String channelId;

	public static synchronized G11Core getInstance() {
		if (instance == null) {
			instance = new G11Core();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An app with no meta-data gets an empty bundle, so both ids are null.
			Bundle metaData = info.metaData != null ? info.metaData : new Bundle();
			gameId = metaData.getString("D9_GAME_ID");
			channelId = metaData.getString("D9_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			// Only a failed lookup of the app's own package ends here, rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public Context getContext() {
		return context;
	}

	public String getGameId() {
		return gameId;
	}

	public String getChannelId() {
		return channelId;
	}
}
