package com.baidu.bdgame.sdk.account;

import java.io.Serializable;

/** How the logged-in user's password is managed: on the passport's web pages, or on the SDK's own screen. */
public class UserCredential implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String accessToken;
    private final boolean sapiWeb;

    UserCredential(String accessToken, boolean sapiWeb) {
        this.accessToken = accessToken;
        this.sapiWeb = sapiWeb;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean useSapiWeb() {
        return sapiWeb;
    }
}
