// Stand-in for the wallet SDK's init callback (com.baidu.android.pay.InitCallBack); see BaiduPay.
package com.baidu.android.pay;

public interface InitCallBack {
    void onComplete(boolean isSuccess);
}
