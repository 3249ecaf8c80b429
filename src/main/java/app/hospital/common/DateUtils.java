/*
 * Turns millisecond timestamps and the current clock into day strings (yyyy-MM-dd) or date-time
 * strings. relativeDay labels a timestamp by matching its day string against the day strings of
 * now and the three days before, then uses a midnight comparison for anything older. The other
 * helpers move a Calendar to a target day and format it.
 */
package app.hospital.common;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String today() {
        Date date = new Date(System.currentTimeMillis());
        return dayFormat.format(date);
    }

    /**
     * 展示上次使用时间的样式
     * <p>
     * 以文本格式展示天,比如今天,昨天,前天,三天前
     *
     * @param currentTime   系统当前时间
     * @param orderTimeLong 上次使用时间字符串
     */
    public static String relativeDay(long currentTime, String orderTimeLong) {
        //1 当前时间无效，直接返回「空」
        if (currentTime <= 0) {
            return "";
        }

        // Zero doubles as the failure marker, so a non-numeric string, null or a literal "0" all
        // give an empty result.
        long timestampMillis = 0;
        try {
            timestampMillis = Long.parseLong(orderTimeLong);
        } catch (Exception ignored) {
        }
        //2 上次使用时间格式错误，直接返回「空」
        if (timestampMillis == 0) {
            return "";
        }

        String daily = dayFormat.format(new Date(timestampMillis));
        if (TextUtils.isEmpty(daily)) {
            return "";
        }
        //3 今天
        if (daily.equals(dayFormat.format(new Date(currentTime)))) {
            return "今天";
        }
        //4 昨天
        if (daily.equals(dayFormat.format(new Date(currentTime - 24 * 60 * 60 * 1000)))) {
            return "昨天";
        }
        //5 前天
        if (daily.equals(dayFormat.format(new Date(currentTime - 2 * 24 * 60 * 60 * 1000)))) {
            return "前天";
        }
        //6 3天前
        if (daily.equals(dayFormat.format(new Date(currentTime - 3 * 24 * 60 * 60 * 1000)))) {
            return "三天前";
        }
        //7 大于4天前，显示3天前
        Date past2Day = null;
        try {
            past2Day = dayFormat.parse(dayFormat.format(new Date(currentTime - 2 * 24 * 60 * 60 * 1000)));
        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }
        if (past2Day != null && past2Day.getTime() > timestampMillis) {
            return "三天前";
        }

        //8 其它情况（如晚于今天），返回空
        return "";
    }

    // 本月第一天，需要把时分秒都设为零
    public static String monthStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return dayFormat.format(cal.getTime());
    }

    // 本月第day天，需要把时分秒都设为零
    public static String monthDayStart(int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return dayFormat.format(cal.getTime());
    }

    // 今天往前days天的日期
    public static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        // Negative DATE values roll back into earlier months: on March 2 of a non-leap year,
        // daysAgo(5) sets DATE to -3 and formats as February 25.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - days);
        return dayFormat.format(cal.getTime());
    }

    /**
     * Returns an empty string after printing the stack trace when the timestamp cannot be parsed;
     * the caller picks the pattern, for example dateTimeFormat.
     */
    public static String formatTimestamp(String timestamp, SimpleDateFormat format) {
        long datetime = 0;
        String rst = "";
        try {
            datetime = Long.parseLong(timestamp);
            rst = format.format(new Date(datetime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

}
