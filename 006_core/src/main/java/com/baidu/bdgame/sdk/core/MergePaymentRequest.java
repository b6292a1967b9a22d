package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merge payment request with pay type 0. Its only result is the cash order serial.
 */
public class MergePaymentRequest extends PayRequest<MergePaymentResult> {
    private MergePaymentRequest(Context context, PaymentParams<?> paymentParams, PayCallback callback) {
        super(context, paymentParams, callback);
    }

    public static MergePaymentRequest create(Context context, PayCallback payCallback){
        // Payment params are passed as null, so this request is built without any.
        MergePaymentRequest request = new MergePaymentRequest(context, null, payCallback);
        request.setCommand((short)369);
        request.setMethod(2);
        request.setPayType(0);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, ResultHolder<String, MergePaymentResult> resultHolder, JSONObject jsonObject) {
        // A nonzero error code returns true without a result.
        if (errorCode != 0) return true;
        String tmp;
        if(TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject,"CashOrderSerial"))){
            resultHolder.message = missingFieldMessage("CashOrderSerial");
            return false;
        }
        MergePaymentResult mergePaymentResult = new MergePaymentResult();
        mergePaymentResult.setCashOrderSerial(tmp);
        resultHolder.result = mergePaymentResult;
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException{
        // These two keys are put after the base parameters, so they replace any same-named keys
        // the base already set.
        JSONObject jsonObject = super.buildParams(requestConfig);
        jsonObject.put("MergePayment","");
        jsonObject.put("CpRate", "0");
        return jsonObject;
    }
}
