/*
 * Fetches one page of order history. create stores the access token, order type, order time, page
 * size and page index, all as strings, and points the request at the backup server path with
 * command code 302. buildParams copies those five values into the request JSON, and parseResponse
 * turns the reply into a BaiduBeanOrderPage. Every row must be complete, so a single bad row fails
 * the whole page.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPageRequest extends BaseRequest<BaiduBeanOrderPage> {
   private static final String servicePath;
   private static final short commandCode;
   private String accessToken;
   private String orderType;
   private String orderTime;
   private String pageSize;
   private String pageIndex;

   static {
      servicePath = SdkConstants.SERVER_URL_BACKUP;
      commandCode = 302;
   }

   protected OrderPageRequest(Context context, String servicePath, RequestConfig rc) {
      super(context, servicePath, rc);
   }

   public static OrderPageRequest create(Context context, String accessToken, String orderType, String orderTime, String pageSize, String pageIndex) {
      OrderPageRequest req = new OrderPageRequest(context, servicePath, RequestConfig.getDefault());
      req.setRequestType(2);
      req.setCommandId(commandCode);
      req.accessToken = accessToken;
      req.orderType = orderType;
      req.orderTime = orderTime;
      req.pageSize = pageSize;
      req.pageIndex = pageIndex;
      return req;
   }

   @Override
   protected JSONObject buildParams(RequestConfig rc) throws JSONException {
      // A null field leaves its key out of the request, because JSONObject.put with a null value
      // removes the mapping instead of storing it.
      JSONObject json = new JSONObject();
      json.put("AccessToken", this.accessToken);
      json.put("OrderType", this.orderType);
      json.put("OrderTime", this.orderTime);
      json.put("PageSize", this.pageSize);
      json.put("PageIndex", this.pageIndex);
      return json;
   }

   @Override
   protected boolean parseResponse(RequestConfig rc, int errorCode, Pair<String, BaiduBeanOrderPage> result, JSONObject response) {
      // A nonzero errorCode returns true with result unchanged.
      if(errorCode != 0) {
         return true;
      } else {
         // TotalPage and OrderList are both required even when the page is empty. If either is
         // missing, result.first is set to a missing-field message and false is returned.
         Number totalPage = JsonUtils.getNumber(response, "TotalPage");
         if(totalPage == null) {
            result.first = this.missingFieldError("TotalPage");
            return false;
         } else {
            JSONArray array = JsonUtils.getJSONArray(response, "OrderList");
            if(array == null) {
               result.first = this.missingFieldError("OrderList");
               return false;
            } else {
               List<BaiduBeanOrder> orderList = new ArrayList<BaiduBeanOrder>();
               // An empty array skips the loop and still yields a page with an empty list and the
               // reported total.
               if(array.length() > 0) {
                  try {
                     for(int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.getJSONObject(i);
                        // OrderType, OrderSerial, Amount, StartDateTime and Channel are required
                        // on every row and are checked in that order. The first missing one names
                        // the error, and rows already parsed are discarded.
                        Number orderType = JsonUtils.getNumber(item, "OrderType");
                        if(orderType == null) {
                           result.first = this.missingFieldError("OrderType");
                           return false;
                        }

                        // intValue truncates a fractional number, so 3.9 becomes 3.
                        int realOrderType = orderType.intValue();
                        String orderSerial = JsonUtils.getString(item, "OrderSerial");
                        if(TextUtils.isEmpty(orderSerial)) {
                           result.first = this.missingFieldError("OrderSerial");
                           return false;
                        }

                        String amount = JsonUtils.getString(item, "Amount");
                        if(TextUtils.isEmpty(amount)) {
                           result.first = this.missingFieldError("Amount");
                           return false;
                        }

                        String startDateTime = JsonUtils.getString(item, "StartDateTime");
                        if(TextUtils.isEmpty(startDateTime)) {
                           result.first = this.missingFieldError("StartDateTime");
                           return false;
                        }

                        String channel = JsonUtils.getString(item, "Channel");
                        if(TextUtils.isEmpty(channel)) {
                           result.first = this.missingFieldError("Channel");
                           return false;
                        }

                        // OrderMoney and ItemName are optional and are stored as JsonUtils returns
                        // them.
                        String orderMoney = JsonUtils.getString(item, "OrderMoney");
                        String itemName = JsonUtils.getString(item, "ItemName");
                        BaiduBeanOrder order = new BaiduBeanOrder(realOrderType, orderSerial, amount, startDateTime, channel, orderMoney, itemName);
                        orderList.add(order);
                     }
                  } catch (JSONException ex) {
                     result.first = this.invalidFieldError("OrderList");
                     return false;
                  }
               }

               // The total comes from the reply, not from the row count, so a page of 10 rows can
               // report 7 total pages.
               BaiduBeanOrderPage page = new BaiduBeanOrderPage(orderList, totalPage.intValue());
               result.second = page;
               return true;
            }
         }
      }
   }
}
