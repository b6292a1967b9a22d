package com.baidu.bdgame.sdk.core;

import android.content.Context;

import com.baidu.bdgame.sdk.account.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the platform session at init: the handshake (InitRequest) for the app, then the configs it
 * announced: the basic config, the error texts and the pay channels. The SDK is ready once the
 * handshake succeeded.
 */
public class SdkStarter {
    private static final String TAG = "SdkStarter";
    private static final List<Runnable> whenReady = new ArrayList<Runnable>();

    /** Runs the work now when the session is open, else once the handshake has opened it. */
    public static synchronized void whenReady(Runnable work) {
        if (SdkConfig.initialized) {
            work.run();
        } else {
            whenReady.add(work);
        }
    }

    public static void start(final Context context, String deviceId, String appId, String appKey) {
        LogUtil.info(TAG, "opening a session for app " + appId + " on device " + deviceId);
        final RequestConfig config = RequestConfig.getInstance();
        synchronized (SdkStarter.class) {
            SdkConfig.initialized = false;
            config.init(context, appId, appKey);
        }
        RequestDispatcher.getInstance().enqueue(InitRequest.create(context), new ApiCallback<Void>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Void data) {
                if (resultCode != 0) {
                    LogUtil.info(TAG, "handshake failed: " + resultCode + " " + resultDesc);
                    return;
                }
                new ConfigFetcher().fetchServicePhone(context, null);
                if (config.getErrorDescVersion() != null) {
                    new ErrorDescManager().refreshErrorDescAsync(context, config.getErrorDescVersion());
                }
                if (config.getPayConfigVersion() != null) {
                    new PayConfigManager().updateVersion(context, config.getPayConfigVersion());
                }
                synchronized (SdkStarter.class) {
                    SdkConfig.initialized = true;
                    for (Runnable work : whenReady) {
                        work.run();
                    }
                    whenReady.clear();
                }
            }
        });
    }
}
