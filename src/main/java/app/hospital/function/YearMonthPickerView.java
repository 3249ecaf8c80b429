/*
 * Shows a picker with two wheels: the left one lists the fixed YEAR_OPTIONS and the right one the
 * fixed MONTH_OPTIONS. It reports the chosen positions to a listener. Builder collects appearance
 * and behaviour settings, and the view constructor reads them through Builder's static getters and
 * fills the base pickerview options. initView then inflates either the default or a custom layout
 * and configures both wheels. Tapping submit passes the two wheel indices to
 * OnOptionsSelectListener before the picker dismisses, while cancel only dismisses.
 * PickerValueParser works the other way, turning stored text into an index pair like the one
 * Builder's constructor takes for the starting wheel positions.
 */
package app.hospital.function;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.contrarywind.view.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.hospital.adapter.StringArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 年份、月份选择
 */
public class YearMonthPickerView extends com.bigkoo.pickerview.view.BasePickerView implements View.OnClickListener {

    /**
     * These tags are attached to the default layout's buttons. onClick compares a clicked view's
     * tag with SUBMIT_TAG to decide whether to report the selection.
     */
    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";
    /**
     * These are the year wheel's entries in display order, and a reported year index points into
     * this array. The order is also ascending as strings, which Arrays.binarySearch in
     * parseIndices relies on, so any new entry must keep the array sorted that way.
     */
    public static final String[] YEAR_OPTIONS = new String[]{"0.5", "1", "2", "3"};
    /**
     * These are the month wheel's entries, under the same string-sorting rule. For example, a "10"
     * would have to sit between "1" and "2".
     */
    public static final String[] MONTH_OPTIONS = new String[]{"1", "2", "3", "4", "6", "9"};

    public static class PickerValueParser {

        /**
         * This matches one positive number. It is either an integer or decimal starting with a
         * nonzero digit, such as "12" or "1.5" (a trailing dot, as in "3.", is taken too), or a
         * decimal below one such as "0.5". A bare "0" or "0.0" never matches.
         */
        public static String ITEM_REGEX = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        public static Pattern ITEM_PATTERN = Pattern.compile(ITEM_REGEX);

        /**
         * Writes a YEAR_OPTIONS position to indices[0] and a MONTH_OPTIONS position to indices[1],
         * so the caller must pass at least two slots. Null or empty content sets both to 1, which
         * points at "1" on each wheel.
         */
        public static void parseIndices(String content, @NonNull int[] indices) {
            if (TextUtils.isEmpty(content)) {
                indices[0] = 1;
                indices[1] = 1;
                return;
            }
            Matcher matcher = ITEM_PATTERN.matcher(content);
            LogUtils.i("匹配的字符串="+content);
            List<String> items = new ArrayList<>();
            // Collects every number in the order it appears and logs each match.
            while (matcher.find()) {
                items.add(matcher.group());
                LogUtils.i("匹配="+matcher.group());
            }
            // With fewer than three numbers, the array keeps whatever the caller put in it.
            // Otherwise the first number picks the year and the third picks the month, and the
            // second is skipped. For example, "2 … 5 … 3" gives items ["2","5","3"] and indices
            // {2, 2}. A number missing from its table makes binarySearch return a negative value,
            // such as -5 for month "5", which is not a valid wheel position.
            if (items.size() >= 3) {
                indices[0] = Arrays.binarySearch(YEAR_OPTIONS, items.get(0));
                indices[1] = Arrays.binarySearch(MONTH_OPTIONS, items.get(2));
            }
        }
    }

