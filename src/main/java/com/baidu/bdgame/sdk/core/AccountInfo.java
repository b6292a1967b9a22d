/*
 * Holds one logged-in account's state as the login requests fill it in, and turns it into the
 * platform's user object. Each login task's validateAccount sets loginParams, a Token whose type
 * and account id drive both isSameUser and toPlatformUser, so both of those need it set first. Two
 * separate sign fields exist: getAutoLoginSignRaw and setAutoLoginSign use one, while
 * getAutoLoginSign and setAutoLoginSignValue use the other, and getDisplayName reads the second. A
 * session counts as expired whenever its access token is null or empty.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;
import com.baidu.platformsdk.BDPlatformUser;

public class AccountInfo {

    private boolean rememberPassword = false;

    private String userName;

    /**
     * Read by getAutoLoginSignRaw and, for type-0 logins, passed on as the platform user's BDUSS;
     * BdussLoginRequest stores its BDUSS string here.
     */
    private String autoLoginSign;

    private String accountName;

    private String nickName;

    private boolean autoLogin = false;

    private String accessToken;

    /**
     * Set by the login tasks' validateAccount; its type (0 or 1 in the shown requests) chooses the
     * user type and the BDUSS handling in toPlatformUser.
     */
    private Token loginParams;

    private String baiduOAuthAccessToken;

    private boolean guest;

    // 是否是通过第三方登陆的用户
    private boolean thirdPartyUser = false;

    /**
     * Returned by getAutoLoginSign, not getAutoLoginSignRaw. PasswordLoginRequest stores the typed
     * user name here, and BdussLoginRequest stores the session uid for type 1, so this usually
     * becomes the display name.
     */
    private String autoLoginSignValue;

    private String baiduOAuthUid;

    /** The platform's user id, which stays the same when a guest becomes a full member. */
    private String uid;

    private boolean hasPhoneNum;

    private boolean hasEmail;

    /** Whether the account is bound for good: a guest that bound an account, or a third-party login. */
    private boolean locked;

    private Object result;
    /** The Ueda a login answer may carry, kept as given. */
    private String ueda;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The key the platform knows the user by, whatever account the user logs in with. */
    public String getAccountKey() {
        // String.valueOf turns an unset uid into the four-letter text "null" rather than returning
        // null.
        return String.valueOf(uid);
    }

    public boolean isMobileBound() {
        return hasPhoneNum;
    }

    public void setHasPhoneNum(boolean hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public void setUeda(String ueda) {
        this.ueda = ueda;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Keeps with the account the result of the login it was last logged in with. */
    public void setResult(Object result) {
        this.result = result;
    }

    public String getAutoLoginSignRaw() {
        return autoLoginSign;
    }

    public void setAutoLoginSign(String autoLoginSign) {
        this.autoLoginSign = autoLoginSign;
    }

    public void setBaiduOAuthUid(String baiduOAuth) {
        this.baiduOAuthUid = baiduOAuth;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** A session whose access token was cleared (a logout, a blanked token) has expired. */
    public boolean isExpired() {
        // TextUtils.isEmpty is true for both null and "", so a token that was never set also
        // counts as expired.
        return TextUtils.isEmpty(accessToken);
    }

    public Token getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(Token params) {
        this.loginParams = params;
    }

    public String getBaiduOAuthAccessToken() {
        return baiduOAuthAccessToken;
    }

    public void setBaiduOAuthAccessToken(String baiduOAuthAccessToken) {
        this.baiduOAuthAccessToken = baiduOAuthAccessToken;
    }

    /** GameApi's name for isExpired. */
    public boolean isInvalid() {
        return isExpired();
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isNotGuest() {
        return !isGuest();
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isThirdPartyUser() {
        return this.thirdPartyUser;
    }

    public void setThirdPartyUser(boolean thirdPartyUser) {
        this.thirdPartyUser = thirdPartyUser;
    }

    public String getAutoLoginSign() {
        return autoLoginSignValue;
    }

    public void setAutoLoginSignValue(String autoLoginSignValue) {
        this.autoLoginSignValue = autoLoginSignValue;
    }

    /**
     * Compares by the Token's isSameAccount. A null other gives false, but this object's
     * loginParams must be non-null or the call throws a NullPointerException.
     */
    public boolean isSameUser(AccountInfo other) {
        if (other == null) {
            return false;
        }
        return this.loginParams.isSameAccount(other.getLoginParams());
    }

    /**
     * Login type 0 maps to Baidu, 1 to Bridetra, 2 to _91, and anything else to Unknown. loginParams
     * must be set.
     */
    public BDPlatformUser toPlatformUser(Context context) {
        BDPlatformUser user = new BDPlatformUser();
        user.setUid(this.loginParams.getAccountId());

        BDPlatformUser.UserType type = BDPlatformUser.UserType.Unknown;
        int loginType = this.loginParams.getType();
        if (loginType == 0) {
            type = BDPlatformUser.UserType.Baidu;
        }
        if (loginType == 1) {
            type = BDPlatformUser.UserType.Bridetra;
        }
        if (loginType == 2) {
            type = BDPlatformUser.UserType._91;
        }

        user.setUserType(type);
        user.setBaiduOAuthAccessToken(this.baiduOAuthAccessToken);
        user.setGuest(this.guest);

        // Guests get the localized guest label, looked up by resource name, so the context is used
        // only on this branch; other users get getDisplayName, which may be masked.
        if (this.guest) {
            user.setDisplayName(context.getString(
                    ResourceUtils.getStringId(context, "bdp_account_autologin_guest")));
        } else {
            user.setDisplayName(getDisplayName());
        }

        user.setThirdPartyUser(this.thirdPartyUser);
        user.setBaiduOAuthUid(this.baiduOAuthUid);

        // Only type-0 users carry the raw sign and the account name; for the other types these
        // platform fields stay unset.
        if (loginType == 0) {
            user.setBaiduBDUSS(autoLoginSign);
            user.setBaiduAccountName(accountName);
        }

        return user;
    }

    /**
     * Picks the first non-empty value among getAutoLoginSign, the nickname and the account name,
     * or "" if all are empty, then masks it when NameUtils.shouldMask says so. After a password
     * login the sign value is the typed user name, so that name wins over any nickname.
     */
    public String getDisplayName() {
        String displayName = "";
        if (!TextUtils.isEmpty(getAutoLoginSign())) {
            displayName = getAutoLoginSign();
        } else if (!TextUtils.isEmpty(getNickName())) {
            displayName = getNickName();
        } else if (!TextUtils.isEmpty(getAccountName())) {
            displayName = getAccountName();
        }
        if (NameUtils.shouldMask(displayName)) {
            displayName = NameUtils.mask(displayName);
        }
        return displayName;
    }

}
