/*
 * Formats millisecond timestamps for display in the default locale and time zone. The closer the
 * time is to now, the shorter the pattern. format compares calendar fields through sameDay and
 * formats through formatTimestamp.
 */
package app.hospital.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm";

    public static String formatTimestamp(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * 会话列表时间：今天显示 HH:mm，昨天显示“昨天”，今年显示 MM-dd，更早显示 yyyy-MM-dd
     */
    public static String format(long timestamp) {
        // A zero or negative timestamp gives an empty string.
        if (timestamp <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        // The clone leaves now unchanged. Adding -1 to DAY_OF_YEAR rolls across the year, so on 1
        // January, yesterday is 31 December of the year before.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, time)) {
            return formatTimestamp(timestamp, "HH:mm");
        }
        if (sameDay(yesterday, time)) {
            return "昨天";
        }
        // A time two days ago in the same year gives MM-dd, and a time in an earlier year gives
        // yyyy-MM-dd.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return formatTimestamp(timestamp, "MM-dd");
        }
        return formatTimestamp(timestamp, "yyyy-MM-dd");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Both year and day of year must match, so the same day number in different years is not
        // the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
