// Stand-in for the wallet SDK's entry point (com.baidu.android.pay.BaiduPay), which is not
// available. The wallet takes the money in screens of its own; this stand-in shows one dialog for
// the order and, like every billing stand-in, takes no money: "Pay" reports the order submitted
// (statecode 1), "Cancel" or leaving the dialog reports it cancelled (statecode 2). Whether the
// order is paid is the platform's to say.
package com.baidu.android.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class BaiduPay {
    private static final BaiduPay instance = new BaiduPay();
    private final Map<String, String> params = new HashMap<String, String>();
    private int orientation;

    public static BaiduPay getInstance() {
        return instance;
    }

    public void init(Context context, Map<String, String> params, InitCallBack callback) {
        this.params.putAll(params);
        callback.onComplete(true);
    }

    public void setOrientation(Context context, int orientation) {
        this.orientation = orientation;
    }

    /** orderInfo is the platform's order parameter string, such as "order_no=C1&total_amount=600". */
    public void doPay(Context context, String orderInfo, final PayCallBack callback, Map<String, String> authParams) {
        final String orderNo = Uri.parse("wallet://pay?" + orderInfo).getQueryParameter("order_no");
        final boolean[] answered = new boolean[1];
        new AlertDialog.Builder(context)
                .setTitle("Wallet (stand-in)")
                .setMessage("Order " + orderNo + "\n" + orderInfo + "\nsp " + params.get("sp") + ", user type "
                        + authParams.get("userType"))
                .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        callback.onPayResult(1, "statecode={1};order_no=" + orderNo + ";notify=submitted");
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!answered[0]) {
                            answered[0] = true;
                            callback.onPayResult(2, "statecode={2};order_no=" + orderNo + ";notify=cancelled");
                        }
                    }
                })
                .show();
    }
}
