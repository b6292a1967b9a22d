/*
 * Checks that the splash screen's image runnable draws the image only while the static stopped
 * flag is false. It also checks that a new screen holds its own context, not one from an earlier
 * screen.
 */
package com.bridetra.platform.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		// Runs everything posted to the handler's looper, so the runnable has run before the
		// check.
		shadowOf(splash.handler.getLooper()).idle();
		assertNull(splash.splashImage.getDrawable());

		SplashScreen.stopped = false;
		splash.handler.post(splash.imageRunnable);
		shadowOf(splash.handler.getLooper()).idle();
		assertEquals(android.R.drawable.star_on,
				shadowOf(splash.splashImage.getDrawable()).getCreatedFromResId());

		// A screen is built on one activity first, so that a context kept from it would show up in
		// the next assertion.
		new SplashScreen(Robolectric.buildActivity(Activity.class).setup().get());
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		assertSame("no earlier screen's context is kept", next, new SplashScreen(next).splashImage.getContext());
	}
}
