/*
 * Shows date pickers built with the Android-PickerView library. The instance methods show a
 * year-month-day picker that runs from a start date up to now, and report the confirmed date to
 * the one TimeSelectListener set on this object, keyed by the TextView's id. The static method
 * shows a year-month picker and reports to a listener passed with each call. Neither path writes
 * into the TextView itself, and with a null listener the choice is dropped silently.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期工具类
 */
public class TimePickerUtils {
    /**
     * Shared by every picker this instance shows; setTimeSelectListener replaces it, and while it
     * is null confirmed dates are ignored.
     */
    private TimeSelectListener listener;
    public TimePickerUtils() {
    }

    /**
     * 显示时间选择器
     *
     * @param activity
     * @param textView    选择器显示到哪个textView里面
     * @param mOldDate    回显的老数据
     * @param recentYears 可选择的起始年份
     */
    public void showTimePicker(Activity activity, TextView textView, Date mOldDate, int recentYears) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so the start is midnight of 1 January of that year;
        // recentYears is a calendar year, not a count of years back.
        calendar.clear();
        calendar.set(Calendar.YEAR, recentYears);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        showTimePicker(activity, textView, mOldDate, calendar);
    }

    /**
     * 显示时间选择器
     *
     * @param activity
     * @param textView 选择器显示到哪个textView里面
     */
    public void showTimePicker(Activity activity, TextView textView) {
        // Passing a null calendar makes the range start twenty years back, and passing a null date
        // opens the picker at today.
        showTimePicker(activity, textView, null, null);
    }

    /**
     * 显示时间选择器
     *
     * @param activity
     * @param mOldDate      回显的老数据
     * @param textView      选择器显示到哪个textView里面
     * @param recentCalendar 可选择的起始日期，为空时为二十年前
     */
    public void showTimePicker(Activity activity, TextView textView, Date mOldDate, @Nullable Calendar recentCalendar) {
        //时间选择器
        TimePickerBuilder pvTimeBuilder = new TimePickerBuilder(activity, (date, v) -> notifyTimeSelected(textView, date, v));
        // Flags are year, month, day, hour, minute, second, so only the three date columns are
        // shown.
        pvTimeBuilder.setType(new boolean[]{true, true, true, false, false, false});
        if (recentCalendar == null) {
            recentCalendar = Calendar.getInstance();
            // Default start is the same day twenty years back; for a current year Y the earliest
            // selectable year is Y-20.
            recentCalendar.add(Calendar.YEAR, -20);
        }
        //显示的时间范围，年到日
        pvTimeBuilder.setRangDate(recentCalendar, Calendar.getInstance());//起始终止年月日设定
        TimePickerView pvTime = pvTimeBuilder.build();
        Calendar calendar = Calendar.getInstance();
        // Without an old date the picker opens at today; otherwise it opens at mOldDate.
        if (mOldDate != null) {
            calendar.clear();
            calendar.setTime(mOldDate);
        }
        pvTime.setDate(calendar);
        pvTime.show();
    }


    /**
     * 通知已选择好日期
     *
     * @param textView
     * @param date
     * @param v
     */
    private void notifyTimeSelected(TextView textView, Date date, View v) {
        if (listener != null) {
            // Sends the TextView's id so one listener can tell several date fields apart.
            listener.onTimeSelect(textView.getId(), date);
        }
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectListener {
        void onTimeSelect(@IdRes int textViewID, Date date);
    }

    /**
     * 显示时间选择器
     *
     * @param activity
     * @param mOldDate
     * @param listener
     */
    public static void showYearMonthPicker(Activity activity, Date mOldDate, OnTimeSelectedListener listener) {
        //时间选择器
        TimePickerBuilder pvTimeBuilder = new TimePickerBuilder(activity, (date, v) -> {
            notifyTimeSelectedListener(listener, date, v);
        });
        // Only the year and month columns are shown.
        pvTimeBuilder.setType(new boolean[]{true, true, false, false, false, false});
        //显示的时间范围，年到月
        Calendar startCalendar = Calendar.getInstance();
        // The range starts in January 2017; the day field keeps today's value, which the
        // year-month picker doesn't show.
        startCalendar.set(Calendar.YEAR, 2017);
        startCalendar.set(Calendar.MONTH, 0);
        pvTimeBuilder.setRangDate(startCalendar, Calendar.getInstance());//起始终止年月日设定
        TimePickerView pvTime = pvTimeBuilder.build();
        Calendar calendar = Calendar.getInstance();
        // mOldDate is read without a null check, so callers must always pass a date.
        calendar.setTimeInMillis(mOldDate.getTime());
        pvTime.setDate(calendar);
        pvTime.show();
    }

    private static void notifyTimeSelectedListener(OnTimeSelectedListener listener, Date date, View v) {
        if (listener != null) {
            listener.onTimeSelectedListener(date);
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelectedListener(Date date);
    }
}
