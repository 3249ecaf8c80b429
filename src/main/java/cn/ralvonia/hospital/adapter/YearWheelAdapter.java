package cn.ralvonia.hospital.adapter;

import com.contrarywind.adapter.WheelAdapter;

/**
 * 年份
 */
public class YearWheelAdapter implements WheelAdapter<String> {
    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    // min value
    private int minValue;
    // max value
    private int maxValue;

    /**
     * Default constructor
     */
    public YearWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public YearWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public String getItem(int index) {
        // Any index outside 0..count-1 returns "0年" instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return value + "年";
        }

        return "0年";
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so the defaults 0..9 give 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(String o) {
        try {
            // This is the inverse of getItem, e.g. "5年" with minValue 2 gives 3. Unparsable or
            // null text gives -1. Out-of-range years are not checked.
            return Integer.valueOf(o.replace("年", "")) - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
