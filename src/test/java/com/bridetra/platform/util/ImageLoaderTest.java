package com.bridetra.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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
		int mark = StandInServer.records().size();
		ImageLoader loader = new ImageLoader();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String url = "http://img.example/push/1.png";
		loader.displayImage(url, view);
		Await.until(() -> view.getDrawable() != null);
		Await.record(mark, "img.example /push/1.png");
		assertEquals(2, loader.get(url).getWidth());
		assertSame(loader.get(url), ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
