/*
 * Formats and parses dates with SimpleDateFormat. Every format overload goes through format(time,
 * pattern), which turns its argument into a Date with toDate and falls back to the argument's own
 * text when that fails. The many constants are aliases of six patterns, so several names mean the
 * same format.
 */
package cn.ralvonia.api.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。时间参数可以是 Date、毫秒时间戳（数字或数字字符串）或日期字符串
 */
public class DateUtils {

    public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String YMDHM = "yyyy-MM-dd HH:mm";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM_DD2 = "yyyy/MM/dd";
    public static final String YYYY_MM_DD_DOT = "yyyy.MM.dd";
    public static final String HH_MM_SS = "HH:mm:ss";

    public static final String DEFAULT_FORMAT = YMDHMS;
    public static final String DEFAULT_PATTERN = YMDHM;
    public static final String DATE_FORMAT = YYYY_MM_DD;
    public static final String DATE_PATTERN = YYYY_MM_DD;
    public static final String FORMAT_DATE = YYYY_MM_DD;
    public static final String PATTERN_DATE = YYYY_MM_DD;
    public static final String dayFormat = YYYY_MM_DD;
    public static final String DATE_TIME_FORMAT = YMDHM;
    public static final String PATTERN_DATE_TIME = YMDHM;
    public static final String PATTERN = YMDHM;
    public static final String FORMAT_TIMESTAMP = YMDHMS;
    public static final String TIME_FORMAT = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String PATTERN_TIME = HH_MM_SS;
    public static final String FORMAT_TIME = YMDHM;

    public static Date now() {
        return new Date();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String today() {
        return format(new Date(), YYYY_MM_DD);
    }

    /**
     * 按 yyyy-MM-dd 格式化
     */
    public static String format(Object time) {
        return format(time, YYYY_MM_DD);
    }

    public static String format(Object time, String pattern) {
        Date date = toDate(time);
        if (date == null) {
            // Input that is not a date comes back as its own text, so format("abc") gives "abc",
            // and null gives an empty string. Callers therefore never receive null.
            return time == null ? "" : String.valueOf(time);
        }
        // A new formatter is made on each call, so none is shared between threads. The default
        // locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Object time) {
        return format(time, YYYY_MM_DD);
    }

    public static String formatDate(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(Object time) {
        return format(time, YMDHM);
    }

    public static String formatTime(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateTime(Object time) {
        return format(time, YMDHMS);
    }

    public static String formatTimestamp(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateString(String time, String pattern) {
        return format(time, pattern);
    }

    /**
     * 按给定格式解析，无法解析时返回 null
     */
    public static Date parse(String text, String pattern) {
        // Null and empty text give null without trying the pattern.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd
     */
    public static Date parseDate(String text) {
        // The longest pattern is tried first because SimpleDateFormat.parse may stop before the
        // end of the text. If "yyyy-MM-dd" came first, it would accept a full date-time string and
        // drop its time.
        Date date = parse(text, YMDHMS);
        if (date == null) {
            date = parse(text, YMDHM);
        }
        if (date == null) {
            date = parse(text, YYYY_MM_DD);
        }
        return date;
    }

    private static Date toDate(Object time) {
        if (time == null) {
            return null;
        }
        if (time instanceof Date) {
            return (Date) time;
        }
        if (time instanceof Number) {
            // A number is taken as milliseconds since the epoch, so 86400000 is one day after it.
            return new Date(((Number) time).longValue());
        }
        String text = time.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        // A string of digits only is also read as milliseconds and never as a compact date. A
        // digit string too long for a long makes Long.parseLong throw NumberFormatException, which
        // reaches the caller.
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        // Any other text goes through parseDate, so it gives null unless it matches one of that
        // method's three patterns.
        return parseDate(text);
    }
}
