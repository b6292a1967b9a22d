package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up one order by a single serial. Each factory sets the command and which serial field name
 * is sent, so the parser must accept either kind of order.
 */
public class OrderStatusRequest extends ApiRequest<OrderResult> {

    private String serialKey;
    private String serial;
    private String accessToken;

    private OrderStatusRequest(Context context, String baseUrl, RequestConfig config) {
        super(context, baseUrl, config);
    }

    /**
     * Looks up an order by its cash order serial, sent under "CashOrderSerial".
     */
    public static OrderStatusRequest queryCashOrder(Context context, String accessToken, String cashOrderSerial) {
        OrderStatusRequest request = new OrderStatusRequest(context, ServerUrls.baseUrl,
                RequestConfig.getDefault());
        request.setMethod(2);
        request.setCommand((short) 304);
        request.serialKey = "CashOrderSerial";
        request.serial = cashOrderSerial;
        request.accessToken = accessToken;
        return request;
    }

    /**
     * Same as queryCashOrder except for the command and the field name; the response is parsed the
     * same way.
     */
    public static OrderStatusRequest queryCooperatorOrder(Context context, String accessToken, String cooperatorOrderSerial) {
        OrderStatusRequest request = new OrderStatusRequest(context, ServerUrls.baseUrl,
                RequestConfig.getDefault());
        request.setMethod(2);
        request.setCommand((short) 305);
        request.serialKey = "CooperatorOrderSerial";
        request.serial = cooperatorOrderSerial;
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig requestConfig, int errorCode, ResultHolder<String, OrderResult> resultHolder, JSONObject jsonObject) {
        // A nonzero error code skips every field check and returns true without setting a result.
        if (errorCode != 0) return true;
        // Each field is checked in turn, and the first missing or bad one ends parsing with a
        // message and no result.
        OrderResult orderResult = new OrderResult();
        String tmp;
        if (TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject, "CashOrderSerial"))) {
            resultHolder.message = missingFieldMessage("CashOrderSerial");
            return false;
        }
        orderResult.setCashOrderSerial(tmp);
        if (TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject, "CooperatorOrderSerial"))) {
            resultHolder.message = missingFieldMessage("CooperatorOrderSerial");
            return false;
        }
        orderResult.setCooperatorOrderSerial(tmp);
        if (TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject, "OrderMoney"))) {
            resultHolder.message = missingFieldMessage("OrderMoney");
            return false;
        }
        // Converts the money string to hundredths, and the cast drops any remainder rather than
        // rounding: "12.50" gives 1250 and "3.456" gives 345.
        try {
            orderResult.setOrderMoney((long) ((Float.parseFloat(tmp.trim()) * 100)));
        } catch (Exception exception) {
            resultHolder.message = invalidFieldMessage("OrderStatus");
            return false;
        }

        if (TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject, "OrderStatus"))) {
            resultHolder.message = missingFieldMessage("OrderStatus");
            return false;
        }
        try {
            // Only 0, 1 and 2 are accepted. Any other integer, or text that does not parse, fails
            // with the same message.
            int orderStatus = Integer.parseInt(tmp.trim());
            switch (orderStatus) {
                case 0:
                case 1:
                case 2:
                    orderResult.setOrderStatus(orderStatus);
                    break;
                default:
                    resultHolder.message = invalidFieldMessage("OrderStatus");
                    return false;
            }
        } catch (Exception exception) {
            resultHolder.message = invalidFieldMessage("OrderStatus");
            return false;
        }

        if (TextUtils.isEmpty(tmp = JsonUtils.getString(jsonObject, "StatusMsg"))) {
            resultHolder.message = missingFieldMessage("StatusMsg");
            return false;
        }
        orderResult.setStatusMsg(tmp);
        // The result is set only once every field has passed.
        resultHolder.result = orderResult;
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig requestConfig) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The key comes from the factory that built this request.
        jsonObject.put(serialKey, serial);
        jsonObject.put("AccessToken", accessToken);
        return jsonObject;
    }
}
