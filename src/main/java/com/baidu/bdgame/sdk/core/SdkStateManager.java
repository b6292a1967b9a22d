/*
 * One process-wide flag that onInitialized sets; being volatile, a write on one thread is seen by
 * reads on the others.
 */
package com.baidu.bdgame.sdk.core;

/** Whether SdkInitializer's platform has finished its init. */
public class SdkStateManager {
    private static final SdkStateManager instance = new SdkStateManager();
    private volatile boolean initialized;

    public static SdkStateManager getInstance() {
        return instance;
    }

    public void onInitialized() {
        initialized = true;
        LogUtil.info("SdkStateManager", "initialized");
    }
}
