/*
 * Sends the pay-order call for command 367, protocol 2, request code 5, using only the base
 * pay-order parameters. On a zero response code both CashOrderSerial and Parameter must be
 * non-empty; they are returned together in a CashOrderResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 支付下单结果请求
 * 如果返回码为0，则解析返回的参数，返回结果
 */
public class CashOrderRequest2 extends BasePayOrderRequest<CashOrderResult> {

    private CashOrderRequest2(Context context, PayOrderInfo2<?> request, PaymentOrder order) {
        super(context, request, order);
    }
    
    public static CashOrderRequest2 create(Context context, PayOrderInfo2<?> payInfo, PaymentOrder order) {
        CashOrderRequest2 request = new CashOrderRequest2(context, payInfo, order);
        request.setCommandId((short) 367);
        request.setProtocolVersion(2);
        request.setRequestCode(5);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode, Pair<String, CashOrderResult> response,
            JSONObject result) {
        // A nonzero code returns true without parsing and leaves response untouched.
        if (responseCode != 0) {
            return true;
        }
        
        String cashOrderSerial = JsonUtils.getString(result, "CashOrderSerial");
        // CashOrderSerial is checked before Parameter, so when both are missing only the serial is
        // reported.
        if (TextUtils.isEmpty(cashOrderSerial)) {
            response.first = missingFieldError("CashOrderSerial");
            return false;
        }
        
        String parameter = JsonUtils.getString(result, "Parameter");
        if (TextUtils.isEmpty(parameter)) {
            response.first = missingFieldError("Parameter");
            return false;
        }
        
        CashOrderResult cashOrderResult = new CashOrderResult();
        cashOrderResult.setCashOrderSerial(cashOrderSerial);
        cashOrderResult.setParameter(parameter);
        response.second = cashOrderResult;
        
        return true;
    }

}
