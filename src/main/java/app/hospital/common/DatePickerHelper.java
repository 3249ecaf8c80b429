/*
 * Shows the pickerview time picker set up either as a year-month chooser or as a full date
 * chooser, and hands the choice back through listeners. The static showYearPicker reports straight
 * to a callback passed in. The instance methods report through the listener given to setListener,
 * tagged with the id of the TextView the picker was opened for. Every range ends at the current
 * moment.
 */
package app.hospital.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {
    /**
     * 年月选择器
     */
    public static void showYearPicker(Activity activity, Date date, OnDateSelectListener listener) {
        // A null listener means the selection is silently dropped.
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(activity, (selectedDate, v) -> {
            if (listener != null) {
                listener.onDateSelected(selectedDate);
            }
        });
        // The flags stand for year, month, day, hour, minute and second in that order; only year
        // and month are shown here.
        pickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        Calendar calendarMin = Calendar.getInstance();
        // Only year and month are set, so the minimum keeps today's day of month and time of day
        // within January 2017.
        calendarMin.set(Calendar.YEAR, 2017);
        calendarMin.set(Calendar.MONTH, 0);
        Calendar calendarMax = Calendar.getInstance();
        pickerBuilder.setRangDate(calendarMin, calendarMax);

        TimePickerView mTimePickerView = pickerBuilder.build();
        Calendar calendar = Calendar.getInstance();
        // date must not be null; it becomes the initially selected value.
        calendar.setTimeInMillis(date.getTime());
        mTimePickerView.setDate(calendar);
        mTimePickerView.show();
    }

    /**
     * Shared by every picker this instance opens; the listener set at the moment the user confirms
     * is the one called.
     */
    private OnViewDateSetListener listener;

    public interface OnDateSelectListener {
        void onDateSelected(Date date);
    }

    public void setListener(OnViewDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * 日期选择器
     */
    public void showPicker(Activity activity, TextView view) {
        // Opens a date picker covering the last 20 years with the current date preselected.
        showPickerWithDefault(activity, view, null, null);
    }

    public void showPickerFromYear(Activity activity, TextView view, Date date, int year) {
        Calendar calendarMin = Calendar.getInstance();
        // clear() first so the start is exactly midnight on 1 January of year instead of carrying
        // the current time; e.g. year 2015 starts the range at 2015-01-01 00:00.
        calendarMin.clear();
        calendarMin.set(Calendar.YEAR, year);
        calendarMin.set(Calendar.MONTH, Calendar.JANUARY);
        calendarMin.set(Calendar.DATE, 1);

        showPickerWithDefault(activity, view, date, calendarMin);
    }

    /**
     * A null start means 20 years before now; a null date makes the picker open on the current
     * moment.
     */
    public void showPickerWithDefault(Activity activity, TextView view, Date date, Calendar start) {
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(activity, (date1, v) -> dispatchDateSet(view, date1, v));
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        if (start == null) {
            start = Calendar.getInstance();
            start.add(Calendar.YEAR, -20);
        }
        Calendar calendarEnd = Calendar.getInstance();
        pickerBuilder.setRangDate(start, calendarEnd);

        TimePickerView mTimePickerView = pickerBuilder.build();
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.clear();
            calendar.setTime(date);
        }
        mTimePickerView.setDate(calendar);
        mTimePickerView.show();
    }

    /**
     * Passes the TextView id rather than the view, so one listener can tell which field was
     * picked; nothing happens when no listener is set.
     */
    private void dispatchDateSet(TextView view, Date date, View v) {
        if (listener != null) {
            listener.onViewDateSet(view.getId(), date);
        }
    }

    public interface OnViewDateSetListener {
        void onViewDateSet(@IdRes int viewId, Date date);
    }
}
