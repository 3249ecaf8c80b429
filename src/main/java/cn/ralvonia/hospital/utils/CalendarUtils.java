/*
 * Produces date strings in the default time zone and locale: today, a number of days back, the
 * first or a given day of this month, a numeric timestamp string in a chosen format, and a
 * relative label for a target time measured against a server time. Every method except string2Long
 * formats through the shared static formatter (yyyy-MM-dd). getDateStr compares calendar dates
 * rather than elapsed time.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils
{
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIONSECONDS = 86400000L;

    // 参数SimpleDateFormat中的 yyyy-MM-dd不能乱写,
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    // 参数SimpleDateFormat中的 yyyy-MM-dd不能乱写,
    public static SimpleDateFormat exactFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取当前日期
     * 例如：2017-05-13
     */
    public static String getCurrentDate()
    {
        Date dt = new Date(System.currentTimeMillis());
        String dateStr = formatter.format(dt);
        return dateStr;
    }

    /**
     * 获取当前日期的前几天的日期
     * 例如：前2天为 2017-05-11
     *
     * @param calculateDate 往前推的天数
     */
    public static String getPreDayDate(int calculateDate)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar normalises out-of-range days, so going back past the 1st moves into the
        // previous month: on May 2, calculateDate = 5 gives April 27. A negative count moves
        // forward.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - calculateDate);
        String dateDB = formatter.format(cal.getTime());
        return dateDB;
    }

    /**
     * 获取本月第一天的日期
     */
    public static String getMonthFirst()
    {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(new Date());
        // Only the date part is printed, so resetting hour, minute and second does not change the
        // text.
        firstCalendar.set(Calendar.DAY_OF_MONTH, 1);
        firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
        firstCalendar.set(Calendar.MINUTE, 0);
        firstCalendar.set(Calendar.SECOND, 0);
        String dateDB = formatter.format(firstCalendar.getTime());
        return dateDB;
    }

    /**
     * 获取本月第day天的日期
     */
    public static String getMonthDay(int day)
    {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(new Date());
        // Days outside the month roll over: 32 in a 31-day month gives the 1st of the next month,
        // and 0 gives the last day of the previous month.
        firstCalendar.set(Calendar.DAY_OF_MONTH, day);
        firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
        firstCalendar.set(Calendar.MINUTE, 0);
        firstCalendar.set(Calendar.SECOND, 0);
        String dateDB = formatter.format(firstCalendar.getTime());
        return dateDB;
    }

    /**
     * 字符串时间戳按指定格式转换为日期文本
     *
     * @param timestamps 字符串时间戳
     * @param sdf        时间转化格式
     */
    public static String string2Long(String timestamps, SimpleDateFormat sdf)
    {
        try
        {
            // Non-numeric or null text is caught below and gives "". The value is read as
            // milliseconds since the epoch.
            long time = Long.parseLong(timestamps);
            Date dt = new Date(time);
            String sDateTime = sdf.format(dt);
            return sDateTime;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "今天", "昨天", "前天" or "三天前" by comparing the target's date with the server date minus
     * 0 to 3 days. Example with server time 2017-05-13 10:00: a target on 05-11 23:00 gives "前天",
     * 05-01 gives "三天前", and 05-14 gives "".
     */
    public static String getDateStr(long serverDateTimestamp, String targetTimestampStr)
    {
        // 时间或时间戳为空
        if (serverDateTimestamp <= 0)
        {
            return "";
        }
        long targetTimestamp = 0;
        try
        {
            // A parse failure leaves 0, so it is handled by the zero check that follows.
            targetTimestamp = Long.parseLong(targetTimestampStr);
        }
        catch (Exception e)
        {
        }

        if (targetTimestamp == 0)
        {
            return "";
        }

        String targetDate = CalendarUtils.formatter.format(new Date(targetTimestamp));
        if (!TextUtils.isEmpty(targetDate))
        {
            // 与今天日期相同，显示“今天”
            String currentDate = CalendarUtils.formatter.format(new Date(serverDateTimestamp));
            if (targetDate.equals(currentDate))
            {
                return "今天";
            }

            // 与昨天日期相同，显示“昨天”
            String yesterday = CalendarUtils.formatter.format(new Date(serverDateTimestamp - ONE_DAY_MILLIONSECONDS));
            if (targetDate.equals(yesterday))
            {
                return "昨天";
            }

            // 与前天日期相同，显示“前天”
            String dayBeforeYesterday = CalendarUtils.formatter.format(new Date(serverDateTimestamp - ONE_DAY_MILLIONSECONDS - ONE_DAY_MILLIONSECONDS));
            if (targetDate.equals(dayBeforeYesterday))
            {
                return "前天";
            }

            // 与大前天日期相同，显示“三天前”
            String bigDayBeforeYesterday = CalendarUtils.formatter.format(new Date(serverDateTimestamp - ONE_DAY_MILLIONSECONDS - ONE_DAY_MILLIONSECONDS - ONE_DAY_MILLIONSECONDS));
            if (targetDate.equals(bigDayBeforeYesterday))
            {
                return "三天前";
            }
            else
            {
                // 早于前天0点的时间，同样显示“三天前”
                Date serverBycurrentDay = null;
                try
                {
                    // Formatting and then parsing cuts the time to midnight at the start of the
                    // day before yesterday. A target before that instant that has not already
                    // matched is older than three days. Any remaining target is a later date than
                    // today and gives "".
                    serverBycurrentDay = CalendarUtils.formatter.parse(CalendarUtils.formatter.format(new Date(serverDateTimestamp - ONE_DAY_MILLIONSECONDS - ONE_DAY_MILLIONSECONDS)));
                }
                catch (ParseException e)
                {
                    LogUtils.e(e.toString());
                }
                if (serverBycurrentDay != null)
                {
                    if (serverBycurrentDay.getTime() > targetTimestamp)
                    {
                        return "三天前";
                    }
                    else
                    {
                        return "";
                    }
                }
                else
                {
                    return "";
                }
            }
        }
        return "";
    }

}