    /**
     * Collects picker settings through chained setters, and build() hands the builder to the
     * YearMonthPickerView constructor. Each setter only stores its value. In the default layout, a
     * button, title or top-bar color left at 0 is later replaced by a built-in color.
     */
    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private Calendar startDate;
        private Calendar rangeStart;
        private Calendar rangeEnd;
        private int gravity = Gravity.CENTER;
        private String submitText;
        private String cancelText;
        private String titleText;
        private int submitTextColor;
        private int cancelTextColor;
        private int titleTextColor;
        private int pickerBgColor;
        private int topBarColor;
        private int buttonTextSize = 17;
        private int titleTextSize = 18;
        private int contentTextSize = 18;
        private boolean cyclic = false;
        private boolean loop = true;
        private boolean centerLabel = true;
        private int textColorOut = 0xffa8a8a8;
        private int textColorCenter = 0xff2a2a2a;
        private int dividerColor;
        private com.bigkoo.pickerview.listener.CustomListener customListener;
        private boolean[] columnVisibility = new boolean[]{true, true, true, true, true, true};
        /**
         * This is the default layout id. Only the custom-layout branch of initView inflates
         * layoutId, while the default branch names this same resource directly.
         */
        private int layoutId = R.layout.chinese_medicie_picker_view;
        private float lineSpacing = 1.6f;
        /**
         * The view constructor reads this public field directly, not through a getter, and puts it
         * into the base options' decorView.
         */
        public ViewGroup decorView;
        private boolean dialogMode;
        private WheelView.DividerType dividerType;
        private int pickerTheme;
        private int startYear;
        private int endYear;
        /**
         * These are starting wheel positions, 0-based indices into YEAR_OPTIONS and MONTH_OPTIONS,
         * not year or month values.
         */
        private int selectedYear;
        private int selectedMonth;

        /**
         * Static accessors let the view constructor read a given builder's private fields, and
         * each returns the stored value unchanged.
         */
        public static int getPickerTheme(Builder b) {
            return b.pickerTheme;
        }

        public static WheelView.DividerType getDividerType(Builder b) {
            return b.dividerType;
        }

        public static boolean isDialogMode(Builder b) {
            return b.dialogMode;
        }

        public static float getLineSpacing(Builder b) {
            return b.lineSpacing;
        }

        public static int getLayoutId(Builder b) {
            return b.layoutId;
        }

        public static com.bigkoo.pickerview.listener.CustomListener getCustomListener(Builder b) {
            return b.customListener;
        }

        public static boolean[] getColumnVisibility(Builder b) {
            return b.columnVisibility;
        }

        public static int getDividerColor(Builder b) {
            return b.dividerColor;
        }

        public static int getTextColorOut(Builder b) {
            return b.textColorOut;
        }

        public static int getTextColorCenter(Builder b) {
            return b.textColorCenter;
        }

        public static int getGravity(Builder b) {
            return b.gravity;
        }

        public static boolean isLoop(Builder b) {
            return b.loop;
        }

        public static boolean isCenterLabel(Builder b) {
            return b.centerLabel;
        }

        public static boolean isCyclic(Builder b) {
            return b.cyclic;
        }

        public static String getSubmitText(Builder b) {
            return b.submitText;
        }

        public static String getCancelText(Builder b) {
            return b.cancelText;
        }

        public static String getTitleText(Builder b) {
            return b.titleText;
        }

        public static Context getContext(Builder b) {
            return b.context;
        }

        public static YearMonthPickerView.OnOptionsSelectListener getListener(Builder b) {
            return b.listener;
        }

        public static int getPickerBgColor(Builder b) {
            return b.pickerBgColor;
        }

        public static int getTopBarColor(Builder b) {
            return b.topBarColor;
        }

        public static int getButtonTextSize(Builder b) {
            return b.buttonTextSize;
        }

        public static int getTitleTextSize(Builder b) {
            return b.titleTextSize;
        }

        public static int getContentTextSize(Builder b) {
            return b.contentTextSize;
        }

        public static int getSubmitTextColor(Builder b) {
            return b.submitTextColor;
        }

        public static int getCancelTextColor(Builder b) {
            return b.cancelTextColor;
        }

        public static int getTitleTextColor(Builder b) {
            return b.titleTextColor;
        }
        public static int getStartYear(Builder b) {
            return b.startYear;
        }

        public static int getEndYear(Builder b) {
            return b.endYear;
        }

        public static int getSelectedYear(Builder b) {
            return b.selectedYear;
        }

