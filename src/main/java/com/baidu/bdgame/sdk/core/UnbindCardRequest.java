/*
 * Asks the server to unbind the card given by its BindId, using command 364, protocol 2, the
 * backup server URL and the default config. Only the access token, pay id and BindId are sent, and
 * the reply body is never read.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除绑卡
 */
public class UnbindCardRequest extends BaseRequest<Void> {
    private String accessToken;
    private PayOrderInfo2<?> payment;
    private BoundCard boundCard;

    private UnbindCardRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getDefault());
    }
    
    public static UnbindCardRequest create(Context context, PayOrderInfo2<?> payment, 
            BoundCard boundCard, String accessToken) {
        UnbindCardRequest req = new UnbindCardRequest(context);
        req.setCommandId((short) 364);
        req.setProtocolVersion(2);
        req.payment = payment;
        req.accessToken = accessToken;
        req.boundCard = boundCard;
        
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
        // The params start empty instead of coming from a base class. payment and boundCard must
        // both be non-null, or this throws NullPointerException.
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("PayID", payment.getPayId());
        params.put("BindId", boundCard.getBindId());
        
        return params;
    }

}
