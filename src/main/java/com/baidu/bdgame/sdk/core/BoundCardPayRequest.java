/*
 * Starts a payment with an already bound card: command 359, protocol 2, request code 8, adding the
 * card's BindId to the base pay-order parameters. A zero response code must carry SmsConfirm,
 * CashOrderSerial and BankOrderSerial, which are collected into a PayConfirmResult. That result
 * holds the bank and cash serials that ConfirmCardPayRequest sends along with the SMS code.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定卡支付
 */
public class BoundCardPayRequest extends BasePayOrderRequest<PayConfirmResult> {
    private BoundCard boundCard;

    private BoundCardPayRequest(Context context,
            PayOrderInfo2<?> orderInfo, PaymentOrder payOrder) {
        super(context, orderInfo, payOrder);
    }
    
    public static BoundCardPayRequest create(Context context, BoundCard boundCard,
            PayOrderInfo2<?> orderInfo, PaymentOrder payOrder) {
        BoundCardPayRequest request = new BoundCardPayRequest(context, orderInfo, payOrder);
        request.setCommandId((short) 359);
        request.setProtocolVersion(2);
        request.setBoundCard(boundCard);
        
        request.setRequestCode(8);
        
        return request;
    }
    
    /**
     * @param boundCard the boundCard to set
     */
    private void setBoundCard(BoundCard boundCard) {
        this.boundCard = boundCard;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject params = super.buildParams(config);
        // A null card does not stop the request: it is logged and BindId is simply left out.
        if (boundCard == null) {
            LogUtil.log(BoundCardPayRequest.class.getSimpleName(), "credit card null");
        } else {
            params.put("BindId", boundCard.getBindId());
        }
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode, Pair<String, PayConfirmResult> response,
            JSONObject result) {
        if (responseCode != 0) {
            return true;
        }
        
        PayConfirmResult resultPayment = new PayConfirmResult();
        
        // The fields are checked in this order, and the first one that is missing or invalid is
        // the error reported.
        String value = result.optString("SmsConfirm");
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("SmsConfirm");
            return false;
        }
        
        try {
            // Any integer other than zero means an SMS check is needed. "1" gives true and "0"
            // gives false; text such as "yes" fails parsing and becomes an invalid-field error.
            resultPayment.setSmsConfirm(Integer.parseInt(value) != 0);
            
        } catch (Exception e) {
            response.first = invalidFieldError("SmsConfirm");
            return false;
        }
        
        value = result.optString("CashOrderSerial");
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("CashOrderSerial");
            return false;
        }
        resultPayment.setCashOrderSerial(value);
        
        value = result.optString("BankOrderSerial");
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("BankOrderSerial");
            return false;
        }
        resultPayment.setBankOrderSerial(value);
        
        // Only set after all three fields have passed, so a failed parse never leaves a
        // half-filled result.
        response.second = resultPayment;
        
        return true;
    }

}
