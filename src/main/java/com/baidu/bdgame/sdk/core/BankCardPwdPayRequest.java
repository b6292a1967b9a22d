/*
 * Builds and parses the card-payment call for command 361, protocol 2, request code 3, taking the
 * bank id from the GameCardConfig inside the PayOrderInfo2. The card number and password come
 * later through the setters and must be set before the request is built, because buildParams reads
 * them only then. A zero response code yields a CardPayResult holding the required
 * CashOrderSerial.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.internal.GameCardConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  如果返回码为0，会有CashOrderSerial返回表示这次支付对应的现金订单号。 
 * </pre>
 */
public class BankCardPwdPayRequest extends BasePayOrderRequest<CardPayResult> {

    /**
     * Fixed at create() time; unlike the card fields it has no setter.
     */
    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardPwdPayRequest(Context context, PayOrderInfo2<?> payInfo, PaymentOrder orderInfo) {
        super(context, payInfo, orderInfo);
    }
    
    public static BankCardPwdPayRequest create(Context context, PayOrderInfo2<GameCardConfig> request,
            PaymentOrder orderInfo) {
        BankCardPwdPayRequest con = new BankCardPwdPayRequest(context, request, orderInfo);
        con.setCommandId((short) 361);
        con.setProtocolVersion(2);
        con.bankId = request.getData().getBankId();

        con.setRequestCode(3);

        return con;
    }
    
    /**
     * @param cardNo
     *            the cardNo to set
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * @param cardPwd
     *            the cardPwd to set
     */
    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // These three fields extend the base pay-order parameters. Any field still null is
        // omitted, because JSONObject.put removes a key that is given null.
        JSONObject json = super.buildParams(config);
        json.put("BankId", bankId);
        json.put("CardNo", cardNo);
        json.put("CardPwd", cardPwd);

        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode, Pair<String, CardPayResult> response,
            JSONObject result) {
        // For a nonzero code nothing is parsed and true is returned, leaving response as it was.
        if (responseCode != 0) {
            return true;
        }

        String value = JsonUtils.getString(result, "CashOrderSerial");
        // A missing or empty CashOrderSerial is the only parse failure here; it sets
        // response.first and returns false.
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