        public static int getSelectedMonth(Builder b) {
            return b.selectedMonth;
        }

        /**
         * Context, starting indices and listener are the only required inputs. A null listener
         * means submit reports nothing.
         */
        public Builder(Context context, int selectedYear, int selectedMonth, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
            this.selectedYear = selectedYear;
            this.selectedMonth = selectedMonth;
        }

        public Builder setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public Builder setPickerTheme(int pickerTheme) {
            this.pickerTheme = pickerTheme;
            return this;
        }

        public Builder setPickerBgColor(int pickerBgColor) {
            this.pickerBgColor = pickerBgColor;
            return this;
        }

        public Builder setCancelTextColor(int textColorCancel) {
            this.cancelTextColor = textColorCancel;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            this.contentTextSize = textSizeContent;
            return this;
        }

        public Builder setStartDate(Calendar date) {
            this.startDate = date;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        /**
         * Replaces the default layout. initView inflates customLayout into the picker's container
         * and passes the root to customListener, because this class sets no button tags or click
         * handlers in that branch. The layout must still contain the year and month wheel ids,
         * which initView looks up in both branches.
         */
        public Builder setCustomLayout(int customLayout, com.bigkoo.pickerview.listener.CustomListener customListener) {
            this.layoutId = customLayout;
            this.customListener = customListener;
            return this;
        }

        public Builder setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        /**
         * The view constructor puts this into the base options' cyclic flag. The wheels' own
         * wrap-around comes from setCyclic instead.
         */
        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setDateRange(Calendar rangeStart, Calendar rangeEnd) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            return this;
        }

        public Builder setYearRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder setButtonTextSize(int textSizeSubmitCancel) {
            this.buttonTextSize = textSizeSubmitCancel;
            return this;
        }

        public Builder setSubmitTextColor(int textColorConfirm) {
            this.submitTextColor = textColorConfirm;
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            this.submitText = textContentConfirm;
            return this;
        }

        public Builder setTextColorCenter(int textColorWheelCenter) {
            this.textColorCenter = textColorWheelCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorWheelOuter) {
            this.textColorOut = textColorWheelOuter;
            return this;
        }

        public Builder setTopBarColor(int bgColorTopBar) {
            this.topBarColor = bgColorTopBar;
            return this;
        }

        public Builder setTitleTextColor(int textColorTitle) {
            this.titleTextColor = textColorTitle;
            return this;
        }

        public Builder setTitleTextSize(int textSizeTitle) {
            this.titleTextSize = textSizeTitle;
            return this;
        }

        public Builder setTitleText(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setCenterLabel(boolean center) {
            this.centerLabel = center;
            return this;
        }

        public Builder setColumnVisibility(boolean[] columnVisibility) {
            this.columnVisibility = columnVisibility;
            return this;
        }

        /**
         * Each call creates a new view from the builder's current values and inflates its layout
         * right away.
         */
        public YearMonthPickerView build() {
            return new YearMonthPickerView(this);
        }

    }

    /**
     * option1 indexes YEAR_OPTIONS, option2 indexes MONTH_OPTIONS, and v is the base picker's
     * clickView field.
     */
    public interface OnOptionsSelectListener {

        void onOptionsSelect(int option1, int option2, View v);
    }

    private WheelView yearWheel;
    private WheelView monthWheel;
    private TextView titleView;
    private OnOptionsSelectListener listener;
    private Button submitButton;
    private Button cancelButton;
    /**
     * These colors replace a matching builder color of 0, in order for the buttons, the top bar
     * and the title.
     */
    private int defaultButtonColor = 0xFF057DFF;
    private int defaultTopBarColor = 0xfff5f5f5;
    private int defaultTitleColor = 0xff000000;
    private int textColorOut;
    private int textColorCenter;
    private int dividerColor;
    private WheelView.DividerType dividerType;
    private boolean cyclic;
    private boolean centerLabel;
    private int gravity = Gravity.CENTER;
    private com.bigkoo.pickerview.listener.CustomListener customLayoutListener;
    private int layoutId;
    private String titleText;
    private int buttonTextSize;
    private int titleTextSize;
    private int contentTextSize;
    private int submitTextColor;
    private int cancelTextColor;
    private int titleTextColor;
    private String submitText;
    private String cancelText;
    private boolean[] columnVisibility;
    private float lineSpacing = 1.6f;
    private boolean dialogMode;
    private int pickerBgColor;
    private int topBarColor;
    private boolean loop;
    private int pickerTheme;
    private int startYear;
    private int endYear;
    private int selectedYear;
    private int selectedMonth;

