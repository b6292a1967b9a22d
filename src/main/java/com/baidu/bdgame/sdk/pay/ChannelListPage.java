/*
 * Shows the order's product, amount and payer as soon as the content is built. Once the controller
 * reports that loading has finished, it adds the notices and one button per pay method. Each
 * button carries the channel the controller picks for the order's amount. A method with no such
 * channel gets a disabled button with an out-of-range hint. A tap hands the method and its channel
 * back to the controller's pay.
 */
package com.baidu.bdgame.sdk.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.NameValuePair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.internal.PaymentMethod;
import com.baidu.platformsdk.controller.ViewControllerManager;

import java.util.List;

/**
 * The cashier's first page: the order (product, amount, payer), the announcements and the activity
 * offers, and a button for each pay method; one the order's amount does not fit is disabled.
 */
public class ChannelListPage extends PayCenterBaseView {
    private final PayCenterController payCenter;
    /**
     * Kept from fillContent, so onLoadFinished can set the notice text once the controller's data
     * arrives.
     */
    private ViewGroup content;
    private LinearLayout items;

    public ChannelListPage(ViewControllerManager manager, PayCenterController payCenter) {
        super(manager, payCenter);
        this.payCenter = payCenter;
        setContentLayoutId(ResourceUtils.getLayoutId(context, "bdp_paycenter_content_order"));
        setListLayoutId(ResourceUtils.getLayoutId(context, "bdp_paycenter_list"));
    }

    private TextView text(ViewGroup group, String id) {
        return (TextView) group.findViewById(ResourceUtils.getId(context, id));
    }

    @Override
    protected void fillContent(ViewGroup container) {
        content = container;
        text(container, "txt_product").setText(payCenter.getOrder().getProductName());
        // The total is held in cents. For example, 1999 shows as 19.99, and 5 shows as 0.05
        // because %02d pads the cents.
        long cents = payCenter.getOrder().getTotalPriceCent();
        text(container, "txt_amount").setText(ResourceUtils.formatString(context, "bdp_paycenter_amount",
                String.format("%d.%02d", cents / 100, cents % 100)));
        text(container, "txt_user").setText(ResourceUtils.formatString(context, "bdp_paycenter_payer",
                payCenter.getUser().getUserName()));
    }

    @Override
    protected void fillList(ViewGroup container) {
        items = (LinearLayout) container.findViewById(ResourceUtils.getId(context, "lin_items"));
    }

    @Override
    protected void fillFooter(ViewGroup container) {
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        StringBuilder notice = new StringBuilder();
        // Only each pair's key is shown, one per line, and trim drops the final newline. The
        // announcements list starts empty in the controller, but the offers may be null and are
        // checked.
        for (NameValuePair announcement : payCenter.getAnnouncements()) {
            notice.append(announcement.getKey()).append('\n');
        }
        if (payCenter.getActivities() != null) {
            for (NameValuePair activity : payCenter.getActivities().getActivities()) {
                notice.append(activity.getKey()).append('\n');
            }
        }
        text(content, "txt_notice").setText(notice.toString().trim());
        // Cleared because a retry runs the load again and calls this method once more, which would
        // otherwise double the buttons.
        items.removeAllViews();
        List<PaymentMethod> methods = payCenter.getMethods();
        for (final PaymentMethod method : methods) {
            final PayOrderInfo2<?> channel = payCenter.channelFor(method);
            Button button = new Button(context);
            button.setTag(method.getId());
            button.setAllCaps(false);
            // With no channel, the out-of-range text takes the hint's place. An empty hint leaves
            // only the method name on the button.
            String hint = channel != null ? channel.getHintText()
                    : ResourceUtils.getString(context, "bdp_paycenter_amount_out_of_range");
            button.setText(hint.isEmpty() ? method.getName() : method.getName() + "\n" + hint);
            // A disabled button gets no clicks, so the listener below, which captures a null
            // channel for such a method, never reaches pay.
            button.setEnabled(channel != null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payCenter.pay(method, channel);
                }
            });
            items.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
