/*
 * Sends command 363, protocol 2, to the backup server URL with the default config. The request
 * carries the access token, the bank order serial from a PayConfirmResult and the pay id.
 * parseResponse accepts any reply without reading its body, so only the response code carries the
 * outcome.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPayConfirmRequest extends BaseRequest<Void> {
    private String accessToken;
    private PayConfirmResult payConfirm;
    private PayOrderInfo2<?> payment;

    private BankPayConfirmRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getDefault());
    }
    
    public static BankPayConfirmRequest create(Context context, PayOrderInfo2<?> payment,
            PayConfirmResult payConfirm, String accessToken) {
        BankPayConfirmRequest req = new BankPayConfirmRequest(context);
        req.setCommandId((short) 363);
        req.setProtocolVersion(2);
        req.payment = payment;
        req.accessToken = accessToken;
        req.payConfirm = payConfirm;
        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode,
            Pair<String, Void> response, JSONObject result) {
        // do nothing
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // The params are built from scratch rather than from a base class, so only these three
        // fields are sent. payment and payConfirm must be non-null here, or this throws
        // NullPointerException.
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("BankOrderSerial", payConfirm.getBankOrderSerial());
        params.put("PayID", payment.getPayId());
        
        return params;
    }

}
