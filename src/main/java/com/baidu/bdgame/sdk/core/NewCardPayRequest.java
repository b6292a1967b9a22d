package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新卡信用卡支付
 */
public class NewCardPayRequest extends BasePayOrderRequest<PayConfirmResult> {
    private String cardNo;
    private String validThru;
    /**
     * 信用卡背面末三位
     */
    private String cvv2;
    private String mobilePhone;

    private NewCardPayRequest(Context context,
            PayOrderInfo2<?> request, PaymentOrder orderInfo) {
        super(context, request, orderInfo);
    }
    
    /**
     * Command 358, protocol version 2, request code 8. Set the card fields through the setters
     * before the request is sent. The response is parsed by the same rules as BoundCardPayRequest.
     */
    public static NewCardPayRequest create(Context context, 
            PayOrderInfo2<?> request, PaymentOrder orderInfo) {
        NewCardPayRequest con = new NewCardPayRequest(context, request, orderInfo);
        con.setCommandId((short) 358);
        con.setProtocolVersion(2);
        con.setRequestCode(8);
        return con;
    }
    
    /**
     * @param cardNo the cardNo to set
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * @param validThru the validThru to set
     */
    public void setValidThru(String validThru) {
        this.validThru = validThru;
    }

    /**
     * @param cvv2 the cvv2 to set
     */
    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    /**
     * @param mobilePhone the mobilePhone to set
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode, Pair<String, PayConfirmResult> response,
            JSONObject result) {
        if (responseCode != 0) {
            return true;
        }
        
        PayConfirmResult resultPayment = new PayConfirmResult();
        
        // optString gives "" when the key is absent, so a missing SmsConfirm is reported as
        // missing rather than invalid.
        String value = result.optString("SmsConfirm");
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("SmsConfirm");
            return false;
        }
        
        try {
            // Any non-zero integer means an SMS confirmation follows. For example, "2" gives true,
            // while "0" gives false.
            resultPayment.setSmsConfirm(Integer.parseInt(value) != 0);
            
        } catch (Exception e) {
            response.first = invalidFieldError("SmsConfirm");
            return false;
        }
        
        // Both serials are required because ConfirmCardPayRequest sends them back with the SMS
        // code.
        value = result.optString("CashOrderSerial");
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("CashOrderSerial");
            return false;
        }
        resultPayment.setCashOrderSerial(value);
        
        value = result.optString("BankOrderSerial");
        if (TextUtils.isEmpty(value)) {
            response.first = missingFieldError("BankOrderSerial");
            return false;
        }
        resultPayment.setBankOrderSerial(value);
        
        response.second = resultPayment;
        
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // Any card field left null is dropped from the JSON, because JSONObject.put with a null
        // value removes the key.
        JSONObject params = super.buildParams(config);
        params.put("CardNo", cardNo);
        params.put("ValidThru", validThru);
        params.put("Cvv2", cvv2);
        params.put("MobilePhone", mobilePhone);
        return params;
    }

}
