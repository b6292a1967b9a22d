/*
 * Each factory fills a new request with HTTP method 2, a command, the serial's key name, the
 * serial and the access token, aimed at the backup server URL with the shared RequestConfig.
 * buildParams turns those fields into the request body. parseResponse turns a successful answer
 * into an OrderResult. The fields are assigned after construction and are read only when
 * parameters are built, so they must be set first.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up one order by cash serial (command 304) or by cooperator serial (command 305).
 * orderKeyName holds the JSON field name the serial is sent under.
 */
public class OrderStatusRequest extends BaseRequest<OrderResult> {
    private OrderStatusRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    private String accessToken;

    private String orderKeyName;

    private String orderSerial;

    public static OrderStatusRequest createByCashSerial(Context context, String accessToken, String orderSerial) {
        OrderStatusRequest req = new OrderStatusRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
        req.setHttpMethod(2);
        req.setCommand((short) 304);
        // buildParams uses this value as the JSON key, so it decides which field name carries the
        // serial.
        req.orderKeyName = "CashOrderSerial";
        req.orderSerial = orderSerial;
        req.accessToken = accessToken;
        return req;
    }

    public static OrderStatusRequest createByCooperatorSerial(Context context, String accessToken, String orderSerial) {
        OrderStatusRequest req = new OrderStatusRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance());
        req.setHttpMethod(2);
        // Command 305 with the key CooperatorOrderSerial; apart from that it is the same as
        // createByCashSerial.
        req.setCommand((short) 305);
        req.orderKeyName = "CooperatorOrderSerial";
        req.orderSerial = orderSerial;
        req.accessToken = accessToken;
        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, OrderResult> codeResult,
            JSONObject json) {
        // A nonzero status returns true at once, leaves codeResult.second unset and skips every
        // field check.
        if (statusCode != 0) {
            return true;
        }
        // All five fields are required, and the first missing or invalid one fails the response.
        OrderResult result = new OrderResult();
        // getString gives null for an absent key or a JSON null, and isEmpty catches both null and
        // "", so all three count as missing.
        String cashOrderSerial = JsonUtils.getString(json, "CashOrderSerial");
        if (TextUtils.isEmpty(cashOrderSerial)) {
            codeResult.first = missingFieldMsg("CashOrderSerial");
            return false;
        }
        result.setCashOrderSerial(cashOrderSerial);
        String cooperatorOrderSerial = JsonUtils.getString(json, "CooperatorOrderSerial");
        if (TextUtils.isEmpty(cooperatorOrderSerial)) {
            codeResult.first = missingFieldMsg("CooperatorOrderSerial");
            return false;
        }
        result.setCooperatorOrderSerial(cooperatorOrderSerial);
        String orderMoney = JsonUtils.getString(json, "OrderMoney");
        if (TextUtils.isEmpty(orderMoney)) {
            codeResult.first = missingFieldMsg("OrderMoney");
            return false;
        }
        // Trimming comes after the emptiness check, so " 12.5 " is accepted. A value of only
        // spaces passes the check, trims to "" and then fails in parseFloat as invalid rather than
        // missing.
        orderMoney = orderMoney.trim();
        float money;
        try {
            money = Float.parseFloat(orderMoney);
            // Rounding rather than truncating matters because of float error. "12.34" gives 1234,
            // and "9.9" gives 990 where truncation would give 989.
            result.setOrderPriceCent(Math.round(money * 100.0));
        } catch (Exception e) {
            codeResult.first = invalidFieldMsg("OrderMoney");
            return false;
        }

        String orderStatus = JsonUtils.getString(json, "OrderStatus");
        if (TextUtils.isEmpty(orderStatus)) {
            codeResult.first = missingFieldMsg("OrderStatus");
            return false;
        }
        try {
            // The value is trimmed here too, so " 1 " parses to 1. Text such as "abc" throws, and
            // the catch below reports it as invalid.
            int status = Integer.parseInt(orderStatus.trim());
            // Only 0, 1 and 2 are accepted, so STATUS_UNKNOWN (-1) from the server fails the
            // response.
            switch (status) {
            case OrderResult.STATUS_SUBMIT:
            case OrderResult.STATUS_SUCCESS:
            case OrderResult.STATUS_FAIL:
                result.setStatus(status);
                break;
            default:
                codeResult.first = invalidFieldMsg("OrderStatus");
                return false;
            }
        } catch (Exception e) {
            codeResult.first = invalidFieldMsg("OrderStatus");
            return false;
        }
        // StatusMsg is checked last. codeResult.second is set only once every field has passed, so
        // a failure never leaves a partial OrderResult behind.
        String statusMsg = JsonUtils.getString(json, "StatusMsg");
        if (TextUtils.isEmpty(statusMsg)) {
            codeResult.first = missingFieldMsg("StatusMsg");
            return false;
        }
        result.setStatusMsg(statusMsg);
        codeResult.second = result;
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // Starts from an empty object rather than from any superclass parameters, so only the
        // serial and the token are sent.
        JSONObject json = new JSONObject();
        // For example, createByCashSerial sends {"CashOrderSerial": serial, "AccessToken": token}.
        json.put(orderKeyName, orderSerial);
        json.put("AccessToken", accessToken);
        return json;
    }
}
