package com.baidu.bdgame.sdk.core;

/**
 * The answer to a one-key upgrade status query: the passport session (BDUSS) the upgrade SMS opened.
 */
public class UpgradeStatus {
    private final String bduss;

    public UpgradeStatus(String bduss) {
        this.bduss = bduss;
    }

    public String getBduss() {
        return bduss;
    }
}
