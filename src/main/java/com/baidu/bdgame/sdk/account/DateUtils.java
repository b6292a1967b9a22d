/*
 * Formats and parses dates with SimpleDateFormat patterns in the China locale, returning null
 * instead of throwing for an empty pattern or unparseable text.
 */
package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String format) {
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        else {
            // A new SimpleDateFormat per call avoids sharing that class's mutable, non-thread-safe
            // state; Locale.CHINA sets locale-dependent fields such as month and weekday names.
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            return dateFormat.format(date);
        }
    }

    public static Date parseDate(String dateString, String format) {
        if (!TextUtils.isEmpty(format)) {
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            try {
                return dateFormat.parse(dateString);
            }
            catch (ParseException e) {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public static Date dateFromMillis(long millis) {
        return new Date(millis);
    }

}
