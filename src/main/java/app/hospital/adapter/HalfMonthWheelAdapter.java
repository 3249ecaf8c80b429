/*
 * Supplies 24 half-month labels to a wheel picker and converts between dates, wheel indexes,
 * months and halves. Index 2(m-1) is the first half of month m and index 2m-1 is its second half,
 * and every static helper follows that layout.
 */
package app.hospital.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 半月数滚轮适配
 */
public class HalfMonthWheelAdapter
        implements WheelAdapter<String>
{
    public static final int FIRST_HALF_FLAG = 0;
    public static final int SECOND_HALF_FLAG = 1;

    public static final String[] HALF_MONTH_LABELS = new String[]{
            "1月上半月", "1月下半月",
            "2月上半月", "2月下半月",
            "3月上半月", "3月下半月",
            "4月上半月", "4月下半月",
            "5月上半月", "5月下半月",
            "6月上半月", "6月下半月",
            "7月上半月", "7月下半月",
            "8月上半月", "8月下半月",
            "9月上半月", "9月下半月",
            "10月上半月", "10月下半月",
            "11月上半月", "11月下半月",
            "12月上半月", "12月下半月"
    };

    @Override
    public String getItem(int index)
    {
        // Indexes past the end yield an empty label instead of throwing.
        if (index < HALF_MONTH_LABELS.length)
        {
            return HALF_MONTH_LABELS[index];
        }
        return "";
    }

    @Override
    public int getItemsCount()
    {
        return HALF_MONTH_LABELS.length;
    }

    @Override
    public int indexOf(String halfMonth)
    {
        for (int i = 0; i < HALF_MONTH_LABELS.length; i++)
        {
            if (HALF_MONTH_LABELS[i].equals(halfMonth))
            {
                return i;
            }
        }

        // -1 means the label is not in the table.
        return -1;
    }

    public static int toHalfMonthIndex(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Day 16 onward counts as the second half. March 20 gives month 3 and 3*2-1 = 5; March 15
        // gives 3*2-2 = 4.
        if (day >= 16)
        {
            return month * 2 - 1;
        }
        else
        {
            return month * 2 - 2;
        }
    }

    public static int toHalfPart(int index)
    {
        // Even indexes are first halves and odd indexes are second halves.
        if (index % 2 == 0)
        {
            return FIRST_HALF_FLAG;
        }
        else
        {
            return SECOND_HALF_FLAG;
        }
    }

    public static int indexToMonth(int index)
    {
        // Index 4 gives (4+2)/2 = 3 and index 5 gives (5+1)/2 = 3, so both map to March.
        if (index % 2 == 0)
        {
            return (index + 2) / 2;
        }
        else
        {
            return (index + 1) / 2;
        }
    }
}
