package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAddLegacyRequest extends PayRequest<OrderSerialResult> {

    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardAddLegacyRequest(Context context, RequestParams<?> payOrder, DeviceInfo deviceInfo) {
        super(context, payOrder, deviceInfo);
    }

    /**
     * Same body and reply as BankCardAddRequest, but it takes a GameSdkConfig order and uses
     * message id 361 with pay type 3.
     */
    public static BankCardAddLegacyRequest create(Context context, RequestParams<GameSdkConfig> payOrder,
                                            DeviceInfo deviceInfo) {
        BankCardAddLegacyRequest pay = new BankCardAddLegacyRequest(context, payOrder, deviceInfo);
        pay.setMessageId((short) 361);
        pay.setRequestType(2);
        // bankId is read from the order data once, at creation.
        pay.bankId = payOrder.getData().getBankId();
        pay.setPayType(3);
        return pay;
    }

    /**
     * Must be called before the body is built; a null card number or password drops its key.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildRequestBody(RequestHeader header)
            throws JSONException {
        JSONObject data = super.buildRequestBody(header);
        data.put("BankId", bankId);
        data.put("CardNo", cardNo);
        data.put("CardPwd", cardPwd);
        return data;
    }

    @Override
    protected boolean parseResponse(RequestHeader header, int resultCode,
                                               ResultHolder<String, OrderSerialResult> result,
                                               JSONObject data) {
        if (resultCode != 0) {
            return true;
        }
        // The reply must carry a non-empty CashOrderSerial; nothing else is read.
        String cashOrderSerial = JsonUtil.optString(data, "CashOrderSerial");
        if (TextUtils.isEmpty(cashOrderSerial)) {
            result.message = missingField("CashOrderSerial");
            return false;
        }
        OrderSerialResult orderResult = new OrderSerialResult();
        orderResult.setCashOrderSerial(cashOrderSerial);
        result.data = orderResult;
        return true;
    }

}
