/*
 * Runs the platform's init against the test server and waits for both its callback and PlatformSdk
 * to report ready, expecting code 0 and the text "Initialised". It then builds a login adapter
 * with its callbacks switched on. After the platform call, the test expects the adapter's listener
 * to be handed the adapter itself as the control, and the adapter to report the expected channel
 * id.
 */
package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.bdgame.sdk.account.ChannelControl;
import com.baidu.bdgame.sdk.account.PlatformSdk;
import com.baidu.bdgame.sdk.account.PlatformSdkTest;
import com.bridetra.platform.DkPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void thePlatformsInitRunsTheEngineAndItsListenerGetsPlatformEvents() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] init = new Object[2];
        SdkInitializer.init(activity, PlatformSdkTest.setting(), (code, desc, data) -> {
            init[0] = code;
            init[1] = desc;
        });
        Await.until(() -> init[0] != null && PlatformSdk.isSdkReady(activity));
        assertEquals(0, init[0]);
        assertEquals("Initialised", init[1]);

        ChannelControl[] handled = new ChannelControl[1];
        SdkInitializer.BrideTraLoginAdapter adapter = new SdkInitializer.BrideTraLoginAdapter(activity,
                (context, control) -> handled[0] = control);
        adapter.setCallbackEnabled(true);
        DkPlatform.c();
        // The listener is reached asynchronously, so the test polls until it has recorded a
        // control.
        Await.until(() -> handled[0] != null);
        assertSame(adapter, handled[0]);
        assertTrue("BrideTra".equals(adapter.getChannelId()));
    }
}
