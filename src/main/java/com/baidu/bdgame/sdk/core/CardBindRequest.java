/*
 * Builds a command-358 request with pay type 8 that sends a new card's number, validity, CVV2 and
 * mobile phone on top of the base order parameters. It parses the reply into a CardBindResult with
 * the same field checks as BindCardRequest.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBindRequest extends BasePayOrderRequest<CardBindResult> {
    private String cardNo;
    private String validThru;
    private String cvv2;
    private String mobilePhone;

    private CardBindRequest(Context context, PayOrderInfo2<?> orderParams, PaymentOrder callback) {
        super(context, orderParams, callback);
    }

    /**
     * The card fields are not set here; call the setters before the request is sent.
     */
    public static CardBindRequest create(Context context, PayOrderInfo2<?> paymentParams, PaymentOrder callback) {
        CardBindRequest request = new CardBindRequest(context, paymentParams, callback);
        request.setCommand((short) 358);
        request.setMethod(2);
        request.setPayType(8);
        return request;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setValidThru(String validThru) {
        this.validThru = validThru;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, CardBindResult> resultHolder, JSONObject object) {
        // A non-zero error code returns true with no result and skips every field check.
        if (errorCode != 0) return true;
        String tmp;
        CardBindResult result = new CardBindResult();
        // The first of SmsConfirm, CashOrderSerial and BankOrderSerial that is missing or empty
        // stops parsing with a message and a false return.
        if (TextUtils.isEmpty(tmp = object.optString("SmsConfirm"))) {
            resultHolder.first = missingFieldMessage("SmsConfirm");
            return false;
        }
        try {
            // Non-zero means an SMS confirmation is needed: "2" gives true, "0" false, and a
            // non-number is reported as invalid.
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

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
        // A setter left uncalled leaves its field null, and org.json's put with a null value drops
        // that key instead of sending it.
        JSONObject object = super.buildParams(requestConfig);
        object.put("CardNo", cardNo);
        object.put("ValidThru", validThru);
        object.put("Cvv2", cvv2);
        object.put("MobilePhone", mobilePhone);
        return object;
    }
}
