/*
 * Builds a command-359 request with pay type 8 that adds a bound card's id to the base order
 * parameters. It parses the reply into a CardBindResult: an SMS-confirm flag plus the cash and
 * bank order serials.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardRequest extends BasePayOrderRequest<CardBindResult> {
    private BindCardInfo bindInfo;

    private BindCardRequest(Context context, PayOrderInfo2<?> orderParams, PaymentOrder callback) {
        super(context, orderParams, callback);
    }

    /**
     * The bind info is set before returning, since buildParams reads it when the request is sent.
     */
    public static BindCardRequest create(Context context, BindCardInfo bindCardInfo, PayOrderInfo2<?> order, PaymentOrder callback) {
        BindCardRequest request = new BindCardRequest(context, order, callback);
        request.setCommand((short) 359);
        request.setMethod(2);
        request.setBindInfo(bindCardInfo);
        request.setPayType(8);
        return request;
    }

    private void setBindInfo(BindCardInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
        JSONObject object = super.buildParams(requestConfig);
        // With no bind info the request still goes out, carrying only the base parameters; the
        // missing card is only logged.
        if (bindInfo == null) {
            Logger.d(BindCardRequest.class.getSimpleName(), "credit card null");
        } else {
            object.put("BindId", bindInfo.getBindId());
        }
        return object;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, CardBindResult> resultHolder, JSONObject object) {
        // A non-zero error code returns true without a result and without checking any field.
        if (errorCode != 0) return true;
        String tmp;
        CardBindResult result = new CardBindResult();
        // The fields are checked in order: SmsConfirm, CashOrderSerial, BankOrderSerial. The first
        // one missing or empty sets the message in resultHolder.first and returns false.
        if (TextUtils.isEmpty(tmp = object.optString("SmsConfirm"))) {
            resultHolder.first = missingFieldMessage("SmsConfirm");
            return false;
        }
        try {
            // Any non-zero integer means an SMS confirmation is needed: "1" gives true, "0" false,
            // and "abc" is reported as invalid.
            result.setSmsConfirm(Integer.parseInt(tmp) != 0);
        } catch (Exception exception) {
            resultHolder.first = invalidFieldMessage("SmsConfirm");
            return false;
        }

        if (TextUtils.isEmpty(tmp = object.optString("CashOrderSerial"))) {
            resultHolder.first = missingFieldMessage("CashOrderSerial");
            return false;
        }
        result.setCashOrderSerial(tmp);
        if (TextUtils.isEmpty(tmp = object.optString("BankOrderSerial"))) {
            resultHolder.first = missingFieldMessage("BankOrderSerial");
            return false;
        }
        result.setBankOrderSerial(tmp);
        resultHolder.second = result;
        return true;
    }

}
