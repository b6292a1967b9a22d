/*
 * Pays a pay order with a card the user types in. create sends the card number, expiry, CVV2 and
 * phone, with message id 358 and pay type 8. createForBind sends the card number, phone, identity
 * card number and real name, with message id 379 and no pay type. buildParams leaves out any
 * optional field that is empty, so each request carries only what its factory filled. The reply is
 * parsed into a PayConfirmResult with the same checks as BoundCardPayRequest.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡支付请求
 */
public class CardPayRequest extends BasePayOrderRequest<PayConfirmResult> {

    /**
     * These fields are set only by the two factories; there are no setters, so a request cannot be
     * changed after it is built.
     */
    private String cardNo;
    private String validThru;
    private String cvv2;
    private String mobilePhone;

    private String realName;// 实名认证的name
    private String idCard;  // 实名认证的身份证号

    private CardPayRequest(Context context, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        super(context, payOrder, paymentOrder);
    }

    public static CardPayRequest create(Context context, String cardNo, String validThru, String cvv2, String mobilePhone, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        CardPayRequest pay = new CardPayRequest(context, payOrder, paymentOrder);
        pay.setMessageId((short) 358);
        pay.setRequestType(2);
        pay.cardNo = cardNo;
        pay.validThru = validThru;
        pay.cvv2 = cvv2;
        pay.mobilePhone = mobilePhone;
        pay.setPayType(8);
        return pay;
    }

    // for 实名认证
    public static CardPayRequest createForBind(Context context, String cardNo, String mobilePhone,
                                               String idCard, String realName,
                                               PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        CardPayRequest pay = new CardPayRequest(context, payOrder, paymentOrder);
        pay.setMessageId((short) 379);
        pay.setRequestType(2);
        pay.cardNo = cardNo;
        pay.mobilePhone = mobilePhone;
        pay.idCard = idCard;
        pay.realName = realName;
        return pay;
    }

    @Override
    protected JSONObject buildParams(RequestConfig header)
            throws JSONException {
        JSONObject data = super.buildParams(header);
        // CardNo and MobilePhone are put unconditionally, but a null value removes the key. For
        // example, a createForBind request ends up with CardNo, MobilePhone, IdCard and RealName,
        // and has no ValidThru or Cvv2.
        data.put("CardNo", cardNo);
        if (!TextUtils.isEmpty(validThru)) {
            data.put("ValidThru", validThru);
        }
        if (!TextUtils.isEmpty(cvv2)) {
            data.put("Cvv2", cvv2);
        }
        data.put("MobilePhone", mobilePhone);

        // The identity fields are sent only when non-empty, so a create request, which never sets
        // them, carries neither.
        if (!TextUtils.isEmpty(idCard)) {
            data.put("IdCard", idCard);
        }
        if (!TextUtils.isEmpty(realName)) {
            data.put("RealName", realName);
        }
        return data;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                                            Pair<String, PayConfirmResult> result,
                                            JSONObject data) {
        // A non-zero result code returns true with result.second left unset, so error replies skip
        // every field check.
        if (resultCode != 0) {
            return true;
        }
        PayConfirmResult confirm = new PayConfirmResult();
        String smsConfirm = data.optString("SmsConfirm");
        if (TextUtils.isEmpty(smsConfirm)) {
            result.first = missingField("SmsConfirm");
            return false;
        }
        try {
            // Any integer other than 0 means an SMS code must be confirmed; parseInt does not
            // trim, so " 1" throws and is reported through invalidField.
            confirm.setSmsConfirm(Integer.parseInt(smsConfirm) != 0);
        } catch (Exception e){
            result.first = invalidField("SmsConfirm");
            return false;
        }
        // The checks run in order, and the first failure wins. For example, a reply missing both
        // serials reports CashOrderSerial, not BankOrderSerial.
        String cashOrderSerial = data.optString("CashOrderSerial");
        if (TextUtils.isEmpty(cashOrderSerial)) {
            result.first = missingField("CashOrderSerial");
            return false;
        }
        confirm.setCashOrderSerial(cashOrderSerial);
        String bankOrderSerial = data.optString("BankOrderSerial");
        if (TextUtils.isEmpty(bankOrderSerial)) {
            result.first = missingField("BankOrderSerial");
            return false;
        }
        confirm.setBankOrderSerial(bankOrderSerial);
        // result.second is set only after every field has passed, so a false return never leaves a
        // partial result.
        result.second = confirm;
        return true;
    }

}
