/*
 * Sends the SMS validation code the user entered for a card payment. Along with it go both serials
 * from the PayConfirmResult returned by the pay request and an access token, all on top of the
 * base pay-order parameters. create uses message id 360 and sets pay type 0. createForRetry uses
 * message id 381 and sets no pay type, so the base class value is kept.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;

import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsValidateRequest extends BasePayOrderRequest<Void> {

    /**
     * It must be non-null when buildParams runs, because both serials are read from it at that
     * point.
     */
    private PayConfirmResult payResult;
    private String validateCode;
    private String accessToken;

    private SmsValidateRequest(Context context, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        super(context, payOrder, paymentOrder);
    }

    public static SmsValidateRequest create(Context context, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder, PayConfirmResult confirm, String accessToken, String code) {
        SmsValidateRequest sms = new SmsValidateRequest(context, payOrder, paymentOrder);
        sms.setMessageId((short) 360);
        sms.setRequestType(2);
        sms.validateCode = code;
        sms.accessToken = accessToken;
        sms.payResult = confirm;
        // Only create sets a pay type; createForRetry leaves it unset.
        sms.setPayType(0);
        return sms;
    }

    public static SmsValidateRequest createForRetry(Context context, PayOrderInfo2<?> payOrder,
                                                    PaymentOrder paymentOrder, PayConfirmResult confirm,
                                                    String accessToken, String code) {
        SmsValidateRequest sms = new SmsValidateRequest(context, payOrder, paymentOrder);
        sms.setMessageId((short) 381);
        sms.setRequestType(2);
        sms.validateCode = code;
        sms.accessToken = accessToken;
        sms.payResult = confirm;
        return sms;
    }

    @Override
    protected JSONObject buildParams(RequestConfig header)
            throws JSONException {
        // The base pay-order parameters come first; the four keys below are added on top and
        // replace any with the same name.
        JSONObject data = super.buildParams(header);
        data.put("AccessToken", accessToken);
        data.put("BankOrderSerial", payResult.getBankOrderSerial());
        data.put("CashOrderSerial", payResult.getCashOrderSerial());
        // A null value removes its key, so a missing code or serial is left out of the request.
        data.put("ValidateCode", validateCode);
        return data;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                               Pair<String, Void> result,
                               JSONObject data) {
        // Every reply counts as handled. Only a zero code sets the message to "ok", and
        // result.second is never set.
        if (resultCode == 0) {
            result.first = "ok";
        }
        return true;
    }
}
