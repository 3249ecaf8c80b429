// Stand-in for Android-PickerView 4.x (not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Handed the picker's own layout once it has been inflated.
 */
public interface CustomListener {
    void customLayout(View v);
}
