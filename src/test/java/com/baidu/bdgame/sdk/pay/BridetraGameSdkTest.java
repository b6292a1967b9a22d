/*
 * Checks that the game SDK wrapper forwards resume and pause only once init has given an app key.
 * The early resume logs nothing, and onAppStart adds no entry of its own.
 */
package com.baidu.bdgame.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridetra.game.DKGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BridetraGameSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects, in order, the messages logged under DKGameSDK.TAG; each one is a call the wrapper
     * forwarded.
     */
    private static List<String> calls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DKGameSDK.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void resumeAndPauseReachTheGameSdkWithTheAppKeyOnceItIsGiven() {
        BridetraGameSdk.onResume(context);
        assertTrue(calls().isEmpty());
        BridetraGameSdk.init(context, "1001", "91", "key-1001");
        BridetraGameSdk.onAppStart(context);
        BridetraGameSdk.onResume(context);
        BridetraGameSdk.onPause(context);
        // Each forwarded call is logged as its verb followed by init's fourth argument.
        assertEquals(List.of("resume key-1001", "pause key-1001"), calls());
    }
}
