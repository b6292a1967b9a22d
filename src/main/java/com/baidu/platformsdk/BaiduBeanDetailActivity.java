/*
 * Opens an order list page titled with bdp_bean_detail_title, then sends two requests with the
 * stored access token: one for the balance, shown in the page header, and one for the bean orders,
 * added as list items. The page is opened first so either callback has a page to fill, and each
 * callback updates it on its own.
 */
package com.baidu.platformsdk;

import android.os.Bundle;

import com.baidu.bdgame.sdk.account.OrderListPage;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.Balance;
import com.baidu.bdgame.sdk.core.BaiduBeanOrder;
import com.baidu.bdgame.sdk.core.BaiduBeanOrderPage;
import com.baidu.bdgame.sdk.core.BalanceRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.OrderPageRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The user's beans: the balance, and the first page of the bean orders. */
public class BaiduBeanDetailActivity extends ControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OrderListPage page = new OrderListPage(manager, ResourceUtils.getString(this, "bdp_bean_detail_title"));
        manager.openPage(page, null);
        String token = LoginManager.getInstance().getAccessToken();
        RequestDispatcher.getInstance().enqueue(BalanceRequest.createPlainBalance(this, token), new ApiCallback<Object>() {
            @Override
            public void onResult(int code, String desc, Object data) {
                // Success is judged by data, not by code: with no data the header shows the
                // description instead. For a numerator of 150 over a denominator of 100, the
                // division in double gives 1.5, formatted as "1.5" into bdp_bean_detail_balance.
                if (data != null) {
                    Balance balance = (Balance) data;
                    page.setHeader(ResourceUtils.formatString(BaiduBeanDetailActivity.this, "bdp_bean_detail_balance",
                            String.valueOf(balance.getNumerator() / (double) balance.getDenominator())));
                } else {
                    page.setHeader(desc);
                }
            }
        });
        RequestDispatcher.getInstance().enqueue(OrderPageRequest.create(this, token, null, null, "20", "1"),
                new ApiCallback<BaiduBeanOrderPage>() {
                    @Override
                    public void onResult(int code, String desc, BaiduBeanOrderPage orders) {
                        // Without a page of orders the list shows the description as its empty
                        // text and gets no items.
                        if (orders == null) {
                            page.setEmptyText(desc);
                            return;
                        }
                        for (BaiduBeanOrder order : orders.getOrders()) {
                            page.addItem(order.getStartDateTime() + "  " + order.getChannel() + "  " + order.getAmount());
                        }
                    }
                });
    }
}
