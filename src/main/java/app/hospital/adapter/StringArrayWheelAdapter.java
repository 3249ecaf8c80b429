/*
 * Adapts a fixed String array to the wheel picker's WheelAdapter, giving the count, the item at an
 * index, and the index of a value.
 */
package app.hospital.adapter;

import com.contrarywind.adapter.WheelAdapter;

/**
 * @desc 字符串滚轮适配器
 */
public class StringArrayWheelAdapter implements WheelAdapter<String> {

    private String[] items;

    public StringArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An index at or past the end returns an empty string; a negative index reaches the array
        // access and throws.
        if (index < items.length) {
            return items[index];
        }
        return "";
    }

    @Override
    public int indexOf(String o) {
        for (int i = 0; i < items.length; i++) {
            // Linear search where the first match wins among duplicates; -1 when nothing matches.
            if (items[i].equals(o)) {
                return i;
            }
        }

        return -1;
    }
}
