/*
 * Formats chat times and durations. secondToTime turns a second count into an hh:mm:ss string. The
 * three date formatters choose a pattern by the timestamp's age: time only for today, weekday for
 * under a week, and the full date otherwise. They differ only in whether the time is kept and in
 * the date separator.
 */
package com.jk.imlib.utils;

import android.view.View;
import android.widget.TextView;

import com.norletia.imkit.model.FENLELIOMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChatTimeUtils {


    /**
     * Example: 3725 gives 1 h, 2 min, 5 s, so "01:02:05"; 90061 first drops one whole day to 3661
     * and gives "01:01:01".
     */
    public static String secondToTime(long second) {
        second = second % 86400;//剩余秒数
        long hours = second / 3600;//转换小时数
        second = second % 3600;//剩余秒数
        long minutes = second / 60;//转换分钟
        second = second % 60;//剩余秒数
        StringBuilder builder = new StringBuilder();

        // Values above 9 are appended as plain numbers and smaller ones are zero-padded; hours
        // stay below 24 once whole days are removed.
        builder.append(hours > 9 ? (hours) : toTwoDigits(hours)).append(":");
        builder.append(minutes > 9 ? (minutes) : toTwoDigits(minutes)).append(":");
        builder.append(second > 9 ? (second) : toTwoDigits(second));


        return builder.toString();
    }

    private static String toTwoDigits(long num) {
        return String.format("%02d", num);
    }

    public static String getTimeFormat(long time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long duration = (System.currentTimeMillis() - time) / 1000;
        SimpleDateFormat format;
        // Time-only needs an age under 86400 seconds and the same day of the month as now, so a
        // message sent at 23:50 and read at 00:10 falls to the weekday branch.
        if (duration < 24 * 60 * 60 && calendar.get(Calendar.DATE) == now.get(Calendar.DATE)) {//一天内显示小时分钟
            format = new SimpleDateFormat("HH:mm");
        } else if (duration < 7 * 24 * 60 * 60) {//1——7天内显示星期
            format = new SimpleDateFormat("EEEE HH:mm");
        } else {//7天以上显示
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return format.format(calendar.getTime());
    }


    /**
     * Same age rules as getTimeFormat, but the weekday and older branches show no time of day.
     */
    public static String formatTimeConversationList(long time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long duration = (System.currentTimeMillis() - time) / 1000;
        SimpleDateFormat format;
        if (duration < 24 * 60 * 60 && calendar.get(Calendar.DATE) == now.get(Calendar.DATE)) {//一天内显示小时分钟
            format = new SimpleDateFormat("HH:mm");
        } else if (duration < 7 * 24 * 60 * 60) {//1——7天内显示星期
            format = new SimpleDateFormat("EEEE");
        } else {//7天以上显示
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        return format.format(calendar.getTime());
    }

    /**
     * Shows the label with getTimeFormat's text when the message is flagged to show time, and
     * otherwise hides it with GONE so it takes no space.
     */
    public static void isShowTimeLable(TextView timeLable, FENLELIOMessage abcMessage) {

        if (abcMessage.isShowTime()) {
            timeLable.setVisibility(View.VISIBLE);
            timeLable.setText(getTimeFormat(abcMessage.getMessage().getTimestamp()));
        } else {
            timeLable.setVisibility(View.GONE);
        }
    }

    /*******
     * 会话列表时间格式，日期以斜杠分隔
     */
    public static String formatTimeConversationListSe(long time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long duration = (System.currentTimeMillis() - time) / 1000;
        SimpleDateFormat format;
        if (duration < 24 * 60 * 60 && calendar.get(Calendar.DATE) == now.get(Calendar.DATE)) {//一天内显示小时分钟
            format = new SimpleDateFormat("HH:mm");
        } else if (duration < 7 * 24 * 60 * 60) {//1——7天内显示星期
            format = new SimpleDateFormat("EEEE");
        } else {//7天以上显示
            format = new SimpleDateFormat("yyyy/MM/dd");
        }
        return format.format(calendar.getTime());
    }
}
