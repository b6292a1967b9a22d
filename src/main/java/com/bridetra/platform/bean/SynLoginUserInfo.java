package com.bridetra.platform.bean;

/** The login kept for the next start: the user's name and the token to resume the session with. */
public class SynLoginUserInfo {
    private final String username;
    private final String dktoken;

    public SynLoginUserInfo(String username, String dktoken) {
        this.username = username;
        this.dktoken = dktoken;
    }

    public String getUsername() {
        return username;
    }

    public String getDktoken() {
        return dktoken;
    }
}
