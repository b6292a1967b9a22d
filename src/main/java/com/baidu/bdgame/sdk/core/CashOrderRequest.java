/*
 * Pay order request whose reply carries a cash order serial and a parameter string, returned as a
 * CashOrderResponse. create fixes the command id, request type and request code, and parseResponse
 * validates the reply.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class CashOrderRequest extends BasePayOrderRequest<CashOrderResponse> {
   /**
    * Private, so every instance goes through create, which sets the command id, request type and
    * request code.
    */
   private CashOrderRequest(Context context, PayOrderInfo2<?> payOrderInfo, PaymentOrder paymentOrder) {
      super(context, payOrderInfo, paymentOrder);
   }

   public static CashOrderRequest create(Context context, PayOrderInfo2<?> payOrderInfo, PaymentOrder paymentOrder) {
      CashOrderRequest req = new CashOrderRequest(context, payOrderInfo, paymentOrder);
      req.setCommandId((short)352);
      req.setRequestType(2);
      req.setRequestCode(4);
      return req;
   }

   @Override
   protected boolean parseResponse(RequestConfig rc, int errorCode, Pair<String, CashOrderResponse> result, JSONObject response) {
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
               CashOrderResponse cashResponse = new CashOrderResponse();
               cashResponse.setCashOrderSerial(orderSerial);
               cashResponse.setParameter(parameter);
               result.second = cashResponse;
               return true;
            }
         }
      }
   }
}
