/*
 * Places a cash payment order through command 355 with request code 6, sending the order built by
 * BasePayOrderRequest and reading the reply into a CashPayResult2. Apart from those two numbers,
 * it matches CashPayRequest2.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class CashPayAltRequest extends BasePayOrderRequest<CashPayResult2> {

    private CashPayAltRequest(Context context, PayOrderInfo2<?> order, PaymentOrder payOrder) {
        super(context, order, payOrder);
    }

    public static CashPayAltRequest create(Context context, PayOrderInfo2<?> order, PaymentOrder payOrder) {
        CashPayAltRequest req = new CashPayAltRequest(context, order, payOrder);
        req.setCommand((short) 355);
        req.setHttpMethod(2);
        req.setRequestCode(6);
        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, CashPayResult2> codeResult,
            JSONObject json) {
        // A non-zero status is accepted unparsed, which leaves codeResult.second unset.
        if (statusCode != 0) {
            return true;
        }
        String cashOrderSerial = JsonUtils.getString(json, "CashOrderSerial");
        // CashOrderSerial is checked before JumpURL, so a reply missing both reports only
        // CashOrderSerial. An empty string counts as missing.
        if (TextUtils.isEmpty(cashOrderSerial)) {
            codeResult.first = missingFieldMsg("CashOrderSerial");
            return false;
        }
        String jumpUrl = JsonUtils.getString(json, "JumpURL");
        if (TextUtils.isEmpty(jumpUrl)) {
            codeResult.first = missingFieldMsg("JumpURL");
            return false;
        }
        CashPayResult2 result = new CashPayResult2();
        result.setCashOrderSerial(cashOrderSerial);
        result.setJumpUrl(jumpUrl);
        codeResult.second = result;
        return true;
    }

}
