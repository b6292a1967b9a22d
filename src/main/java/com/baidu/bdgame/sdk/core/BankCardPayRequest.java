/*
 * Builds and parses the card-payment call for command 362, protocol 2, request code 2, on top of
 * BasePayOrderRequest. create() sets these values and takes the bank id from the
 * RechargeCardConfig inside the PayOrderInfo2. The caller then supplies the card number and
 * password through the setters before the request is built, because buildParams only reads the
 * fields. A zero response code must carry CashOrderSerial, which is wrapped in a CardPayResult.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.internal.RechargeCardConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 如果返回码为0，会有CashOrderSerial返回表示这次支付对应的现金订单号。
 */
public class BankCardPayRequest extends BasePayOrderRequest<CardPayResult> {
    /**
     * Copied from the order's config in create(); the two card fields stay null until their
     * setters run.
     */
    private String bankId;
    private String cardPwd;
    private String cardNo;

    private BankCardPayRequest(Context context, PayOrderInfo2<?> payInfo, PaymentOrder request) {
        super(context, payInfo, request);
    }

    public static BankCardPayRequest create(Context context, PayOrderInfo2<RechargeCardConfig> request,
            PaymentOrder orderInfo) {
        BankCardPayRequest con = new BankCardPayRequest(context, request, orderInfo);
        con.setCommandId((short) 362);
        con.setProtocolVersion(2);
        con.bankId = request.getData().getBankId();
        con.setRequestCode(2);
        return con;
    }
    
    /**
     * @param cardNo the cardNo to set
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * @param cardPwd the cardPwd to set
     */
    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config)
            throws JSONException {
        // The card fields are added to whatever the base class builds. A field still null is
        // dropped, since JSONObject.put with a null value removes the key.
        JSONObject json = super.buildParams(config);
        json.put("BankId", bankId);
        json.put("CardNo", cardNo);
        json.put("CardPwd", cardPwd);
        
        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode,
            Pair<String, CardPayResult> response, JSONObject result) {
        // A nonzero code skips parsing and returns true, leaving both slots of response as they
        // were.
        if (responseCode != 0) {
            return true;
        }
        
        String value = JsonUtils.getString(result, "CashOrderSerial");
        // An absent or empty serial is a parse failure: the error text goes into response.first
        // and false is returned.
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("CashOrderSerial");
            return false;
        }
        
        CardPayResult cardPayResult = new CardPayResult();
        cardPayResult.setCashOrderSerial(value);
        response.second = cardPayResult;
        
        return true;
    }

}
