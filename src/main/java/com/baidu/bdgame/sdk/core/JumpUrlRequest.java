/*
 * Builds a command-355 request with pay type 6 that uses only the base order parameters. It
 * expects a reply holding a cash order serial and a URL, and returns both in a JumpUrlResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class JumpUrlRequest extends BasePayOrderRequest<JumpUrlResult> {

    private JumpUrlRequest(Context context, PayOrderInfo2<?> paymentParams, PaymentOrder callback) {
        super(context, paymentParams, callback);
    }

    public static JumpUrlRequest create(Context context, PayOrderInfo2<?> paymentParams, PaymentOrder callback){
        JumpUrlRequest request = new JumpUrlRequest(context,paymentParams,callback);
        request.setCommand((short) 355);
        request.setMethod(2);
        request.setPayType(6);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, JumpUrlResult> resultHolder, JSONObject jsonObject) {
        // A non-zero error code returns true with no result.
        if (errorCode != 0) return true;
        String tmp;
        // CashOrderSerial is checked before JumpURL, so when both are missing the message names
        // CashOrderSerial.
        if (TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject, "CashOrderSerial"))) {
            resultHolder.first = missingFieldMessage("CashOrderSerial");
            return false;
        }
        String jumpUrl;
        if (TextUtils.isEmpty(jumpUrl = JsonUtils.getString(jsonObject, "JumpURL"))){
            resultHolder.first = missingFieldMessage("JumpURL");
            return false;
        }
        JumpUrlResult jumpUrlResult = new JumpUrlResult();
        jumpUrlResult.setCashOrderSerial(tmp);
        jumpUrlResult.setJumpUrl(jumpUrl);
        resultHolder.second = jumpUrlResult;
        return true;
    }
}
