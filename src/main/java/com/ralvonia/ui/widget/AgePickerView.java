/*
 * Shows a picker in which the user sets an age as years, months and days on three wheels,
 * configured through a Builder whose values are copied into fields before any view is built. The
 * constructor fills mPickerOptions and then calls setupViews, which inflates either the default
 * layout (title plus submit and cancel buttons) or a caller's layout handed to a CustomListener,
 * then finds and styles the three wheels by id. Scrolling the year wheel shows or hides the month
 * and day rows, and a submit click converts wheel indexes back to values for OnAgeSelectListener
 * before the picker dismisses. AgeUtils converts between strings such as "14岁" or "11个月15天" and a
 * year, month, day triple, using the same 14 and 1 year thresholds as the row visibility.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralvonia.ui.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on members inherited from BasePickerView: contentContainer, mPickerOptions, clickView,
 * findViewById and dismiss.
 */
public class AgePickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Tag values put on the two default buttons; onClick compares the clicked view's tag with
     * SUBMIT_TAG, and any other tag only dismisses.
     */
    private final static String SUBMIT_TAG = "submit";

    private final static String CANCEL_TAG = "cancel";

    private int gravity = Gravity.CENTER;
    /**
     * 自定义控件
     */
    private Button submitButton, cancelButton;
    private TextView titleView;
    /**
     * 确定、取消和标题文本
     */
    private String submitText, cancelText, titleText;
    /**
     * For submitColor, cancelColor, titleColor and titleBgColor, zero means unset and setupViews
     * falls back to buttonTextColor, titleTextColor or topBarBgColor; bgColor has no fallback and
     * goes straight to every wheel, so zero gives a fully transparent background.
     */
    private int submitColor, cancelColor, titleColor, bgColor, titleBgColor;
    private boolean cyclic, centerLabel, outSideCancelable, isDialogMode;
    private int buttonTextColor = 0xFF057DFF;//按钮文字颜色
    private int topBarBgColor = 0xFFF5F5F5;//标题栏背景色

    /**
     * The button and title sizes go to TextView.setTextSize, which reads them as sp.
     */
    private int buttonTextSize, titleTextSize, contentTextSize;//按钮大小,标题大小,内容文字大小
    private int titleTextColor = Color.BLACK;//标题文字颜色
    private int textColorOut, textColorCenter, dividerColor;//文字颜色(分为非中间区域颜色和中间区域颜色),分割线颜色
    private WheelView.DividerType dividerType;//分隔线类型
    private float lineSpacing = 1.6f;//条目间距倍数
    /**
     * When non-null, the default layout is not inflated and the title and buttons are never wired;
     * the listener receives the inflated custom layout instead.
     */
    private CustomListener customListener;//自定义布局的监听
    /**
     * 条目布局
     */
    private int layoutRes;

    /**
     * May be null, in which case returnData reports nothing and the picker still dismisses.
     */
    private OnAgeSelectListener onAgeSelectListener;

    /**
     * 最小，最大年龄
     */
    private int minAge;
    /**
     * Bounds of the year wheel, both inclusive; with the builder default of 0..150 the wheel holds
     * 151 ages.
     */
    private int maxAge;

    /**
     * 是否显示
     */
    private boolean[] types;

    /**
     * Found by id after whichever layout was inflated, so a custom layout must also contain the
     * year, month and day wheels.
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private int pickerType;
    /**
     * An age in years, not a wheel index; setupViews subtracts minAge before selecting it.
     */
    private int initialYear;
    private int initialMonth;
    private int initialDay;

    /**
     * Every field and mPickerOptions are assigned before setupViews runs, because setupViews and
     * the inherited setup calls it makes read them.
     */
    public AgePickerView(Builder builder) {
        super(builder.context);
        onAgeSelectListener = builder.onAgeSelectListener;
        gravity = builder.gravity;
        types = builder.types;
        submitText = builder.submitText;
        cancelText = builder.cancelText;
        titleText = builder.titleText;
        submitColor = builder.submitColor;
        cancelColor = builder.cancelColor;
        titleColor = builder.titleColor;
        bgColor = builder.bgColor;
        titleBgColor = builder.titleBgColor;
        buttonTextSize = builder.subCalSize;
        titleTextSize = builder.titleSize;
        contentTextSize = builder.contentSize;
        cyclic = builder.cyclic;
        centerLabel = builder.centerLabel;
        outSideCancelable = builder.outSideCancelable;
        textColorCenter = builder.textColorCenter;
        textColorOut = builder.textColorOut;
        dividerColor = builder.dividerColor;
        layoutRes = builder.layoutRes;
        customListener = builder.customListener;
        lineSpacing = builder.lineSpacingMultiplier;
        isDialogMode = builder.isDialog;
        dividerType = builder.dividerType;

        initialYear = builder.year;
        initialMonth = builder.month;
        initialDay = builder.day;
        minAge = builder.minRange;
        maxAge = builder.maxRange;

        // The decor view, mask colour and outside-click flag reach the base class only through
        // PickerOptions; outSideCancelable is kept in a field as well as copied here.
        mPickerOptions = new PickerOptions(1);
        mPickerOptions.decorView = builder.decorView;
        mPickerOptions.outSideColor = builder.backgroundId;
        mPickerOptions.cancelable = builder.outSideCancelable;

        setupViews(builder.context);
    }

    /**
     * Stateless helpers that need no picker instance.
     */
    public static class AgeUtils {
        private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
        private static final long MILLIS_PER_MONTH = 30 * MILLIS_PER_DAY;
        private static final long MILLIS_PER_YEAR = 365 * MILLIS_PER_DAY;

        /**
         * find() matches anywhere in the text; "个" is optional, so "14岁10月" and "14岁10个月" both
         * give years 14 and months 10.
         */
        private static final Pattern YEAR_MONTH_PATTERN = Pattern.compile("(\\d+)[岁](\\d+)[个]?[月]");
        private static final Pattern YEAR_PATTERN = Pattern.compile("(\\d+)[岁]");
        private static final Pattern MONTH_DAY_PATTERN = Pattern.compile("(\\d+)[个]?[月](\\d+)[天]");
        private static final Pattern DAY_PATTERN = Pattern.compile("(\\d+)[天]");


        /**
         * 年龄字符串转换成年月日
         * 14岁    11月
         * 11个月  15天
         * 11天
         */
        public static void convertToYMD(String strAge, @NonNull int[] ymd) {
            // Precondition: the caller supplies an array of exactly three slots, filled as years,
            // months, days.
            if (ymd.length != 3) {
                throw new IllegalArgumentException("ymd array length must be 3!");
            }

            // Cleared first so that input matching no pattern leaves {0, 0, 0}.
            ymd[0] = 0;
            ymd[1] = 0;
            ymd[2] = 0;
            // Null or empty input is read as 25 years, 0 months, 0 days.
            if (TextUtils.isEmpty(strAge)) {
                ymd[0] = 25;
                return;
            }

            // Order matters: YEAR_PATTERN would also match "14岁10月" and drop the months, so the
            // combined pattern must be tried first; month-day before day follows the same reason.
            Matcher matcher = YEAR_MONTH_PATTERN.matcher(strAge);
            if (matcher.find()) {//14岁10月
                if (matcher.groupCount() == 2) {
                    // A digit run too large for an int makes Integer.valueOf throw
                    // NumberFormatException, which this method lets propagate.
                    ymd[0] = Integer.valueOf(matcher.group(1));
                    ymd[1] = Integer.valueOf(matcher.group(2));
                }
                return;
            }

            matcher = YEAR_PATTERN.matcher(strAge);
            if (matcher.find()) {//14岁
                if (matcher.groupCount() == 1) {
                    ymd[0] = Integer.valueOf(matcher.group(1));
                }
                return;
            }

            matcher = MONTH_DAY_PATTERN.matcher(strAge);
            // Trace for "11个月15天": the two 岁 patterns fail, this one matches, giving {0, 11, 15}.
            if (matcher.find()) {//11个月15天
                if (matcher.groupCount() == 2) {
                    ymd[1] = Integer.valueOf(matcher.group(1));
                    ymd[2] = Integer.valueOf(matcher.group(2));
                }
                return;
            }

            // Input such as "abc" matches nothing and returns with {0, 0, 0}.
            matcher = DAY_PATTERN.matcher(strAge);
            if (matcher.find()) {//15天
                if (matcher.groupCount() == 1) {
                    ymd[2] = Integer.valueOf(matcher.group(1));
                }
                return;
            }
        }

        /**
         * Examples: (15, 3, 2) gives "15岁", (2, 3, 9) gives "2岁3月", (0, 11, 15) gives "11月15天" and
         * (0, 0, 5) gives "5天"; months print as "月" without "个", which convertToYMD still accepts.
         */
        public static String convertToAgeView(int year, int month, int day) {
            StringBuilder sb = new StringBuilder();
            if (year >= 14) {//14岁
                sb.append(year).append("岁");
            } else if (year >= 1) {//14岁10月
                sb.append(year).append("岁").append(month).append("月");
            } else if (month >= 1) {//11月15天
                sb.append(month).append("月").append(day).append("天");
            } else {//15天
                sb.append(day).append("天");
            }
            return sb.toString();
        }
    }

    /**
     * A layout must be inflated before the wheels are looked up by id, so the inflation branch
     * comes first and the wheel setup after it serves both branches.
     */
    private void setupViews(Context context) {
        initViews();

        setDialogOutSideCancelable();
        initAnim();
        initEvents();

        if (customListener == null) {
            LayoutInflater.from(context).inflate(R.layout.view_age_picker_view, contentContainer);

            //顶部标题
            titleView = (TextView) findViewById(com.bigkoo.pickerview.R.id.tvTitle);
            //确定和取消按钮
            submitButton = (Button) findViewById(com.bigkoo.pickerview.R.id.btnSubmit);
            cancelButton = (Button) findViewById(com.bigkoo.pickerview.R.id.btnCancel);
            submitButton.setTag(SUBMIT_TAG);
            cancelButton.setTag(CANCEL_TAG);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            //设置文字
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(com.bigkoo.pickerview.R.string.pickerview_submit) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(com.bigkoo.pickerview.R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            //颜色
            submitButton.setTextColor(submitColor == 0 ? buttonTextColor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? buttonTextColor : cancelColor);
            titleView.setTextColor(titleColor == 0 ? titleTextColor : titleColor);

            //文字大小
            submitButton.setTextSize(buttonTextSize);
            cancelButton.setTextSize(buttonTextSize);
            titleView.setTextSize(titleTextSize);
            //标题栏背景色
            RelativeLayout rv_topbar = (RelativeLayout) findViewById(com.bigkoo.pickerview.R.id.rv_topbar);
            rv_topbar.setBackgroundColor(titleBgColor == 0 ? topBarBgColor : titleBgColor);

        } else {
            // Only the root is handed to customListener; because the wheel and row lookups below
            // still run, the custom layout must contain the year, month, day, monthRL and dayRL
            // ids.
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer));
        }
        yearWheel = (WheelView) findViewById(R.id.year);
        yearWheel.setAdapter(new AgeWheelAdapter(minAge, maxAge));// 设置最小值和最大值
        // Wheel index is the age in years minus minAge because the adapter starts at minAge.
        // Month (0..11) and day (0..30) indexes equal their values.
        yearWheel.setCurrentItem(initialYear - minAge);// 初始化时显示的数据
        // Uses the age in years; the listener below adds minAge back to the index, so both calls
        // pass the same kind of value.
        updateRowVisibility(initialYear);
        yearWheel.setGravity(gravity);
        yearWheel.setLabel("岁  ");
        // With minAge 0, scrolling to index 14 passes 14 and hides the month and day rows; index 3
        // passes 3 and shows only months.
        yearWheel.setOnItemSelectedListener(index -> updateRowVisibility(index + minAge));
        // configureWheel runs later and sets the divider colour again from dividerColor, replacing
        // this white.
        yearWheel.setDividerColor(Color.WHITE);

        monthWheel = (WheelView) findViewById(R.id.month);
        // Twelve items, 0 to 11; the day adapter below has 31 items, 0 to 30.
        monthWheel.setAdapter(new AgeWheelAdapter(0, 11));
        monthWheel.setCurrentItem(initialMonth);
        monthWheel.setGravity(gravity);
        monthWheel.setLabel("月   ");
        monthWheel.setDividerColor(Color.WHITE);

        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setAdapter(new AgeWheelAdapter(0, 30));
        dayWheel.setCurrentItem(initialDay);
        dayWheel.setGravity(gravity);
        dayWheel.setLabel("天   ");
        dayWheel.setDividerColor(Color.WHITE);

        // 配置滚轮样式
        configureWheel(yearWheel);
        configureWheel(monthWheel);
        configureWheel(dayWheel);
    }

    /**
     * 配置WhelView
     *
     * @param wheelView
     */
    private void configureWheel(WheelView wheelView) {
        wheelView.setCyclic(cyclic);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter(textColorCenter);
        wheelView.setDividerColor(dividerColor);
        wheelView.setLineSpacingMultiplier(lineSpacing);
        wheelView.setDividerType(dividerType);
        wheelView.isCenterLabel(centerLabel);
        wheelView.setTextSize(contentTextSize);
        wheelView.setBackgroundColor(bgColor);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wheelView.getLayoutParams();
        // Each wheel takes a third of the screen width, truncated; a 1080 px screen gives 360 px
        // per wheel.
        layoutParams.width = (int) (getScreenWidth(wheelView.getContext()) / 3f);
        wheelView.setLayoutParams(layoutParams);
    }

    /**
     * Display.getSize reports the area available to apps in pixels, read here through the
     * application context.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        return width;
    }

    /**
     * Maps index i to the text of minValue + i, covering minValue to maxValue inclusive.
     */
    private class AgeWheelAdapter implements WheelAdapter<String> {
        private static final int DEFAULT_MIN_VALUE = 0;
        public static final int DEFAULT_MAX_VALUE = 9;

        private int minValue;
        private int maxValue;

        /**
         * Without arguments the wheel shows 0 to 9.
         */
        public AgeWheelAdapter() {
            this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
        }

        public AgeWheelAdapter(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public String getItem(int index) {
            // An index outside 0..count-1 shows "0" instead of throwing.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return String.valueOf(value);
            }
            return "0";
        }

        @Override
        public int getItemsCount() {
            // Inclusive count: 0..150 gives 151, 0..11 gives 12.
            return maxValue - minValue + 1;
        }

        @Override
        public int indexOf(String o) {
            try {
                // Spaces are removed before parsing; with minValue 0, "25" gives index 25, and
                // anything unparsable gives -1.
                return Integer.valueOf(o.replace(" ", "")) - minValue;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * item is an age in years; 14 or more shows years only, 1 to 13 adds months, and 0 or less
     * shows all three rows, matching convertToAgeView.
     */
    private void updateRowVisibility(int item) {
        // Rows are looked up again on every call rather than cached.
        View monthRowView = findViewById(R.id.monthRL);
        View dayRowView = findViewById(R.id.dayRL);
        if (item >= 14) {
            monthRowView.setVisibility(View.GONE);
            dayRowView.setVisibility(View.GONE);
        } else if (item >= 1) {
            monthRowView.setVisibility(View.VISIBLE);
            dayRowView.setVisibility(View.GONE);
        } else {
            monthRowView.setVisibility(View.VISIBLE);
            dayRowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any tag other than SUBMIT_TAG, cancel included, skips returnData and only dismisses.
        String tag = (String) v.getTag();
        if (tag.equals(SUBMIT_TAG)) {
            returnData();
        }
        // Dismissal comes after returnData, so the listener runs while the picker is still
        // showing.
        dismiss();
        // Reports the click to the SensorsData auto-track SDK, paired with the
        // @SensorsDataInstrumented annotation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * getCurrentItem returns indexes. The year index is offset by minAge; month and day indexes
     * equal their values because those adapters start at 0. Month and day are read even when
     * their rows are hidden.
     */
    public void returnData() {
        if (onAgeSelectListener != null) {
            // Example: minAge 0 with year index 25, month 3 and day 0 reports (25, 3, 0).
            try {
                onAgeSelectListener.onTimeSelect(
                        yearWheel.getCurrentItem() + minAge,
                        monthWheel.getCurrentItem(),
                        dayWheel.getCurrentItem(),
                        clickView);
            } catch (Exception e) {
                // Exceptions thrown by the listener are logged and swallowed, so onClick still
                // reaches dismiss.
                Log.e("AgeView", "returnData error", e);
            }
        }
    }

    @Override
    public boolean isDialog() {
        // Returns the Builder's isDialog flag, false unless set.
        return isDialogMode;
    }

    /**
     * All settings besides the constructor arguments have defaults, so build() can be called
     * directly after construction.
     */
    public static class Builder {
        private OnAgeSelectListener onAgeSelectListener;
        private Context context;

        /**
         * year should lie within minRange..maxRange, month within 0..11 and day within 0..30, the
         * ranges of the three wheels.
         */
        private int year, month, day;
        //以下所有字段 PickerView控件均有默认设置，如果无特殊要求可以不调用
        private int gravity = Gravity.CENTER;
        private int textColorOut = 0xFFA8A8A8;
        private int textColorCenter = 0xFF2A2A2A;
        /**
         * Defaults to zero, which configureWheel passes to the wheels unchanged.
         */
        private int dividerColor;

        private WheelView.DividerType dividerType;
        /**
         * Matches the default layout, and is inflated through this field only when setLayoutRes
         * also supplies a CustomListener.
         */
        private int layoutRes = R.layout.view_age_picker_view;
        private boolean[] types = new boolean[]{true, true, true, true, true, true};
        private String submitText;//确定按钮文字
        private String cancelText;//取消按钮文字
        private String titleText;//标题文字
        private int submitColor;//确定按钮文字颜色
        private int cancelColor;//取消按钮文字颜色
        private int titleColor;//标题文字颜色
        private int bgColor;//滚轮背景颜色  0x00FFFFFF 全透明
        private int titleBgColor;//标题背景颜色
        /**
         * Copied into mPickerOptions.outSideColor by the picker's constructor.
         */
        private int backgroundId;//遮罩颜色
        public ViewGroup decorView;//显示的Activity中的视图容器
        private int titleSize = 18;//标题文字大小
        private int contentSize = 18;//内容文字大小
        private int subCalSize = 17;//确定取消文字大小

        private boolean cyclic = false; //是否循环滚动
        private int minRange = 0;
        private int maxRange = 150;
        private Calendar rangeStartDate, rangeEndDate;//起始终止年月日设定
        private Calendar date;
        private boolean outSideCancelable = true;
        private boolean centerLabel = false;  //是否只显示中间的label , 默认每个item都显示
        private CustomListener customListener;

        private float lineSpacingMultiplier = 1.6F;
        private boolean isDialog;

        /**
         * year, month and day become the initial selection.
         */
        public Builder(Context context, int year, int month, int day, OnAgeSelectListener listener) {
            this.context = context;
            this.onAgeSelectListener = listener;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * 根据年月日显示隐藏
         */
        public Builder setType(boolean[] type) {
            this.types = type;
            return this;
        }


        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            this.submitText = textContentConfirm;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }


        public Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setBgColor(int bgColorWheel) {
            this.bgColor = bgColorWheel;
            return this;
        }

        public Builder setTitleBgColor(int bgColorTitle) {
            this.titleBgColor = bgColorTitle;
            return this;
        }

        public Builder setTitleColor(int textColorTitle) {
            this.titleColor = textColorTitle;
            return this;
        }


        public Builder setSubCalSize(int textSizeSubmitCancel) {
            this.subCalSize = textSizeSubmitCancel;
            return this;
        }

        public Builder setTitleSize(int textSizeTitle) {
            this.titleSize = textSizeTitle;
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            this.contentSize = textSizeContent;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * A non-null listener switches setupViews to the custom-layout branch.
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * 设置最小，最大年龄
         */
        public Builder setRange(int minAge, int maxAge) {
            this.minRange = minAge;
            this.maxRange = maxAge;
            return this;
        }

        /**
         * 设置起始终止日期
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.rangeStartDate = startDate;
            this.rangeEndDate = endDate;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 设置分隔线的类型
         * 详情请调用 {@link WheelView#setDividerType}
         */
        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }


        /**
         * 设置选项的文字的颜色
         */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * 设置分割线之外的文字的颜色
         */
        public Builder setTextColorOut(int dividerColor) {
            this.textColorOut = dividerColor;
            return this;
        }

        /**
         * 设置是否循环滚动
         *
         * @param cyclic 是否循环
         */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }


        /**
         * 点击外部是否关闭 true:可以关闭 false:不可以关闭
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * 设置是否只显示中间选中项的label文字，false则每项item全部都带有label
         */
        public Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        /**
         * 设置遮罩颜色id
         */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /**
         * The picker's constructor inflates and styles its views at once, so changes made to this
         * builder afterwards have no effect on it.
         */
        public AgePickerView build() {
            return new AgePickerView(this);
        }
    }

    /**
     * Values are counts of years, months and days.
     */
    public interface OnAgeSelectListener {
        /**
         * v is the inherited clickView at the time of submit.
         */
        void onTimeSelect(int year, int month, int day, View v);
    }
}
