/*
 * Submits a card number and password along with the bank id from the order's RechargeCardConfig as
 * a pay-order request, and reads back a cash order serial. Its only factory, create, sets message
 * id 362, request type 2 and pay type 2 and copies the bank id; the card number and password are
 * set afterwards by the caller. buildParams puts three keys on top of the base pay-order
 * parameters, and parseResponse yields an OrderSerialResult only when the reply code is 0 and the
 * serial is present.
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
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAddRequest extends BasePayOrderRequest<OrderSerialResult> {

    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardAddRequest(Context context, PayOrderInfo2<?> payOrder, PaymentOrder paymentOrder) {
        super(context, payOrder, paymentOrder);
    }

    public static BankCardAddRequest create(Context context, PayOrderInfo2<RechargeCardConfig> payOrder,
                                             PaymentOrder paymentOrder) {
        BankCardAddRequest pay = new BankCardAddRequest(context, payOrder, paymentOrder);
        pay.setMessageId((short) 362);
        pay.setRequestType(2);
        // payOrder.getData() must be non-null; the bank id is taken once here and is not read
        // again at send time.
        pay.bankId = payOrder.getData().getBankId();
        pay.setPayType(2);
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
        // The base pay-order fields are built first, and the three keys below are layered on top,
        // replacing any of the same name.
        JSONObject data = super.buildParams(header);
        data.put("BankId", bankId);
        data.put("CardNo", cardNo);
        // A null value passed to put removes the key, so the card fields are sent only if their
        // setters were called with non-null values.
        data.put("CardPwd", cardPwd);
        return data;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                                            Pair<String, OrderSerialResult> result,
                                            JSONObject data) {
        // Any non-zero code counts as handled, and result is left as it was.
        if (resultCode != 0) {
            return true;
        }
        String cashOrderSerial = JsonUtil.optString(data, "CashOrderSerial");
        // For example, a reply with code 0 but no CashOrderSerial returns false with result.first
        // set to missingField("CashOrderSerial").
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
