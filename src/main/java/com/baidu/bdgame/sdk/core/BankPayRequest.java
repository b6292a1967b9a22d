/*
 * Configures a command-363 request to the backup server URL with the default config. It pays with
 * a card already bound through CardBindResult and sends only the access token, that result's bank
 * order serial and the order's pay id.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays with a bound card. Its parameters are built from scratch here, not from BasePayOrderRequest's base
 * parameters.
 */
public class BankPayRequest extends BaseRequest<Void> {

    private CardBindResult cardInfo;
    private String accessToken;
    private PayOrderInfo2<?> payOrder;

    /**
     * Private; instances come from create, which sets the command, method and every field.
     */
    private BankPayRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getDefault());
    }

    public static BankPayRequest create(Context context, PayOrderInfo2<?> paymentParams,
                                        CardBindResult cardInfo, String accessToken) {
        BankPayRequest request = new BankPayRequest(context);
        request.setCommand((short) 363);
        request.setMethod(2);
        request.payOrder = paymentParams;
        request.accessToken = accessToken;
        request.cardInfo = cardInfo;
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, Pair<String, Void> resultHolder, JSONObject jsonObject) {
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
        // cardInfo and payOrder must be non-null by the time parameters are built, or the getter
        // calls throw.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AccessToken", accessToken);
        jsonObject.put("BankOrderSerial", cardInfo.getBankOrderSerial());
        jsonObject.put("PayID", payOrder.getPayId());
        return jsonObject;
    }
}
