package com.baidu.bdgame.sdk.account;

import java.io.Serializable;

/** What the cashier is told of the paying user: ids, name, access token and whether a guest. */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String uid;
    private final String userName;
    private final String accessToken;
    private final boolean guest;

    UserInfo(String uid, String userName, String accessToken, boolean guest) {
        this.uid = uid;
        this.userName = userName;
        this.accessToken = accessToken;
        this.guest = guest;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isGuest() {
        return guest;
    }
}
