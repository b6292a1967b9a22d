package com.baidu.bdgame.sdk.account;

/** What an account name is: a phone number (11 digits from 1) or a mail address, and where its mail is read. */
public class AccountUtil {

    /** The name as typed, without spaces or dashes around and in it. */
    public static String normalize(String account) {
        return account == null ? "" : account.replaceAll("[\\s-]", "");
    }

    public static boolean isPhone(String account) {
        return account != null && account.matches("1\\d{10}");
    }

    public static boolean isEmail(String account) {
        return account != null && account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The web mail of the address's domain, such as http://mail.example.com/; null for no mail address. */
    public static String getMailLoginUrl(String mail) {
        return isEmail(mail) ? "http://mail." + mail.substring(mail.indexOf('@') + 1) + "/" : null;
    }
}
