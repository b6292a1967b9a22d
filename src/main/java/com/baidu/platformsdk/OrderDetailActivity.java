/*
 * Opens an order list page titled with bdp_order_detail_title and fills it from one
 * consume-history request sent with the stored access token.
 */
package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.OrderListPage;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ConsumeOrder;
import com.baidu.bdgame.sdk.core.ConsumeOrderListRequest;
import com.baidu.bdgame.sdk.core.ConsumeOrderPage;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The user's orders: the first page of the consume history. */
public class OrderDetailActivity extends ControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OrderListPage page = new OrderListPage(manager, ResourceUtils.getString(this, "bdp_order_detail_title"));
        manager.openPage(page, null);
        RequestDispatcher.getInstance().enqueue(ConsumeOrderListRequest.create(this,
                LoginManager.getInstance().getAccessToken(), null, null, 20, 1), new ApiCallback<ConsumeOrderPage>() {
                    @Override
                    public void onResult(int code, String desc, ConsumeOrderPage orders) {
                        // A null page means nothing to list: the description becomes the empty
                        // text and no items are added.
                        if (orders == null) {
                            page.setEmptyText(desc);
                            return;
                        }
                        // Each order becomes one line, with fields split by two spaces and the pay
                        // name in brackets, as "date  item  amount  state (pay name)".
                        for (ConsumeOrder order : orders.getOrderList()) {
                            page.addItem(order.getStartDateTime() + "  " + order.getItemName() + "  " + order.getAmount()
                                    + "  " + order.getStateMsg() + " (" + order.getPayName() + ")");
                        }
                    }
                });
    }
}
