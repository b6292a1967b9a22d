package com.baidu.bdgame.sdk.core;

/** The action a voucher or an activity offers, as the server describes it; sent back to it as given. */
public class ActionInfo {
    private final String text;

    private ActionInfo(String text) {
        this.text = text;
    }

    public static ActionInfo fromString(String text) {
        return new ActionInfo(text);
    }

    public static ActionInfo parse(String text) {
        return fromString(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
