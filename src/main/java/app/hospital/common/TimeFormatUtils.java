/*
 * Formats a millisecond count as zero-padded hours:minutes:seconds.
 */
package app.hospital.common;

public class TimeFormatUtils {

    private TimeFormatUtils() {

    }

    /**
     * 时分秒的格式化，不足一秒的部分舍去
     *
     * @param duration 毫秒数
     */
    public static String formatDuration(long duration) {
        // For 3723999 ms this gives hh 1, mm 2 and ss 3, so the result is "01:02:03"; hours past
        // 99 print all their digits.
        long hh = duration / 3600000;
        long mm = duration % 3600000 / 60000;
        long ss = duration % 3600000 % 60000 / 1000;
        String strHH = hh < 10 ? "0" + hh : hh + "";
        String strmm = mm < 10 ? "0" + mm : mm + "";
        String strss = ss < 10 ? "0" + ss : ss + "";
        String result = hh > 0 ? strHH + ":" + strmm + ":" + strss : "00:" + strmm + ":" + strss;
        return result;
    }

}
