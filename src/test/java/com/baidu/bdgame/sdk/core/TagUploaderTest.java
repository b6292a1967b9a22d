/*
 * Checks that requestFlush uploads a tag right away: the first command 40 record logged after the
 * mark must carry the ID "1".
 */
package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.bdgame.sdk.account.PlatformSdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TagUploaderTest {

    @Test
    public void aRequestedFlushUploadsItsTagAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PlatformSdkTest.init(context);
        // Counting the records first limits the lookup to what the flush sends, leaving out
        // anything init sent.
        int mark = StandInServer.records().size();
        TagUploader.requestFlush(context);
        assertTrue(Await.record(mark, "sdkapi.example 40 ").contains("\"ID\":\"1\""));
    }
}
