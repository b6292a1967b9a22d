/*
 * Carries the uid, account type, display name, guest and third-party flags, and the Baidu account
 * values of the logged-in user; every value comes in only through its setter.
 */
package com.baidu.platformsdk;

/** The logged-in user as the platform SDK shows it to the game. */
public class BDPlatformUser {

    public enum UserType {
        Unknown, Baidu, Bridetra, _91
    }

    private String uid;
    /**
     * Starts at Unknown, so getUserType returns null only after setUserType(null).
     */
    private UserType userType = UserType.Unknown;
    private String displayName;
    /**
     * Both flags read false until set.
     */
    private boolean guest;
    private boolean thirdPartyUser;
    /**
     * These four fields are only written here: the class has setters for them but no getters, so
     * nothing in it hands them back.
     */
    private String baiduOAuthAccessToken;
    private String baiduOAuthUid;
    private String baiduBDUSS;
    private String baiduAccountName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isThirdPartyUser() {
        return thirdPartyUser;
    }

    public void setThirdPartyUser(boolean thirdPartyUser) {
        this.thirdPartyUser = thirdPartyUser;
    }

    public void setBaiduOAuthAccessToken(String baiduOAuthAccessToken) {
        this.baiduOAuthAccessToken = baiduOAuthAccessToken;
    }

    public void setBaiduOAuthUid(String baiduOAuthUid) {
        this.baiduOAuthUid = baiduOAuthUid;
    }

    public void setBaiduBDUSS(String baiduBDUSS) {
        this.baiduBDUSS = baiduBDUSS;
    }

    public void setBaiduAccountName(String baiduAccountName) {
        this.baiduAccountName = baiduAccountName;
    }
}
