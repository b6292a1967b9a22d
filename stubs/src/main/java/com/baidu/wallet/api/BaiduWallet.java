package com.baidu.wallet.api;

import android.content.Context;
import android.util.Log;

import com.baidu.sapi2.utils.enums.Domain;

/** Stand-in for the wallet SDK's entry (the wallet SDK can't be had): it keeps its domain and records its init. */
public class BaiduWallet {
    private static final BaiduWallet instance = new BaiduWallet();
    private Domain passDomain;

    public static BaiduWallet getInstance() {
        return instance;
    }

    public void setPassDomain(Domain domain) {
        passDomain = domain;
    }

    public void initWallet(Context context) {
        Log.i("BaiduWallet", "wallet stand-in initialised, pass domain " + passDomain);
    }
}
