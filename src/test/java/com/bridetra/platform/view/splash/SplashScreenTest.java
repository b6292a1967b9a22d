package com.bridetra.platform.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void runnableSetsTheImageUnlessStopped() {
		SplashScreen splash = new SplashScreen(RuntimeEnvironment.getApplication());
		SplashScreen.imageResId = android.R.drawable.star_on;
		SplashScreen.stopped = true;
		splash.handler.post(splash.imageRunnable);
		shadowOf(splash.handler.getLooper()).idle();
		assertNull(SplashScreen.splashImage.getDrawable());

		SplashScreen.stopped = false;
		splash.handler.post(splash.imageRunnable);
		shadowOf(splash.handler.getLooper()).idle();
		assertEquals(android.R.drawable.star_on,
				shadowOf(SplashScreen.splashImage.getDrawable()).getCreatedFromResId());
	}
}
