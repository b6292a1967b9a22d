/*
 * Posts a big-picture notification for a push message through one shared NotificationManager; on
 * Android 8 and up, each notification is built on the channel the constructor creates.
 */
package com.bridetra.platform.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.baidu.bdgame.sdk.account.BaiduPlatformSdk;

/** Shows push messages as notifications, one per picture url. */
public class PushNotifier {
	private static final String CHANNEL = "push";
	private static PushNotifier instance;
	private final NotificationManager manager;

	private PushNotifier(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
					NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	public static synchronized PushNotifier getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context, the single instance holds no Activity; the context
			// of later calls is ignored.
			instance = new PushNotifier(context.getApplicationContext());
		}
		return instance;
	}

	/** Shows the message's picture, unless the game turned message notifications off. */
	public void showNotification(Context context, Bitmap bitmap, PushMessage message) {
		if (!BaiduPlatformSdk.getInstance().isNotifyEnabled()) {
			return;
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setLargeIcon(bitmap)
				.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
		// The id is the url's hash code, so a message with the same url replaces the earlier
		// notification instead of adding one.
		manager.notify(message.getImageUrl().hashCode(), builder.build());
	}
}
