/*
 * Requests one page of consumption history with action 303 and parses it into a ConsumeOrderPage.
 * The create factory stores the token, filters and paging values, which buildParams sends as
 * given. On success parseResponse needs a numeric TotalPage and an OrderList array, and every
 * entry must carry nine non-empty string fields. The first gap fails the whole page, so no partial
 * list is returned.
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
 * 消费历史
 */
public class ConsumeOrderListRequest extends
		BaseRequest<ConsumeOrderPage> {

	private final static String endpoint = SdkConstants.SERVER_URL_BACKUP;
	private final static short actionCode = 303;

	private String accessToken;
	private String orderType;
	private String orderTime;
	private int pageSize;
	private int pageIndex;

	protected ConsumeOrderListRequest(Context context, String endpoint,
			RequestConfig config) {
		super(context, endpoint, config);
	}

	/**
	 * No argument is checked here; zero or negative paging values are sent as they are.
	 */
	public static ConsumeOrderListRequest create(Context context,
			String accessToken, String orderType, String orderTime,
			int pageSize, int pageIndex) {
		ConsumeOrderListRequest request = new ConsumeOrderListRequest(context,
				endpoint, RequestConfig.defaultConfig());
		request.setRequestMode(2);
		request.setActionCode(actionCode);
		request.accessToken = accessToken;
		request.orderType = orderType;
		request.orderTime = orderTime;
		request.pageSize = pageSize;
		request.pageIndex = pageIndex;
		return request;
	}

	@Override
	protected JSONObject buildParams(RequestConfig config) throws JSONException {
		// With org.json a null value passed to put removes the key, so a null token, type or time
		// is simply left out.
		JSONObject jo = new JSONObject();
		jo.put("AccessToken", accessToken);
		jo.put("OrderType", orderType);
		jo.put("OrderTime", orderTime);
		jo.put("PageSize", pageSize);
		jo.put("PageIndex", pageIndex);
		return jo;
	}

	@Override
	protected boolean parseResponse(RequestConfig config, int resultCode,
			Pair<String, ConsumeOrderPage> holder, JSONObject response) {
		switch (resultCode) {
		case 0:
			Number n = JsonUtils.optNumber(response, "TotalPage");
			if (n == null) {
				holder.first = missingField("TotalPage");
				return false;
			}
			JSONArray array = JsonUtils.optJsonArray(response, "OrderList");
			if (array == null) {
				holder.first = missingField("OrderList");
				return false;
			}

			List<ConsumeOrder> orderList = new ArrayList<ConsumeOrder>();

			try {
				// An empty OrderList skips the loop and yields a page with no orders but the
				// server's TotalPage.
				if(array.length() > 0) {
					
					for (int i = 0; i < array.length(); i++) {
						// getJSONObject throws when an element is not an object, which is reported
						// as a parse error on OrderList.
						JSONObject jo = array.getJSONObject(i);
						String appName = JsonUtils.optString(jo, "AppName");
						// Fields are checked in the order they are read, and the error names the
						// first one found; for example, an entry lacking both ItemName and PayName
						// reports ItemName.
						if (TextUtils.isEmpty(appName)) {
							holder.first = missingField("AppName");
							return false;
						}
						String orderType = JsonUtils.optString(jo, "OrderType");
						if (TextUtils.isEmpty(orderType)) {
							holder.first = missingField("OrderType");
							return false;
						}
						String orderSerial = JsonUtils.optString(jo,
								"CashOrderSerial");
						if (TextUtils.isEmpty(orderSerial)) {
							holder.first = missingField("CashOrderSerial");
							return false;
						}
						String itemName = JsonUtils.optString(jo, "ItemName");
						if (TextUtils.isEmpty(itemName)) {
							holder.first = missingField("ItemName");
							return false;
						}
						String amount = JsonUtils.optString(jo, "Amount");
						if (TextUtils.isEmpty(amount)) {
							holder.first = missingField("Amount");
							return false;
						}
						String startDateTime = JsonUtils.optString(jo,
								"StartDateTime");
						if (TextUtils.isEmpty(startDateTime)) {
							holder.first = missingField("StartDateTime");
							return false;
						}
						String orderStatus = JsonUtils.optString(jo,
								"OrderStatus");
						if (TextUtils.isEmpty(orderStatus)) {
							holder.first = missingField("OrderStatus");
							return false;
						}
						String stateMsg = JsonUtils.optString(jo, "StateMsg");
						if (TextUtils.isEmpty(stateMsg)) {
							holder.first = missingField("StateMsg");
							return false;
						}
						String payName = JsonUtils.optString(jo, "PayName");
						if (TextUtils.isEmpty(payName)) {
							holder.first = missingField("PayName");
							return false;
						}
						ConsumeOrder consumeOrder = new ConsumeOrder(appName,
								orderType, orderSerial, itemName, amount,
								startDateTime, orderStatus, stateMsg, payName);
						orderList.add(consumeOrder);
					}
				
				}
			} catch (JSONException e) {
				holder.first = parseError("OrderList");
				return false;
			}
			ConsumeOrderPage consumes = new ConsumeOrderPage(orderList,
					n.intValue());
			holder.second = consumes;
			break;
		}
		// Other result codes return true with holder.second unset.
		return true;
	}

}
