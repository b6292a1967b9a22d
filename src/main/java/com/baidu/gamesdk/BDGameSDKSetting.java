/*
 * Holds the app ID, app key, domain and screen orientation the game hands the SDK at
 * initialisation, as plain fields with no checks on what is set.
 */
package com.baidu.gamesdk;

/** The settings the game initialises the SDK with. */
public class BDGameSDKSetting {

    public enum Domain {
        DEBUG, RELEASE
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * Each field keeps its Java default until set: appID reads 0, and appKey, domain and
     * orientation read null, since no enum value is chosen here.
     */
    private int appID;
    private String appKey;
    private Domain domain;
    private Orientation orientation;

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

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
