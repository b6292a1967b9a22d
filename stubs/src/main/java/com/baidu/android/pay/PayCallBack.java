// Stand-in for the wallet SDK's pay callback (com.baidu.android.pay.PayCallBack); see BaiduPay.
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int resultCode, String msg);

    boolean isHideLoadingDialog();

    boolean isPreCashier();
}
