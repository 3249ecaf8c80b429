/*
 * Supplies a fixed array of strings to a wheel picker: item lookup by index, item count, and
 * reverse lookup of a value's index.
 */
package cn.ralvonia.hospital.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class MedicineChooseWheelAdapter implements WheelAdapter<String> {
    private String[] items;

    public MedicineChooseWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        // An index past the end returns "" instead of failing. A negative index still throws.
        if (index < items.length) {
            return items[index];
        }

        return "";
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int indexOf(String o) {
        for (int i = 0; i < items.length; i++) {
            // Uses equals, so a null argument is never found and -1 is returned. Each array entry
            // must be non-null.
            if (items[i].equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
