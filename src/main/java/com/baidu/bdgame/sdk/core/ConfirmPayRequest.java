/*
 * Builds a command-360 request with pay type 0 that confirms a card payment. It adds the access
 * token, both serials from a CardBindResult and the user's validate code to the base order
 * parameters.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayRequest extends BasePayOrderRequest<Void> {
    private CardBindResult cardInfo;
    private String validateCode;
    private String accessToken;

    private ConfirmPayRequest(Context context, PayOrderInfo2<?> orderParams, PaymentOrder callback) {
        super(context, orderParams, callback);
    }

    /**
     * The verifyCode argument is stored as validateCode and sent under the ValidateCode key.
     */
    public static ConfirmPayRequest create(Context context, PayOrderInfo2<?> order, PaymentOrder callback, CardBindResult cardInfo, String accessToken, String verifyCode) {
        ConfirmPayRequest request = new ConfirmPayRequest(context, order, callback);
        request.setCommand((short) 360);
        request.setMethod(2);
        request.validateCode = verifyCode;
        request.accessToken = accessToken;
        request.cardInfo = cardInfo;
        request.setPayType(0);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, Void> resultHolder, JSONObject jsonObject) {
        // On success the only output is the string "ok" in resultHolder.first; every error code
        // still returns true with no result.
        if (errorCode == 0) resultHolder.first = "ok";
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
        JSONObject object = super.buildParams(requestConfig);
        object.put("AccessToken", accessToken);
        // cardInfo must be non-null when parameters are built.
        object.put("BankOrderSerial", cardInfo.getBankOrderSerial());
        object.put("CashOrderSerial", cardInfo.getCashOrderSerial());
        object.put("ValidateCode", validateCode);
        return object;
    }
}
