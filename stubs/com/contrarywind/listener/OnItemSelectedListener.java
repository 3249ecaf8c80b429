// Stand-in for Android-PickerView wheelview 4.x (not served by any registry).
package com.contrarywind.listener;

/**
 * Told the index a WheelView settled on after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
