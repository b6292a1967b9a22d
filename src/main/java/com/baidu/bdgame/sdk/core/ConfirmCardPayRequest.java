/*
 * Confirms a card payment with the SMS code: command 360, protocol 2, request code 0. It expects a
 * PayConfirmResult like the ones BoundCardPayRequest and NewCardPayRequest build. buildParams adds
 * that result's bank and cash serials, the access token and the code to the base pay-order
 * parameters.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡支付短信验证码确认
 */
public class ConfirmCardPayRequest extends BasePayOrderRequest<Void> {
    private String validateCode; // 短信验证码
    private String accessToken;
    private PayConfirmResult payConfirm;

    private ConfirmCardPayRequest(Context context, PayOrderInfo2<?> payInfo, PaymentOrder payOrder) {
        super(context, payInfo, payOrder);
    }

    public static ConfirmCardPayRequest create(Context context, PayOrderInfo2<?> request, PaymentOrder orderInfo,
            PayConfirmResult payConfirm, String accessToken, String validateCode) {
        ConfirmCardPayRequest con = new ConfirmCardPayRequest(context, request, orderInfo);
        con.setCommandId((short) 360);
        con.setProtocolVersion(2);
        con.validateCode = validateCode;
        con.accessToken = accessToken;
        con.payConfirm = payConfirm;

        con.setRequestCode(0);
        return con;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode, Pair<String, Void> response,
            JSONObject result) {
        // No body fields are read. A zero code only sets response.first to "ok", and every code
        // returns true.
        if (responseCode == 0) {
            response.first = "ok";
        }

        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = super.buildParams(config);
        params.put("AccessToken", accessToken);
        // payConfirm must be non-null, since both serials are read from it here.
        params.put("BankOrderSerial", payConfirm.getBankOrderSerial());
        params.put("CashOrderSerial", payConfirm.getCashOrderSerial());
        params.put("ValidateCode", validateCode);
        
        return params;
    }

}
