package com.baidu.platformsdk;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.bdgame.sdk.account.UserInfo;
import com.baidu.bdgame.sdk.pay.PayCenterController;

/**
 * The cashier: pays the order (extra "order", a PayOrderInfo) of the user ("user", a UserInfo) in
 * the pay centre, with the game's data for the order ("callback_extra"). It answers the result of
 * the payment and the order.
 */
public class CashierDeskActivity extends ControllerActivity {
    private PayCenterController payCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        payCenter = new PayCenterController(manager, (UserInfo) intent.getSerializableExtra("user"),
                (PayOrderInfo) intent.getSerializableExtra("order"), intent.getStringExtra("callback_extra"));
        payCenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        payCenter.onResume();
    }
}
