package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownHandlerTest {
    private final List<String> seen = new ArrayList<String>();

    /** Counts as a resend button does: its getting state, a tick a second, and its reget state; it stops itself at step 3. */
    private final CountdownHandler<List<String>> countdown = new CountdownHandler<List<String>>(seen) {
        @Override
        protected void showGettingState(List<String> button) {
            button.add("getting");
        }

        @Override
        protected void onTick(List<String> button, int step) {
            button.add("tick " + step);
            if (step == 3) {
                stop();
            }
        }

        @Override
        protected void showRegetState(List<String> button) {
            button.add("reget");
        }
    };

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void itTicksOnceASecondFromStartUntilTheButtonStopsItAndFinishesOnce() {
        countdown.start();
        countdown.start();
        assertEquals(List.of("getting", "tick 0"), seen);
        idle(999);
        assertEquals(2, seen.size());
        idle(1);
        assertEquals("tick 1", seen.get(2));
        idle(10000);
        assertEquals(List.of("getting", "tick 0", "tick 1", "tick 2", "tick 3", "reget"), seen);
        assertFalse(countdown.isRunning());
    }

    @Test
    public void stopEndsTheTicksAtOnceAndARestartCountsFromZero() {
        countdown.start();
        idle(1000);
        countdown.stop();
        countdown.stop();
        idle(5000);
        assertEquals(List.of("getting", "tick 0", "tick 1", "reget"), seen);
        seen.clear();
        countdown.start();
        assertEquals(List.of("getting", "tick 0"), seen);
        assertTrue(countdown.isRunning());
    }
}
