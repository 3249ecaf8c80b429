/*
 * Formats a message timestamp in the default time zone and locale. The pattern is picked by
 * comparing the year and day-of-year of the timestamp with now.
 */
package com.norletia.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的展示文字: 今天只显示时分, 今年显示月日时分, 更早显示年月日时分
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String getTimeData(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        String pattern;
        // Both fields must match. The same day number in a different year falls to the last case
        // and prints the year.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        // A new formatter is made on each call.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}
