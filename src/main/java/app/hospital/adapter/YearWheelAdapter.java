/*
 * Supplies wheel-picker items from minYear to maxYear inclusive, each shown as the number followed
 * by 年.
 */
package app.hospital.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class YearWheelAdapter implements WheelAdapter<String> {
    private static final int DEFAULT_MIN_YEAR = 0;
    public static final int DEFAULT_MAX_YEAR = 9;

    private int minYear;
    private int maxYear;


    public YearWheelAdapter() {
        this(DEFAULT_MIN_YEAR, DEFAULT_MAX_YEAR);
    }

    public YearWheelAdapter(int minYear, int maxYear) {
        super();
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive, so the default range 0 to 9 gives 10 items.
        return maxYear - minYear + 1;
    }

    @Override
    public String getItem(int index) {
        // With minYear 0, index 3 gives 3年. Any index outside the range gives 0年.
        if (index >= 0 && index < getItemsCount()) {
            return (minYear + index) + "年";
        }
        return "0年";
    }

    @Override
    public int indexOf(String s) {
        // Reverses getItem by stripping 年 and subtracting minYear, so 5年 gives 5 with minYear 0.
        // Any parseable number is mapped this way, even outside the range. Null or unparseable
        // text gives -1.
        try {
            int value = Integer.valueOf(s.replace("年", ""));
            return value - minYear;
        } catch (Exception e) {
            return -1;
        }
    }
}
