// Stand-in for Android-PickerView 4.x (not served by any registry).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Picks a date (and time) with year / month / day / hour / minute / second wheels, the columns
 * chosen by PickerOptions.columns, within PickerOptions.startDate..endDate.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] mWheels = new WheelView[6];
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        mStart = pickerOptions.startDate != null ? (Calendar) pickerOptions.startDate.clone() : defaultBound(1900, 0, 1, 0, 0, 0);
        mEnd = pickerOptions.endDate != null ? (Calendar) pickerOptions.endDate.clone() : defaultBound(2100, 11, 31, 23, 59, 59);
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }
        initViews();
        setDialogOutSideCancelable();
        initAnim();
        initEvents();
        PickerPanel panel = new PickerPanel(context, contentContainer, pickerOptions, this::returnData, this::dismiss);
        boolean[] columns = pickerOptions.columns;
        for (int i = 0; i < mWheels.length; i++) {
            WheelView wheel = panel.addWheel(context, pickerOptions);
            // Forces every time wheel to be non-cyclic, ignoring PickerOptions.cyclic, which the
            // library applies to its time wheels.
            wheel.setCyclic(false);
            wheel.setLabel(LABELS[i]);
            wheel.isCenterLabel(true);
            boolean shown = columns == null || (i < columns.length && columns[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            final int column = i;
            wheel.setOnItemSelectedListener(index -> updateRanges(column + 1, selected()));
            mWheels[i] = wheel;
        }
        Calendar initial = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        setDate(initial);
    }

    private static Calendar defaultBound(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /** Shows the given date (kept within the range) on the wheels. */
    public void setDate(Calendar date) {
        Calendar target = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        if (target.before(mStart)) {
            target.setTimeInMillis(mStart.getTimeInMillis());
        } else if (target.after(mEnd)) {
            target.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int[] values = {
                target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1, target.get(Calendar.DAY_OF_MONTH),
                target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE), target.get(Calendar.SECOND)};
        updateRanges(0, values);
    }

    /** The values the wheels show: year, month (1-12), day, hour, minute, second. */
    private int[] selected() {
        int[] values = new int[6];
        for (int i = 0; i < mWheels.length; i++) {
            WheelAdapter adapter = mWheels[i].getAdapter();
            values[i] = adapter == null ? 0 : ((RangeAdapter) adapter).valueAt(mWheels[i].getCurrentItem());
        }
        return values;
    }

    /**
     * Rebuilds the wheels from column `from` on, so each one offers only the values allowed by the
     * range and the values to its left, and keeps the wanted value where it still fits.
     */
    private void updateRanges(int from, int[] wanted) {
        int[] values = wanted.clone();
        for (int column = 0; column < mWheels.length; column++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int left = 0; left < column; left++) {
                atStart &= values[left] == startValue(left);
                atEnd &= values[left] == endValue(left);
            }
            int min = atStart ? startValue(column) : minOf(column);
            int max = atEnd ? endValue(column) : maxOf(column, values);
            if (column == 2) {
                max = Math.min(max, maxOf(2, values));
            }
            if (max < min) {
                max = min;
            }
            values[column] = Math.max(min, Math.min(max, values[column]));
            if (column >= from) {
                RangeAdapter adapter = new RangeAdapter(min, max);
                mWheels[column].setAdapter(adapter);
                mWheels[column].setCurrentItem(values[column] - min);
            }
        }
    }

    private int startValue(int column) {
        return valueOf(mStart, column);
    }

    private int endValue(int column) {
        return valueOf(mEnd, column);
    }

    private static int valueOf(Calendar calendar, int column) {
        switch (column) {
            case 0: return calendar.get(Calendar.YEAR);
            case 1: return calendar.get(Calendar.MONTH) + 1;
            case 2: return calendar.get(Calendar.DAY_OF_MONTH);
            case 3: return calendar.get(Calendar.HOUR_OF_DAY);
            case 4: return calendar.get(Calendar.MINUTE);
            default: return calendar.get(Calendar.SECOND);
        }
    }

    private static int minOf(int column) {
        return column == 1 || column == 2 ? 1 : 0;
    }

    private static int maxOf(int column, int[] values) {
        switch (column) {
            case 0: return 9999;
            case 1: return 12;
            case 2: {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            case 3: return 23;
            default: return 59;
        }
    }

    /** Hands the chosen date to the listener and closes the picker. */
    public void returnData() {
        // The library's returnData only reports the date and leaves dismissing to its submit click
        // handler; here returnData itself also closes the picker.
        if (mPickerOptions.timeSelectListener != null) {
            int[] values = selected();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
        }
        dismiss();
    }

    @Override
    public boolean isDialog() {
        return mPickerOptions != null && mPickerOptions.isDialog;
    }

    /** Whole numbers min..max. */
    private static final class RangeAdapter implements WheelAdapter<String> {
        private final int min;
        private final int max;

        RangeAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        int valueAt(int index) {
            return min + Math.max(0, Math.min(max - min, index));
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.valueOf(valueAt(index));
        }

        @Override
        public int indexOf(String o) {
            try {
                int value = Integer.parseInt(o);
                return value < min || value > max ? -1 : value - min;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
