package com.baidu.bdgame.sdk.account;

import java.io.Serializable;

/** Whether the logged-in user has a phone bound, and whether binding is done on the passport's web pages. */
public class PhoneBindState implements Serializable {
    private static final long serialVersionUID = 1L;
    private final boolean bound;
    private final boolean sapiWeb;

    PhoneBindState(boolean bound, boolean sapiWeb) {
        this.bound = bound;
        this.sapiWeb = sapiWeb;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean useSapiWeb() {
        return sapiWeb;
    }
}