    /**
     * Reads each setting through Builder's static getters. From here on, the wheels and the top
     * bar use these fields and do not touch the builder.
     */
    public YearMonthPickerView(Builder builder) {
        super(Builder.getContext(builder));
        this.listener = Builder.getListener(builder);
        this.gravity = Builder.getGravity(builder);
        this.columnVisibility = Builder.getColumnVisibility(builder);
        this.submitText = Builder.getSubmitText(builder);
        this.cancelText = Builder.getCancelText(builder);
        this.titleText = Builder.getTitleText(builder);
        this.submitTextColor = Builder.getSubmitTextColor(builder);
        this.cancelTextColor = Builder.getCancelTextColor(builder);
        this.titleTextColor = Builder.getTitleTextColor(builder);
        this.pickerBgColor = Builder.getPickerBgColor(builder);
        this.topBarColor = Builder.getTopBarColor(builder);
        this.buttonTextSize = Builder.getButtonTextSize(builder);
        this.titleTextSize = Builder.getTitleTextSize(builder);
        this.contentTextSize = Builder.getContentTextSize(builder);
        this.cyclic = Builder.isCyclic(builder);
        this.centerLabel = Builder.isCenterLabel(builder);
        this.loop = Builder.isLoop(builder);
        this.textColorCenter = Builder.getTextColorCenter(builder);
        this.textColorOut = Builder.getTextColorOut(builder);
        this.dividerColor = Builder.getDividerColor(builder);

        this.customLayoutListener = Builder.getCustomListener(builder);
        this.layoutId = Builder.getLayoutId(builder);
        this.lineSpacing = Builder.getLineSpacing(builder);
        this.dialogMode = Builder.isDialogMode(builder);
        this.dividerType = Builder.getDividerType(builder);
        this.pickerTheme = Builder.getPickerTheme(builder);

        this.startYear = Builder.getStartYear(builder);
        this.endYear = Builder.getEndYear(builder);
        this.selectedYear = Builder.getSelectedYear(builder);
        this.selectedMonth = Builder.getSelectedMonth(builder);
        // The base-class options are filled before initView because the base setup calls there
        // read them. Their cyclic flag takes the builder's loop value (true by default). The
        // wheels' cyclic setting (false by default) is applied separately in applyWheelStyle.
        mPickerOptions = new com.bigkoo.pickerview.configure.PickerOptions(1);
        mPickerOptions.decorView = builder.decorView;
        mPickerOptions.pickerTheme = Builder.getPickerTheme(builder);
        mPickerOptions.cyclic = Builder.isLoop(builder);

        initView(Builder.getContext(builder));
    }

