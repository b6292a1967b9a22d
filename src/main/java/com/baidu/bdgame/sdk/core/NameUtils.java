package com.baidu.bdgame.sdk.core;

/** Hides most of a display name that is a phone number or a mail address. */
public class NameUtils {

    public static boolean shouldMask(String name) {
        return name != null && (name.matches("1\\d{10}") || name.matches("[^@\\s]+@[^@\\s]+"));
    }

    /** "13812345678" becomes "138****5678", "alice@mail.example" becomes "a****@mail.example". */
    public static String mask(String name) {
        int at = name.indexOf('@');
        if (at > 0) {
            return name.charAt(0) + "****" + name.substring(at);
        }
        return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
    }
}
