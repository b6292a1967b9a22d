package com.baidu.bdgame.sdk.account;

/** A code the analytics are told of: an event of the SDK's screens, or the user's locale. */
public final class EventCodes {
    private final int value;

    private EventCodes(int value) {
        this.value = value;
    }

    public static EventCodes of(int value) {
        return new EventCodes(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
