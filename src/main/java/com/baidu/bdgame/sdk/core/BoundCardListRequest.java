/*
 * Fetches the cards bound to the user with command 357, protocol 2, from the backup server URL. It
 * sends only the access token and the pay id taken from the order in create(). A zero response
 * code is turned into a list of BoundCard objects, one per CardList entry, each needing a
 * non-empty BindId, CardLast and CardName.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定卡列表
 * 如果返回码为0，会返回CardList参数，其中列出该用户绑定的卡列表。
 */
public class BoundCardListRequest extends BaseRequest<List<BoundCard>> {

    private String payId;
    private String accessToken;

    private BoundCardListRequest(Context context) {
        super(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getDefault());
    }

    public static BoundCardListRequest create(Context context, PayOrderInfo2<?> orderInfo,
            String accessToken) {
        BoundCardListRequest req = new BoundCardListRequest(context);
        req.setCommandId((short) 357);
        req.setProtocolVersion(2);
        req.payId = orderInfo.getPayId();
        req.accessToken = accessToken;

        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int responseCode,
            Pair<String, List<BoundCard>> response, JSONObject result) {
        // A nonzero code returns true without reading the body and leaves response untouched.
        if (responseCode != 0) {
            return true;
        }

        List<BoundCard> cardList = new ArrayList<BoundCard>();
        // An absent CardList is not an error: the loop is skipped and an empty list becomes the
        // result.
        JSONArray cardArray = result.optJSONArray("CardList");
        if (cardArray != null) {
            for (int i = 0; i < cardArray.length(); i++) {
                BoundCard boundCard = null;
                try {
                    JSONObject object = cardArray.getJSONObject(i);
                    String value = object.optString("BindId");
                    // optString gives "" for a missing key, so a missing field and an empty one
                    // are both caught here. The first bad field stops parsing of the whole list,
                    // discarding the cards already read.
                    if (TextUtils.isEmpty(value)) {
                        response.first = missingFieldError("BindId");
                        return false;
                    }
                    String bindId = value;
                    value = object.optString("CardLast");
                    if (TextUtils.isEmpty(value)) {
                        response.first = missingFieldError("CardLast");
                        return false;
                    }
                    String cardLast = value;
                    value = object.optString("CardName");
                    if (TextUtils.isEmpty(value)) {
                        response.first = missingFieldError("CardName");
                        return false;
                    }
                    String cardName = value;
                    boundCard = new BoundCard();
                    boundCard.setBindId(bindId);
                    boundCard.setCardLast(cardLast);
                    boundCard.setCardName(cardName);
                    cardList.add(boundCard);
                } catch (JSONException e) {
                    response.first = invalidFieldError("CardList");
                    return false;
                }
            }
        }

        // Only reached once every entry has passed, so the list is either complete or never set.
        response.second = cardList;

        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // Built fresh instead of from a base class, so exactly these two fields are sent.
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("PayID", payId);
        return params;
    }
}