    // 未设置自定义布局时使用默认布局
    private void initView(Context context) {
        // Base-class setup runs first and provides contentContainer, into which either layout is
        // inflated below.
        initViews();
        setDialogOutSideCancelable();
        initAnim();
        initEvents();

        if (customLayoutListener == null) {
            LayoutInflater.from(context).inflate(R.layout.chinese_medicie_picker_view, contentContainer);
            titleView = (TextView) findViewById(com.ralvonia.ui.R.id.tvTitle);
            submitButton = (Button) findViewById(com.ralvonia.ui.R.id.btnSubmit);
            cancelButton = (Button) findViewById(com.ralvonia.ui.R.id.btnCancel);
            submitButton.setTag(SUBMIT_TAG);
            cancelButton.setTag(CANCEL_TAG);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // A null or empty button text falls back to the library's default string, and an empty
            // or null title shows as blank.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(com.ralvonia.ui.R.string.pickerview_submit) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(com.ralvonia.ui.R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            // A color of 0 counts as unset. For example, submitTextColor 0 paints the submit text
            // 0xFF057DFF, and topBarColor 0 gives the bar 0xfff5f5f5.
            submitButton.setTextColor(submitTextColor == 0 ? defaultButtonColor : submitTextColor);
            cancelButton.setTextColor(cancelTextColor == 0 ? defaultButtonColor : cancelTextColor);
            titleView.setTextColor(titleTextColor == 0 ? defaultTitleColor : titleTextColor);
            // These are plain numbers for TextView.setTextSize, which reads them as sp. Unset
            // values stay at the builder's 17 for buttons and 18 for the title.
            submitButton.setTextSize(buttonTextSize);
            cancelButton.setTextSize(buttonTextSize);
            titleView.setTextSize(titleTextSize);
            RelativeLayout rv_topbar = (RelativeLayout) findViewById(com.ralvonia.ui.R.id.rv_topbar);
            rv_topbar.setBackgroundColor(topBarColor == 0 ? defaultTopBarColor : topBarColor);
        } else {
            customLayoutListener.customLayout(LayoutInflater.from(context).inflate(layoutId, contentContainer));
        }

        // Both layouts must provide the year and month ids, or findViewById returns null here.
        // selectedYear is a position, so 0 shows "0.5" and 3 shows "3".
        yearWheel = (WheelView) findViewById(com.ralvonia.x5.R.id.year);
        yearWheel.setAdapter(new StringArrayWheelAdapter(YEAR_OPTIONS));
        yearWheel.setCurrentItem(selectedYear);
        yearWheel.setGravity(gravity);
        // applyWheelStyle below overwrites this divider color with the builder's dividerColor,
        // which is 0 if never set.
        yearWheel.setDividerColor(-1);

        monthWheel = (WheelView) findViewById(com.ralvonia.x5.R.id.month);
        monthWheel.setAdapter(new StringArrayWheelAdapter(MONTH_OPTIONS));
        // selectedMonth is likewise a position, so 4 selects "6".
        monthWheel.setCurrentItem(selectedMonth);
        monthWheel.setGravity(gravity);
        monthWheel.setDividerColor(-1);

        // Shared styling runs after the per-wheel setup, so its values win wherever both set the
        // same property.
        applyWheelStyle(yearWheel);
        applyWheelStyle(monthWheel);
    }

    /**
     * Applies the same builder wheel settings to both wheels, so the two columns always look
     * alike.
     */
    private void applyWheelStyle(WheelView wheel) {
        wheel.setCyclic(cyclic);
        wheel.setTextColorOut(textColorOut);
        wheel.setTextColorCenter(textColorCenter);
        wheel.setDividerColor(dividerColor);
        wheel.setLineSpacingMultiplier(lineSpacing);
        wheel.setDividerType(dividerType);
        wheel.isCenterLabel(centerLabel);
    }

    /**
     * Reports wheel positions; map them through YEAR_OPTIONS and MONTH_OPTIONS to get the values.
     * Exceptions thrown by the listener are logged and swallowed, so onClick still goes on to dismiss().
     */
    public void submitSelection() {
        // With no listener the selection is dropped, and onClick still dismisses the picker.
        if (listener != null) {
            try {
                // The values are wheel positions. For example, year position 0 and month position
                // 5 stand for "0.5" and "9".
                listener.onOptionsSelect(
                        yearWheel.getCurrentItem(),
                        monthWheel.getCurrentItem(),
                        clickView
                );
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every view routed here needs a String tag, and the default layout's buttons get
        // SUBMIT_TAG and CANCEL_TAG in initView. Only the submit tag reports the selection, while
        // cancel or any other tag just dismisses.
        String tag = (String) v.getTag();
        if (tag.equals(SUBMIT_TAG)) {
            submitSelection();
        }
        // Dismissal runs after submitSelection returns, so the listener reads the wheels before
        // the picker closes. The analytics call runs last.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isDialog() {
        return dialogMode;
    }
}
