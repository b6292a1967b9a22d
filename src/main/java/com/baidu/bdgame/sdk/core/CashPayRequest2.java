/*
 * Sends the order built by BasePayOrderRequest and builds a CashPayResult2 only when both
 * CashOrderSerial and JumpURL are non-empty; otherwise codeResult carries a missing-field message
 * and the parse returns false. It differs from CashPayAltRequest only in the command and request
 * code set in create.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Places a cash payment order through command 354 with request code 7. The order fields come from
 * BasePayOrderRequest.
 */
public class CashPayRequest2 extends BasePayOrderRequest<CashPayResult2> {

    private CashPayRequest2(Context context, PayOrderInfo2<?> order, PaymentOrder payOrder) {
        super(context, order, payOrder);
    }

    /**
     * Callers must use this factory, because the constructor is private and the command, HTTP
     * method and request code are set only here.
     */
    public static CashPayRequest2 create(Context context, PayOrderInfo2<?> order, PaymentOrder payOrder) {
        CashPayRequest2 req = new CashPayRequest2(context, order, payOrder);
        req.setCommand((short) 354);
        req.setHttpMethod(2);
        req.setRequestCode(7);
        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, CashPayResult2> codeResult,
            JSONObject json) {
        // Non-zero statuses pass through with no result object, so codeResult.second stays unset
        // for them.
        if (statusCode != 0) {
            return true;
        }
        String cashOrderSerial = JsonUtils.getString(json, "CashOrderSerial");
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
