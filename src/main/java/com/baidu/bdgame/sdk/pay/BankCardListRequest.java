/*
 * Fetches the user's bound cards for a pay order and turns the reply's CardList array into
 * BankCardInfo objects. The two factories differ only in message id (357 or 378); both keep the
 * order's pay id and the access token. buildRequestBody sends just those two values, and getUrl
 * decides where the request goes.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户的已经绑定的银行卡列表(包括银行卡显示名称)
 */
public class BankCardListRequest extends BaseRequest<List<BankCardInfo>> {

    private String payId;
    private String accessToken;

    private BankCardListRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
    }

    public static BankCardListRequest create(Context context, PayOrderInfo2<?> payOrder, String accessToken) {
        BankCardListRequest cardRequest = new BankCardListRequest(context);
        cardRequest.setMessageId((short) 357);
        cardRequest.setRequestType(2);
        // Only the pay id is kept from the order, so the order must be non-null here but is not
        // needed later.
        cardRequest.payId = payOrder.getPayId();
        cardRequest.accessToken = accessToken;
        return cardRequest;
    }

    public static BankCardListRequest createForBind(Context context,
                                                    PayOrderInfo2<?> payOrder,
                                                    String accessToken) {
        BankCardListRequest cardRequest = new BankCardListRequest(context);
        cardRequest.setMessageId((short) 378);
        cardRequest.setRequestType(2);
        cardRequest.payId = payOrder.getPayId();
        cardRequest.accessToken = accessToken;
        return cardRequest;
    }

    @Override
    protected boolean parseResponse(RequestConfig header, int resultCode,
                                          Pair<String,
                                          List<BankCardInfo>> result, JSONObject data) {
        if (resultCode != 0) {
            return true;
        }
        // The list is filled completely before it is published; on any failure below result.second
        // stays unset, so no partial list leaks out.
        List<BankCardInfo> cardList = new ArrayList<BankCardInfo>();
        // 解析CardList信息
        JSONArray array = data.optJSONArray("CardList");
        // A missing CardList, or one that is not an array, gives an empty list and a true result,
        // the same as an empty array.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws when an element is not an object, and the catch below
                    // reports that as an invalid CardList.
                    JSONObject cardObj = array.getJSONObject(i);
                    String bindId = cardObj.optString("BindId");
                    // One bad entry fails the whole reply. For example, with three cards where the
                    // second lacks CardLast, the result is false with missingField("CardLast"),
                    // and the first card is discarded.
                    if (TextUtils.isEmpty(bindId)) {
                        result.first = missingField("BindId");
                        return false;
                    }
                    String cardLast = cardObj.optString("CardLast");
                    if (TextUtils.isEmpty(cardLast)) {
                        result.first = missingField("CardLast");
                        return false;
                    }
                    String cardName = cardObj.optString("CardName");
                    if (TextUtils.isEmpty(cardName)) {
                        result.first = missingField("CardName");
                        return false;
                    }
                    BankCardInfo card = new BankCardInfo();
                    card.setBindId(bindId);
                    card.setCardLast(cardLast);
                    card.setCardName(cardName);
                    cardList.add(card);
                } catch (JSONException e) {
                    result.first = invalidField("CardList");
                    return false;
                }
            }
        }
        result.second = cardList;
        return true;
    }

    @Override
    protected JSONObject buildRequestBody(RequestConfig header)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("AccessToken", accessToken);
        data.put("PayID", payId);
        return data;
    }

    // 优先使用已配置的支付服务地址
    @Override
    protected String getUrl() {
        // A non-empty SERVER_URL_BACKUP always wins; only when it is null or empty does the base
        // class choose the URL.
        if (!TextUtils.isEmpty(SdkConstants.SERVER_URL_BACKUP)) {
            return SdkConstants.SERVER_URL_BACKUP;
        }
        return super.getUrl();
    }

}
