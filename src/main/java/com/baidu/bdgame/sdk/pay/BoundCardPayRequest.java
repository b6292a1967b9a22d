/*
 * Pays a pay order with a card the user has already bound. It adds only that card's BindId to the
 * base pay-order parameters and parses an SMS-confirm flag and two serials from the reply into a
 * PayConfirmResult. create uses message id 359 and sets pay type 8. createForBind uses message id
 * 380 and sets no pay type, so the base class value is kept. PayConfirmResult is the type that
 * SmsValidateRequest and PayStatusRequest take to read those serials from.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.LogUtil;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK银行卡支付(已绑定)
 */
public class BoundCardPayRequest extends BasePayOrderRequest<PayConfirmResult> {

    private BankCardInfo bankCard;

    private BoundCardPayRequest(Context context, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        super(context, payOrder, paymentOrder);
    }

    public static BoundCardPayRequest create(Context context, BankCardInfo bankCard,
                                             PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        BoundCardPayRequest pay = new BoundCardPayRequest(context, payOrder, paymentOrder);
        pay.setMessageId((short) 359);
        pay.setRequestType(2);
        pay.setBankCard(bankCard);
        // Only create sets a pay type; createForBind leaves it unset.
        pay.setPayType(8);
        return pay;
    }

    public static BoundCardPayRequest createForBind(Context context, BankCardInfo bankCard,
                                             PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        BoundCardPayRequest pay = new BoundCardPayRequest(context, payOrder, paymentOrder);
        pay.setMessageId((short) 380);
        pay.setRequestType(2);
        pay.setBankCard(bankCard);
        return pay;
    }

    private void setBankCard(BankCardInfo bankCard) {
        this.bankCard = bankCard;
    }

    @Override
    protected JSONObject buildParams(RequestConfig header)
            throws JSONException {
        JSONObject data = super.buildParams(header);
        // A null card does not stop the request: the null is logged and the request goes out
        // without BindId.
        if (bankCard == null) {
            LogUtil.error(BoundCardPayRequest.class.getSimpleName(), "bank card null");
        } else {
            data.put("BindId", bankCard.getBindId());
        }
        return data;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                                            Pair<String, PayConfirmResult> result,
                                            JSONObject data) {
        // Parsing matches CardPayRequest: a non-zero code returns true with no data. All three
        // fields must be present before result.second is set.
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
            // Any integer other than 0 means SMS confirmation is needed: "1" or "2" gives true and
            // "0" gives false, while a value such as "yes" fails parseInt and is reported as
            // invalidField("SmsConfirm").
            confirm.setSmsConfirm(Integer.parseInt(smsConfirm) != 0);
        } catch (Exception e){
            result.first = invalidField("SmsConfirm");
            return false;
        }
        // The fields are checked in a fixed order (SmsConfirm, CashOrderSerial, BankOrderSerial),
        // and only the first failure is reported.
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
        result.second = confirm;
        return true;
    }

}
