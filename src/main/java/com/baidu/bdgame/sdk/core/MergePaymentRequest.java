/*
 * Sends command 369, protocol 2, request code 0 for an order that has no PayOrderInfo2, so
 * create() passes null to the base constructor. The request adds MergePayment and CpRate to the
 * base parameters. A zero response code must yield a non-empty CashOrderSerial, which is returned
 * in a MergePaymentResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并下单
 *
 */
public class MergePaymentRequest extends BasePayOrderRequest<MergePaymentResult> {

    private MergePaymentRequest(Context context, PayOrderInfo2<?> payInfo, PaymentOrder payOrder) {
        super(context, payInfo, payOrder);
    }
    
    public static MergePaymentRequest create(Context context, PaymentOrder payOrder) {
        MergePaymentRequest request = new MergePaymentRequest(context, null, payOrder);
        request.setCommandId((short) 369);
        request.setProtocolVersion(2);
        request.setRequestCode(0);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode, Pair<String, MergePaymentResult> response,
            JSONObject result) {
        if (responseCode != 0) {
            return true;
        }
        
        String cashOrderSerial = JsonUtils.getString(result, "CashOrderSerial");
        // An empty or missing serial fails the parse, with the error stored in response.first.
        if (TextUtils.isEmpty(cashOrderSerial)) {
            response.first = missingFieldError("CashOrderSerial");
            return false;
        }
        
        MergePaymentResult mergePaymentResult = new MergePaymentResult();
        mergePaymentResult.setCashOrderSerial(cashOrderSerial);
        response.second = mergePaymentResult;
        
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = super.buildParams(config);
        // Both values are fixed strings set on every request; nothing in this class changes them.
        params.put("MergePayment", "");
        params.put("CpRate", "0");
        return params;
    }
    
}
