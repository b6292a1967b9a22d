/*
 * Builds a command-362 request with pay type 2 that pays with a prepaid card. It adds the bank id
 * and the card's number and password to the base order parameters and returns the cash order
 * serial in a CardPayResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.internal.RechargeCardConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidCardRequest extends BasePayOrderRequest<CardPayResult> {

    private String cardNo;
    private String cardPwd;
    private String bankId;

    private PrepaidCardRequest(Context context, PayOrderInfo2<?> paymentParams, PaymentOrder callback) {
        super(context, paymentParams, callback);
    }

    /**
     * Accepts only RechargeCardConfig orders, because the bank id is read from the order data
     * here, once, at creation.
     */
    public static PrepaidCardRequest create(Context context,
                                            PayOrderInfo2<RechargeCardConfig> paymentParams, PaymentOrder callback){
        PrepaidCardRequest request = new PrepaidCardRequest(context,paymentParams,callback);
        request.setCommand((short) 362);
        request.setMethod(2);
        request.bankId = paymentParams.getData().getBankId();
        request.setPayType(2);
        return request;
    }

    /**
     * Card number and password are not set by create; call both setters before sending, or
     * org.json drops their null keys.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
        JSONObject jsonObject = super.buildParams(requestConfig);
        jsonObject.put("BankId", bankId);
        jsonObject.put("CardNo", cardNo);
        jsonObject.put("CardPwd", cardPwd);
        return jsonObject;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, CardPayResult> resultHolder, JSONObject jsonObject) {
        // A non-zero error code returns true with no result; on success only CashOrderSerial is
        // required.
        if(errorCode != 0)return true;
        String cashOrderSerial;
        if (TextUtils.isEmpty(cashOrderSerial = JsonUtils.getString(jsonObject,"CashOrderSerial"))){
            resultHolder.first = missingFieldMessage("CashOrderSerial");
            return false;
        }
        CardPayResult result= new CardPayResult();
        result.setCashOrderSerial(cashOrderSerial);
        resultHolder.second = result;
        return true;
    }
}
