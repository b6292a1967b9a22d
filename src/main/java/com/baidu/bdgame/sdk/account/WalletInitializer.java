/*
 * Holds one eagerly created shared instance; init stores the given Application in it, replacing
 * any stored by an earlier call.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Application;

/** Keeps the application the wallet's payments start from. */
public class WalletInitializer {
    private static final WalletInitializer instance = new WalletInitializer();
    private Application application;

    public static WalletInitializer getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
