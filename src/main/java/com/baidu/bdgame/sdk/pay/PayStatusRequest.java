/*
 * Asks for a card payment's status using three values: the bank order serial from an earlier
 * PayConfirmResult, the order's pay id and an access token. create and createForRetry differ only
 * in message id (363 or 382). Every reply code is accepted without reading the data. getUrl uses
 * SdkConstants.SERVER_URL_BACKUP when it is non-empty.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK卡支付-支付结果状态查询请求
 */
public class PayStatusRequest extends BaseRequest<Void> {

    /**
     * Extends BaseRequest directly and builds its body from a fresh JSONObject, so it carries only
     * the three keys below.
     */
    private PayOrderInfo2<?> payOrder;
    private String accessToken;
    /**
     * Both the order and the payment result are read only when the body is built, so they must be
     * non-null by then.
     */
    private PayConfirmResult payResult;

    private PayStatusRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
    }

    public static PayStatusRequest create(Context context, PayOrderInfo2<?> payOrder,
                                          PayConfirmResult payResult, String accessToken) {
        PayStatusRequest pay = new PayStatusRequest(context);
        pay.setMessageId((short) 363);
        pay.setRequestType(2);
        pay.payOrder = payOrder;
        pay.accessToken = accessToken;
        pay.payResult = payResult;
        return pay;
    }

    public static PayStatusRequest createForRetry(Context context, PayOrderInfo2<?> payOrder,
                                          PayConfirmResult payResult, String accessToken) {
        PayStatusRequest pay = new PayStatusRequest(context);
        pay.setMessageId((short) 382);
        pay.setRequestType(2);
        pay.payOrder = payOrder;
        pay.accessToken = accessToken;
        pay.payResult = payResult;
        return pay;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                               Pair<String, Void> result,
                               JSONObject data) {
        // This always returns true and never fills result, so nothing from the reply body is read
        // here.
        return true;
    }

    @Override
    protected JSONObject buildRequestBody(RequestConfig header)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("AccessToken", accessToken);
        // A null bank order serial removes the key, since put with a null value removes it.
        data.put("BankOrderSerial", payResult.getBankOrderSerial());
        data.put("PayID", payOrder.getPayId());
        return data;
    }

    // 优先使用已配置的支付服务地址
    @Override
    protected String getUrl() {
        // The base class URL is used only when SERVER_URL_BACKUP is null or empty.
        if (!TextUtils.isEmpty(SdkConstants.SERVER_URL_BACKUP)) {
            return SdkConstants.SERVER_URL_BACKUP;
        }
        return super.getUrl();
    }

}
