/*
 * Supplies a wheel picker with 24 half-month labels, where index = (month − 1) × 2 + half and half
 * is 0 for days 1–15 and 1 for day 16 onward. The static helpers convert between a Date, this
 * index, the month number and the half flag.
 */
package cn.ralvonia.hospital.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：选择半月的WheelAdapter
 */
public class HalfMonthWheelAdapter implements WheelAdapter<String> {

    public static final int DEFAULT_HALF_MONTH_FIRST = 0;
    public static final int DEFAULT_HALF_MONTH_SECOND = 1;

    public static final String[] halfMonthArray = {
            "1月上半月",
            "1月下半月",
            "2月上半月",
            "2月下半月",
            "3月上半月",
            "3月下半月",
            "4月上半月",
            "4月下半月",
            "5月上半月",
            "5月下半月",
            "6月上半月",
            "6月下半月",
            "7月上半月",
            "7月下半月",
            "8月上半月",
            "8月下半月",
            "9月上半月",
            "9月下半月",
            "10月上半月",
            "10月下半月",
            "11月上半月",
            "11月下半月",
            "12月上半月",
            "12月下半月"};

    @Override
    public String getItem(int pIndex) {
        // Indexes at or past 24 return an empty string instead of throwing.
        if (pIndex < halfMonthArray.length) {
            return halfMonthArray[pIndex];
        } else {
            return "";
        }
    }

    @Override
    public int getItemsCount() {
        return halfMonthArray.length;
    }

    @Override
    public int indexOf(String pO) {
        // Exact-match linear search over the labels. It returns -1 when nothing matches, including
        // for null.
        for (int i = 0; i < halfMonthArray.length; i++) {
            if (halfMonthArray[i].equals(pO)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Example: 20 March gives month 3 and day 20 ≥ 16, so the result is 3 × 2 − 1 = 5, "3月下半月". 15
     * March gives 3 × 2 − 2 = 4. The result is 0–23, for the default Calendar.
     */
    public static int getHalfMonthIndex(Date dateObject) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(dateObject);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day >= 16) {
            return month * 2 - 1;
        } else {
            return month * 2 - 2;
        }
    }

    public static int getHalfMonthIntervalFlag(int pIndex) {
      // Even indexes are first halves and odd indexes are second halves.
      return pIndex % 2 == 0 ? DEFAULT_HALF_MONTH_FIRST : DEFAULT_HALF_MONTH_SECOND;
    }

    public static int getMonth(int pIndex) {
        // Returns a 1-based month. Index 4 gives (4 + 2) / 2 = 3 and index 5 gives (5 + 1) / 2 =
        // 3.
        if (pIndex % 2 == 0) {
            return (pIndex + 2) / 2;
        } else {
            return (pIndex + 1) / 2;
        }
    }

}
