/*
 * Checks that the flag-balance parse refuses a PayPasswordSet value it does not accept:
 * parseResponse returns false and writes the error text into the pair's first slot.
 */
package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RequestConfig config = RequestConfig.getInstance();

    @Test
    public void aPayPasswordStateTheFlagBalanceDoesNotKnowIsRefused() throws Exception {
        // Both slots start null; parseResponse fills first with the error text, which is what the
        // assertion reads.
        Pair<String, Object> refused = new Pair<String, Object>(null, null);
        assertFalse(BalanceRequest.createFlagBalance(context, "t").parseResponse(config, 0, refused,
                new JSONObject("{AccountMoney:'1',PayPasswordSet:'1'}")));
        assertEquals("invalid field PayPasswordSet", refused.first);
    }
}
