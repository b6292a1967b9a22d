package com.baidu.bdgame.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void theBalanceKeepsItsFewestDigitsAndItsVouchers() throws Exception {
        Pair<String, Object> result = new Pair<String, Object>(null, null);
        assertTrue(BalanceRequest.createPasswordBalance(context, "t").parseResponse(config, 0, result, new JSONObject(
                "{AccountMoney:'12.30',PayPasswordSet:'2',VouchersList:[{VouchersMoney:5,ExpireTime:'2030-01-01',ActionInfo:'a1'}]}")));
        RequestHolder holder = (RequestHolder) result.second;
        assertEquals(2, holder.getState());
        Balance balance = holder.getCallback();
        assertEquals(123, balance.getNumerator());
        assertEquals(10, balance.getDenominator());
        assertEquals(5.0, balance.getVouchers().get(0).getAmount(), 0);
        assertEquals("a1", balance.getVouchers().get(0).getChannel().toString());

        Pair<String, Object> refused = new Pair<String, Object>(null, null);
        assertFalse(BalanceRequest.createFlagBalance(context, "t").parseResponse(config, 0, refused,
                new JSONObject("{AccountMoney:'1',PayPasswordSet:'1'}")));
        assertEquals("invalid field PayPasswordSet", refused.first);
    }
}
