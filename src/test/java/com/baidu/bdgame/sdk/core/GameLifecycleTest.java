/*
 * Checks that lifecycle calls reach the statistics log only after init has given a key: the resume
 * before init leaves no entry, and the later resume and pause each log their verb followed by
 * init's fourth argument.
 */
package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {

    @Test
    public void resumeAndPauseReachTheStatisticsSdkOnceAKeyIsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        // No key is known yet, so this call must add nothing to the log.
        GameLifecycle.onResume(context);
        GameLifecycle.init(context, "1001", "secret", "key-1001");
        GameLifecycle.onResume(context);
        GameLifecycle.onPause(context);
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DKGameSDK")) {
            sent.add(item.msg);
        }
        assertEquals(List.of("resume key-1001", "pause key-1001"), sent);
    }
}
