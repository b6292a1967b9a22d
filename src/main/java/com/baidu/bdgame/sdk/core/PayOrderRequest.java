/*
 * Pay order request with command id 351 and request code 9, whose reply becomes a
 * ChannelCashOrderResponse. Validation matches CashOrderRequest: a nonzero errorCode returns true
 * untouched, and otherwise the serial and then the parameter must be nonempty.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class PayOrderRequest extends BasePayOrderRequest<ChannelCashOrderResponse> {
   private PayOrderRequest(Context context, PayOrderInfo2<?> payOrderInfo, PaymentOrder paymentOrder) {
      super(context, payOrderInfo, paymentOrder);
   }

   public static PayOrderRequest create(Context context, PayOrderInfo2<?> payOrderInfo, PaymentOrder paymentOrder) {
      PayOrderRequest req = new PayOrderRequest(context, payOrderInfo, paymentOrder);
      req.setCommandId((short)351);
      req.setRequestType(2);
      req.setRequestCode(9);
      return req;
   }

   @Override
   protected boolean parseResponse(RequestConfig rc, int errorCode, Pair<String, ChannelCashOrderResponse> result, JSONObject response) {
      if(errorCode != 0) {
         return true;
      } else {
         String orderSerial = JsonUtils.getString(response, "CashOrderSerial");
         if(TextUtils.isEmpty(orderSerial)) {
            result.first = this.missingFieldError("CashOrderSerial");
            return false;
         } else {
            String parameter = JsonUtils.getString(response, "Parameter");
            if(TextUtils.isEmpty(parameter)) {
               result.first = this.missingFieldError("Parameter");
               return false;
            } else {
               ChannelCashOrderResponse cashResponse = new ChannelCashOrderResponse();
               cashResponse.setCashOrderSerial(orderSerial);
               cashResponse.setParameter(parameter);
               // Not taken from the reply; every successful parse carries this same value.
               cashResponse.setChannelId("3300000106");
               result.second = cashResponse;
               return true;
            }
         }
      }
   }
}
