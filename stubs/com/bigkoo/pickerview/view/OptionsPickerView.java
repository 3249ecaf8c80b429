// Stand-in for Android-PickerView 4.x (not served by any registry).
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one item of a list with a single wheel; submit hands its index to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView mWheel;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews();
        setDialogOutSideCancelable();
        initAnim();
        initEvents();
        // The wheel here comes from a panel built in code; the library instead inflates its
        // default layout, or PickerOptions.layoutRes handed to the CustomListener when one is set.
        PickerPanel panel = new PickerPanel(context, contentContainer, pickerOptions, this::returnData, this::dismiss);
        mWheel = panel.addWheel(context, pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        final List<T> items = optionsItems == null ? new ArrayList<>() : new ArrayList<>(optionsItems);
        int current = mWheel.getCurrentItem();
        mWheel.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return index >= 0 && index < items.size() ? items.get(index) : null;
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        });
        mWheel.setCurrentItem(current);
    }

    public void setSelectOptions(int option1) {
        mWheel.setCurrentItem(option1);
    }

    /** Hands the chosen index to the listener and closes the picker. */
    public void returnData() {
        // Unlike the library's returnData, which only reports (its submit click handler dismisses)
        // and reads up to three wheels, this also closes the picker and always sends 0 as the
        // second and third index.
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, clickView);
        }
        dismiss();
    }

    @Override
    public boolean isDialog() {
        return mPickerOptions != null && mPickerOptions.isDialog;
    }
}
