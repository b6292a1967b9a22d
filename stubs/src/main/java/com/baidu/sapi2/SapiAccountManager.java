package com.baidu.sapi2;

/**
 * Stand-in for the passport SDK's account manager (the passport SDK can't be had): it hands out the
 * account service and keeps in memory the BDUSS of the last successful phone registration or
 * dynamic-password login.
 */
public class SapiAccountManager {
    private static final SapiAccountManager instance = new SapiAccountManager();

    private final SapiAccountService accountService = new SapiAccountService(this);
    private volatile String bduss;

    public static SapiAccountManager getInstance() {
        return instance;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    /** The session value of that name: "bduss" is the only one kept; null before a login. */
    public String getSession(String key) {
        return "bduss".equals(key) ? bduss : null;
    }

    void setBduss(String bduss) {
        this.bduss = bduss;
    }
}
