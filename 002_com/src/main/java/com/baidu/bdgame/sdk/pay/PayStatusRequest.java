package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK卡支付-支付结果状态查询请求
 */
public class PayStatusRequest extends DataSource<Void> {

    /**
     * Extends DataSource directly and builds its body from a fresh JSONObject, so it carries only
     * the three keys below.
     */
    private RequestParams<?> payOrder;
    private String accessToken;
    private PayConfirmResult payResult;

    private PayStatusRequest(Context context) {
        super(context, ServerConfig.payUrl, RequestHeader.create());
    }

    public static PayStatusRequest create(Context context, RequestParams<?> payOrder,
                                          PayConfirmResult payResult, String accessToken) {
        PayStatusRequest pay = new PayStatusRequest(context);
        pay.setMessageId((short) 363);
        pay.setRequestType(2);
        pay.payOrder = payOrder;
        pay.accessToken = accessToken;
        pay.payResult = payResult;
        return pay;
    }

    /**
     * Retry variant with the same fields; only message id 382 differs from create's 363.
     */
    public static PayStatusRequest createForRetry(Context context, RequestParams<?> payOrder,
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
    protected boolean parseResponse(RequestHeader header, int resultCode,
                               ResultHolder<String, Void> result,
                               JSONObject data) {
        // Any result code is accepted and no data is parsed.
        return true;
    }

    @Override
    protected JSONObject buildRequestBody(RequestHeader header)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("AccessToken", accessToken);
        // payResult and payOrder must both be non-null, or building the body throws.
        data.put("BankOrderSerial", payResult.getBankOrderSerial());
        data.put("PayID", payOrder.getPayId());
        return data;
    }

    // 优先使用已配置的支付服务地址
    @Override
    protected String getUrl() {
        // payUrl is read again at send time, so a value configured after construction still
        // applies. When it is empty, the base URL is used.
        if (!TextUtils.isEmpty(ServerConfig.payUrl)) {
            return ServerConfig.payUrl;
        }
        return super.getUrl();
    }

}
