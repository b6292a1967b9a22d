/*
 * Builds a command-367 request with pay type 5 that uses only the base order parameters. It
 * expects a cash order serial and a parameter string in the reply and returns them in a
 * ParameterResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ParameterRequest extends BasePayOrderRequest<ParameterResult> {

    private ParameterRequest(Context context, PayOrderInfo2<?> paymentParams, PaymentOrder callback) {
        super(context, paymentParams, callback);
    }

    public static ParameterRequest create(Context context, PayOrderInfo2<?> paymentParams, PaymentOrder callback){
        ParameterRequest request = new ParameterRequest(context,paymentParams,callback);
        request.setCommand((short) 367);
        request.setMethod(2);
        request.setPayType(5);
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, ParameterResult> resultHolder, JSONObject jsonObject) {
        // A non-zero error code returns true without a result.
        if (errorCode != 0) return true;
        String cashOrderSerial;
        // CashOrderSerial is checked first, then Parameter; the first one missing or empty gives a
        // false return and its missing-field message.
        if (TextUtils.isEmpty(cashOrderSerial = JsonUtils.getString(jsonObject, "CashOrderSerial"))) {
            resultHolder.first = missingFieldMessage("CashOrderSerial");
            return false;
        }
        String parameter;
        if (TextUtils.isEmpty(parameter = JsonUtils.getString(jsonObject, "Parameter"))){
            resultHolder.first = missingFieldMessage("Parameter");
            return false;
        }
        ParameterResult result = new ParameterResult();
        result.setCashOrderSerial(cashOrderSerial);
        result.setParameter(parameter);
        resultHolder.second = result;
        return true;
    }
}
