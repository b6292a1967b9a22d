package com.baidu.bdgame.sdk.account;

/** A code the analytics are told of, such as the user's locale. */
public final class EventCodes {
    private final int value;

    private EventCodes(int value) {
        this.value = value;
    }

    public static EventCodes forValue(int value) {
        return new EventCodes(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
