/*
 * Asks the server to unbind one bound card from a pay order; the card is identified by its BindId.
 * create and createForRetry differ only in message id (364 or 383). Both store the order, the card
 * and the token, and these are read only when the body is built. parseResponse accepts every
 * reply, and getUrl prefers the configured backup address.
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
 * SDK银行卡解除绑定请求
 */
public class BankCardUnbindRequest extends BaseRequest<Void> {

    private PayOrderInfo2<?> payOrder;
    private String accessToken;
    private BankCardInfo bankCard;

    private BankCardUnbindRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
    }

    public static BankCardUnbindRequest create(Context context, PayOrderInfo2<?> payOrder,
                                             BankCardInfo bankCard, String accessToken) {
        BankCardUnbindRequest unbind = new BankCardUnbindRequest(context);
        unbind.setMessageId((short) 364);
        unbind.setRequestType(2);
        unbind.payOrder = payOrder;
        unbind.accessToken = accessToken;
        // The card and the order are kept by reference and read when the body is built, so both
        // must be non-null by then.
        unbind.bankCard = bankCard;
        return unbind;
    }

    public static BankCardUnbindRequest createForRetry(Context context, PayOrderInfo2<?> payOrder,
                                               BankCardInfo bankCard, String accessToken) {
        BankCardUnbindRequest unbind = new BankCardUnbindRequest(context);
        unbind.setMessageId((short) 383);
        unbind.setRequestType(2);
        unbind.payOrder = payOrder;
        unbind.accessToken = accessToken;
        unbind.bankCard = bankCard;
        return unbind;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                               Pair<String, Void> result, JSONObject data) {
        // Every reply returns true whatever its code, and result is left untouched, so no field of
        // the reply is checked here.
        return true;
    }

    @Override
    protected JSONObject buildRequestBody(RequestConfig header)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("AccessToken", accessToken);
        data.put("PayID", payOrder.getPayId());
        // The bind id is read at send time, not at creation; a null bind id removes the key,
        // because put with null removes it.
        data.put("BindId", bankCard.getBindId());
        return data;
    }

    // 优先使用已配置的支付服务地址
    @Override
    protected String getUrl() {
        // An empty or null SERVER_URL_BACKUP falls through to the base class URL.
        if (!TextUtils.isEmpty(SdkConstants.SERVER_URL_BACKUP)) {
            return SdkConstants.SERVER_URL_BACKUP;
        }
        return super.getUrl();
    }

}
