package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardQueryRequest extends BaseCardRequest<CardQueryResult> {
    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardQueryRequest(final Context context, RequestSession<?> session, RequestCallback callback) {
        super(context, session, callback);
    }

    /**
     * bankId is read from the session when the request is created, so a later change to the
     * session does not reach it.
     */
    public static BankCardQueryRequest create(final Context context, RequestSession<BankAccountInfo> session,
            RequestCallback callback) {
        BankCardQueryRequest request = new BankCardQueryRequest(context, session, callback);
        request.setProtocolCode((short) 362);
        request.setRequestType(4);
        request.bankId = session.getBankAccountInfo().getBankId();
        request.setFlags(2);
        return request;
    }

    /**
     * Card number and password are set after creation and must be set before the parameters are
     * built.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildParams(SdkCore sdkCore) throws JSONException {
        JSONObject json = super.buildParams(sdkCore);
        // org.json drops a key whose value is null, so an unset card number or password is left
        // out of the request.
        json.put("BankId", this.bankId);
        json.put("CardNo", this.cardNo);
        json.put("CardPwd", this.cardPwd);
        return json;
    }

    @Override
    protected boolean parseResponse(SdkCore sdkCore, int statusCode, Pair<String, CardQueryResult> result, JSONObject json) {
        if (statusCode != 0) {
            return true;
        }

        // Only CashOrderSerial is required, and its absence fails the parse.
        String cashOrderSerial = JsonUtil.getString(json, "CashOrderSerial");
        if (TextUtils.isEmpty(cashOrderSerial)) {
            result.first = missingFieldError("CashOrderSerial");
            return false;
        }
        CardQueryResult cardQueryResult = new CardQueryResult();
        cardQueryResult.setCashOrderSerial(cashOrderSerial);
        result.second = cardQueryResult;
        return true;
    }
}
