/*
 * Formats a millisecond duration as HH:MM:SS text; for example, 3725000 gives hour 1, minute 2 and
 * second 5, so "01:02:05", and leftover milliseconds are dropped.
 */
package cn.ralvonia.hospital.utils;

/**
 * 直播日期时间工具类
 */
public class LiveDateUtils {

    private LiveDateUtils() {
    }

    public static String converLongTimeToStr(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

        String hourStr = (hour < 10 ? "0" + hour : "" + hour);
        String minuteStr = (minute < 10 ? "0" + minute : "" + minute);
        String secondStr = (second < 10 ? "0" + second : "" + second);

        // When hour is 0, hourStr is already "00", so both branches produce the same shape.
        if (hour > 0) {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            return "00:" + minuteStr + ":" + secondStr;
        }
    }

}
