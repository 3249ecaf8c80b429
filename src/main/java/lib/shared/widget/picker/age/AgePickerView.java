/*
 * Builds an age picker on the pickerview library's BasePickerView: a top bar with cancel and
 * submit buttons sits above three equal-width wheels for years, months and days, styled from the
 * given PickerOptions. Each wheel lists the integers from 0 to its maximum, so a wheel's index is
 * also the chosen number. Submit hands the three indexes to the options' select listener and
 * closes the picker; cancel only closes it.
 */
package lib.shared.widget.picker.age;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

/**
 * Age picker panel: cancel and submit over three wheels, years 0-150, months 0-11, days 0-30.
 */
public class AgePickerView extends BasePickerView {

    /**
     * Ranges are inclusive: 151 year values, 12 month values and 31 day values.
     */
    static final int MAX_YEAR = 150;
    static final int MAX_MONTH = 11;
    static final int MAX_DAY = 30;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    public AgePickerView(PickerOptions pickerOptions, int year, int month, int day) {
        super(pickerOptions.context);
        // Set before the base setup calls below; isDialog reads it and returns false while it is
        // null.
        mPickerOptions = pickerOptions;
        initViews();
        setDialogOutSideCancelable();
        initAnim();
        initEvents();

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(pickerOptions.bgColorWheel);
        panel.addView(createTopBar(pickerOptions), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        panel.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The panel goes into the base class's contentContainer after the base setup calls above.
        contentContainer.addView(panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Wheels are added left to right in this order, and returnData reads them in the same
        // order.
        yearWheel = addWheel(wheelRow, MAX_YEAR, "岁", year);
        monthWheel = addWheel(wheelRow, MAX_MONTH, "月", month);
        dayWheel = addWheel(wheelRow, MAX_DAY, "天", day);
    }

    private RelativeLayout createTopBar(PickerOptions options) {
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(options.bgColorTitle);

        Button cancelButton = new Button(context);
        // Color 0 is fully transparent, so the buttons show the title bar's background.
        cancelButton.setBackgroundColor(0);
        cancelButton.setText("取消");
        cancelButton.setTextColor(options.textColorCancel);
        cancelButton.setTextSize(options.textSizeSubmitCancel);
        // Cancel closes the picker without calling the listener.
        cancelButton.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(cancelButton, cancelParams);

        Button submitButton = new Button(context);
        submitButton.setBackgroundColor(0);
        submitButton.setText("确定");
        submitButton.setTextColor(options.textColorConfirm);
        submitButton.setTextSize(options.textSizeSubmitCancel);
        submitButton.setOnClickListener(v -> returnData());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(submitButton, submitParams);
        return topBar;
    }

    /**
     * A wheel of 0..max with the unit as its label; a preset outside the range starts at 0.
     */
    private WheelView addWheel(LinearLayout wheelRow, final int max, String unit, int preset) {
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setTextColorOut(mPickerOptions.textColorOut);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        wheel.setDividerType(mPickerOptions.dividerType);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setGravity(mPickerOptions.textGravity);
        wheel.setCyclic(mPickerOptions.cyclic);
        wheel.setLabel(unit);
        wheel.setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                // max + 1 items because 0 is included: the year wheel has 151.
                return max + 1;
            }

            @Override
            public Integer getItem(int index) {
                // The item at index i is i itself.
                return index >= 0 && index <= max ? index : 0;
            }

            @Override
            public int indexOf(Integer o) {
                // Inverse of getItem: a number maps to its own index, and null or an out-of-range
                // number maps to -1.
                return o == null || o < 0 || o > max ? -1 : o;
            }
        });
        // Example: on the month wheel (max 11), a preset of 12 or -1 starts at 0, while a preset
        // of 5 starts at 5.
        wheel.setCurrentItem(preset >= 0 && preset <= max ? preset : 0);
        // Width 0 with weight 1 gives each wheel an equal third of the row.
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * Hands years, months and days to the listener and closes the picker.
     */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // getCurrentItem returns an index equal to the chosen number, so 3 years, 2 months and
            // 10 days arrive as 3, 2, 10; clickView comes from the base class.
            mPickerOptions.optionsSelectListener.onOptionsSelect(yearWheel.getCurrentItem(),
                    monthWheel.getCurrentItem(), dayWheel.getCurrentItem(), clickView);
        }
        // Closes even when no listener is set.
        dismiss();
    }

    @Override
    public boolean isDialog() {
        // False while the options are not yet set.
        return mPickerOptions != null && mPickerOptions.isDialog;
    }

    private int dp(int value) {
        Context c = context;
        // Converts dp to pixels for this display, truncating the result: 44 dp gives 88 px at
        // density 2.0 and 66 px at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, c.getResources().getDisplayMetrics());
    }
}
