/*
 * Checks two paths of ImageLoader under Robolectric. A picture fetched over the network ends up
 * both in the ImageView and in the loader's cache. A push picture already in the cache raises a
 * notification only while the facade's notify switch is on.
 */
package com.bridetra.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.baidu.bdgame.sdk.pay.BDGameSdkFacade;
import com.bridetra.platform.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void displayImageDownloadsThePictureIntoTheViewAndTheCache() throws Exception {
		StandInServer.start();
		// StandInServer keeps records across tests, so the lookups below search only requests made
		// after this mark.
		int mark = StandInServer.records().size();
		ImageLoader loader = new ImageLoader();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String url = "http://img.example/push/1.png";
		loader.displayImage(url, view);
		// The download result reaches the view through the main looper, which Await.until idles in
		// 100 ms steps until the drawable appears, failing after 20 seconds.
		Await.until(() -> view.getDrawable() != null);
		// A record starts with the host, a space, then the path; this waits until the picture's
		// request has been seen.
		Await.record(mark, "img.example /push/1.png");
		assertEquals(2, loader.get(url).getWidth());
		// The cached bitmap must be the very object drawn in the view, not a second decode.
		assertSame(loader.get(url), ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void displayPushImageShowsTheNotificationOnlyWhileNotificationsAreOn() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		ImageLoader loader = new ImageLoader();
		String url = "http://img.example/push/2.png";
		// Seeding the cache lets the push path find the picture without a download.
		loader.putInCache(url, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		try {
			BDGameSdkFacade.setNotifyEnabled(false);
			loader.displayPushImage(context, new PushMessage(url));
			assertEquals(0, shadowOf(manager).size());
			BDGameSdkFacade.setNotifyEnabled(true);
			loader.displayPushImage(context, new PushMessage(url));
			assertEquals(1, shadowOf(manager).size());
		} finally {
			// The switch is set through a static call, so it is turned back on even when an
			// assertion fails, keeping other tests unaffected.
			BDGameSdkFacade.setNotifyEnabled(true);
		}
	}
}
