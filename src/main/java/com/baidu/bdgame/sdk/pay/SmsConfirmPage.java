/*
 * Takes the verification code the bank sent by SMS and hands it, with the payment channel and the
 * placed order, to the pay centre's confirmSms. The page fills only its content area; its list and
 * footer stay empty.
 */
package com.baidu.bdgame.sdk.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.bdgame.sdk.core.PayConfirmResult;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.controller.ViewControllerManager;

/** A card payment the bank confirms by SMS: the code it sent. */
public class SmsConfirmPage extends PayCenterBaseView {
    /**
     * Kept from the constructor and passed unchanged to confirmSms on each submit; the page never
     * reads or changes them itself.
     */
    private final PayCenterController payCenter;
    private final PayOrderInfo2<?> channel;
    private final PayConfirmResult placed;

    public SmsConfirmPage(ViewControllerManager manager, PayCenterController payCenter, PayOrderInfo2<?> channel,
            PayConfirmResult placed) {
        super(manager, payCenter);
        this.payCenter = payCenter;
        this.channel = channel;
        this.placed = placed;
        setContentLayoutId(ResourceUtils.getLayoutId(context, "bdp_paycenter_content_sms"));
        setListLayoutId(ResourceUtils.getLayoutId(context, "bdp_paycenter_list"));
    }

    @Override
    protected void fillContent(ViewGroup container) {
        final EditText code = (EditText) container.findViewById(ResourceUtils.getId(context, "edt_verifycode"));
        container.findViewById(ResourceUtils.getId(context, "btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so a code of only spaces counts as empty and shows the
                // toast without calling the pay centre, while " 1234 " is sent as "1234".
                String text = code.getText().toString().trim();
                if (text.isEmpty()) {
                    ViewUtil.showToast(context, "bdp_error_empty_verifycode");
                } else {
                    payCenter.confirmSms(channel, placed, text);
                }
            }
        });
    }

    @Override
    protected void fillList(ViewGroup container) {
    }

    @Override
    protected void fillFooter(ViewGroup container) {
    }
}
