package app.core.imlib.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示: 消息时间 (毫秒时间戳) 与播放进度 (毫秒时长) 共用 formatTime
 */
public class TimeFormatUtils {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * A value under one day is a play position or duration and reads "mm:ss" ("H:mm:ss" from an
     * hour). A larger value is a time stamp: "HH:mm" today, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis) {
        if (millis < ONE_DAY) {
            long seconds = Math.max(0, millis) / 1000;
            long hours = seconds / 3600;
            long minutes = seconds % 3600 / 60;
            long rest = seconds % 60;
            return hours > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy-MM-dd" of a millisecond time stamp. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** The date part ("yyyy-MM-dd") of a time the server sends as text (a stamp or a date-time). */
    public static String formatDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            return formatDate(Long.parseLong(time));
        }
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
