/*
 * Mutable holder for passport login settings: app id, app key and tpl. Equality compares all three
 * fields through isSameValue, so null and empty strings count as equal. hashCode uses only appId,
 * normalized the same way.
 */
package com.baidu.bdgame.sdk.core;

import android.text.TextUtils;

/**
 * 百度通行证登录配置.
 */
public class PassportConfig {

    private String appId;
    private String appKey;
    /**
     * tpl.
     */
    private String template;

    /**
     * Get App ID
     * @return
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Set App ID
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Get App Key
     * @return
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Set App Key
     * @param appKey
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Get Template
     * @return
     */
    public String getTemplate() {
        return template;
    }

    /**
     * Set Template
     * @param template
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // instanceof is false for null as well, and it admits subclasses, which then compare by
        // these three fields alone.
        if (!(o instanceof PassportConfig)) {
            return false;
        } else {
            PassportConfig o1 = (PassportConfig) o;
            if (!isSameValue(this.appId, o1.appId)) {
                return false;
            }
            if (!isSameValue(this.appKey, o1.appKey)) {
                return false;
            }
            if (!isSameValue(this.template, o1.template)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Treats null and empty as one value. For example, null vs "" gives true, "a" vs "" gives
     * false, and "a" vs "a" gives true. Non-empty strings compare case-sensitively with equals.
     */
    private static boolean isSameValue(String appId1, String appId2) {
        if (TextUtils.isEmpty(appId1) && TextUtils.isEmpty(appId2)) {
            return true;
        }
        if (!TextUtils.isEmpty(appId1) && !TextUtils.isEmpty(appId2)) {
            return appId1.equals(appId2);
        }
        return false;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so empty and null fields look different here
        // although equals treats them alike.
        return "baidu passport {appID:" + this.appId + ", appKey:" + this.appKey
                + ", tpl:" + this.template + "}";
    }

    @Override
    public int hashCode() {
        // Equal configs have the same appId under isSameValue, so they hash alike.
        return (TextUtils.isEmpty(appId) ? "" : appId).hashCode();
    }
}
