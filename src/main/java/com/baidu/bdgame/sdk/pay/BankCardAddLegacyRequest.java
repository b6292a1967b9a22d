/*
 * Builds a pay-order request that submits a card number and password along with the bank id from
 * the order's GameCardConfig, and reads back a cash order serial. The constructor is private, so
 * create is the only way to build one: it sets message id 361, request type 2 and pay type 3 and
 * copies the bank id. Callers then set the card number and password before sending. buildParams
 * adds three keys to the base pay-order parameters, and parseResponse turns a successful reply
 * into an OrderSerialResult.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.internal.GameCardConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAddLegacyRequest extends BasePayOrderRequest<OrderSerialResult> {

    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardAddLegacyRequest(Context context, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        super(context, payOrder, paymentOrder);
    }

    public static BankCardAddLegacyRequest create(Context context, PayOrderInfo2<GameCardConfig> payOrder,
                                            PaymentOrder paymentOrder) {
        BankCardAddLegacyRequest pay = new BankCardAddLegacyRequest(context, payOrder, paymentOrder);
        pay.setMessageId((short) 361);
        pay.setRequestType(2);
        // The bank id is copied once, at creation, so payOrder.getData() must be non-null here.
        pay.bankId = payOrder.getData().getBankId();
        pay.setPayType(3);
        return pay;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildParams(RequestConfig header)
            throws JSONException {
        // The base parameters come first; put replaces any base key of the same name.
        JSONObject data = super.buildParams(header);
        data.put("BankId", bankId);
        data.put("CardNo", cardNo);
        // JSONObject.put with a null value removes the key, so a card number or password that was
        // never set is simply left out of the request.
        data.put("CardPwd", cardPwd);
        return data;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                                               Pair<String, OrderSerialResult> result,
                                               JSONObject data) {
        // A non-zero code returns true without touching result, so an error reply is not treated
        // as a parse failure here.
        if (resultCode != 0) {
            return true;
        }
        String cashOrderSerial = JsonUtil.optString(data, "CashOrderSerial");
        // A missing key gives an empty string from optString. The result is then false with
        // result.first set to the missingField message, and result.second left unset.
        if (TextUtils.isEmpty(cashOrderSerial)) {
            result.first = missingField("CashOrderSerial");
            return false;
        }
        OrderSerialResult orderResult = new OrderSerialResult();
        orderResult.setCashOrderSerial(cashOrderSerial);
        result.second = orderResult;
        return true;
    }

}
