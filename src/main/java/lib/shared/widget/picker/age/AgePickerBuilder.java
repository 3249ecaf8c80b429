package lib.shared.widget.picker.age;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;

/**
 * Builds the age picker: three wheels for years, months and days, preset to the age passed in.
 * Submit hands the three chosen numbers to the listener as options1, options2 and options3.
 */
public class AgePickerBuilder {

    private final PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
    private final int year;
    private final int month;
    private final int day;

    public AgePickerBuilder(Context context, int year, int month, int day, OnOptionsSelectListener listener) {
        pickerOptions.context = context;
        pickerOptions.optionsSelectListener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public AgePickerBuilder setDividerColor(int dividerColor) {
        pickerOptions.dividerColor = dividerColor;
        return this;
    }

    /**
     * With cyclic wheels, scrolling past the last value continues at the first.
     */
    public AgePickerBuilder setCyclic(boolean cyclic) {
        pickerOptions.cyclic = cyclic;
        return this;
    }

    public AgePickerBuilder setSubmitColor(int textColorConfirm) {
        pickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    /**
     * Gravity of the numbers inside each wheel.
     */
    public AgePickerBuilder setGravity(int gravity) {
        pickerOptions.textGravity = gravity;
        return this;
    }

    public AgePickerBuilder setCancelTextColor(int textColorCancel) {
        pickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    /**
     * Same as setCyclic: with looping wheels, scrolling past the last value continues at the first.
     */
    public AgePickerBuilder setLoop(boolean loop) {
        return setCyclic(loop);
    }

    public AgePickerBuilder setSubmitTextColor(int textColorConfirm) {
        return setSubmitColor(textColorConfirm);
    }

    public BasePickerView build() {
        return new AgePickerView(pickerOptions, year, month, day);
    }
}
