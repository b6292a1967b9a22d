/*
 * Sends protocol 362 with the bank id from the session's recharge-card configuration plus a card
 * number and password. On success it returns a CardPayResult holding the CashOrderSerial. The base
 * class supplies its parameters first. setCardNo and setCardPwd must run before parameters are
 * built; values still null then are dropped by org.json's put.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.CardPayResult;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.BasePayOrderRequest;
import com.baidu.bdgame.sdk.core.PaymentOrder;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardQueryRequest extends BasePayOrderRequest<CardPayResult> {
    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardQueryRequest(final Context context, PayOrderInfo2<?> session, PaymentOrder callback) {
        super(context, session, callback);
    }

    public static BankCardQueryRequest create(final Context context, PayOrderInfo2<RechargeCardConfig> session,
            PaymentOrder callback) {
        BankCardQueryRequest request = new BankCardQueryRequest(context, session, callback);
        request.setProtocolCode((short) 362);
        request.setRequestType(4);
        // The bank id is read once here, so later changes to the session data do not reach this
        // request.
        request.bankId = session.getData().getBankId();
        request.setFlags(2);
        return request;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildParams(RequestConfig sdkCore) throws JSONException {
        JSONObject json = super.buildParams(sdkCore);
        json.put("BankId", this.bankId);
        json.put("CardNo", this.cardNo);
        json.put("CardPwd", this.cardPwd);
        return json;
    }

    @Override
    protected boolean parseResponse(RequestConfig sdkCore, int statusCode, Pair<String, CardPayResult> result, JSONObject json) {
        if (statusCode != 0) {
            return true;
        }

        // CashOrderSerial is the only field read; an empty or absent value fails the parse.
        String cashOrderSerial = JsonUtil.getString(json, "CashOrderSerial");
        if (TextUtils.isEmpty(cashOrderSerial)) {
            result.first = missingFieldError("CashOrderSerial");
            return false;
        }
        CardPayResult cardQueryResult = new CardPayResult();
        cardQueryResult.setCashOrderSerial(cashOrderSerial);
        result.second = cardQueryResult;
        return true;
    }
}
