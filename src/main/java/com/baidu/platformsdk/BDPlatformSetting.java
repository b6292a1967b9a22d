/*
 * A plain holder of the app ID, app key, domain and orientation for the platform SDK, with one
 * getter and one setter per field.
 */
package com.baidu.platformsdk;

/** The settings the platform SDK is initialised with; orientation 1 is portrait, 0 landscape. */
public class BDPlatformSetting {

    public enum Domain {
        DOMAIN_ONLINE, DOMAIN_DEBUG
    }

    private int appID;
    private String appKey;
    private Domain domain;
    /**
     * Stored as given: setOrientation accepts any int, not only 0 or 1, and the field reads 0
     * until set.
     */
    private int orientation;

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
