/*
 * Shows a bottom picker with two wheels, one built from a year range and one from half-month
 * slots, and reports the chosen wheel positions to a listener. Builder collects every setting, and
 * build() hands it to the constructor. The constructor copies the settings into fields, fills the
 * base class's PickerOptions, then calls setupContent to inflate the layout and configure the
 * wheels. Tapping submit calls returnData before dismissing, while cancel only dismisses. The
 * listener receives adapter positions, not calendar values, so the caller maps them back using the
 * same range it gave the Builder.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.HalfMonthWheelAdapter;
import cn.ralvonia.hospital.adapter.YearWheelAdapter;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.view.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class HalfMonthPickerView extends BasePickerView implements View.OnClickListener {
    /**
     * onClick tells the two buttons apart by these tags instead of by view ids.
     */
    private static final String submitTag = "submit";
    private static final String cancelTag = "cancel";
    private OnHalfMonthSelectListener listener;

    //顶部标题
    private TextView titleView;
    private Button submitButton, cancelButton;

    //转轮
    private WheelView yearWheel;
    private WheelView monthWheel;

    private String titleText, submitText, cancelText;
    private int textColorCenter, textColorOut, dividerColor, backgroundId;
    private int bgColor, submitColor, cancelColor, titleColor, titleBgColor, subCalSize, titleSize, contentSize;
    private WheelView.DividerType dividerType;
    private CustomListener customListener;
    private boolean[] types;
    private boolean cyclic;

    private boolean centerLabel;
    private int gravity = Gravity.CENTER;

    private float lineSpacing = 1.6F;
    private boolean outSideCancelable;
    private boolean isDialog;
    /**
     * The year range goes unchanged to YearWheelAdapter; both ends stay 0 unless Builder.setRange
     * is called.
     */
    private int rangeStart;
    private int rangeEnd;
    /**
     * Initial wheel positions from the Builder constructor, applied with setCurrentItem, so they
     * are indices into each adapter rather than years or months.
     */
    private int yearIndex;
    private int monthIndex;

    //默认颜色
    private int defaultButtonColor = 0xFF057DFF;
    private int defaultTitleBgColor = 0xFFF5F5F5;
    private int defaultTitleColor = 0xFF000000;

    private int layoutRes;

    public HalfMonthPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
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
        subCalSize = builder.subCalSize;
        titleSize = builder.titleSize;
        contentSize = builder.contentSize;
        cyclic = builder.cyclic;
        centerLabel = builder.centerLabel;
        outSideCancelable = builder.outSideCancelable;
        textColorCenter = builder.textColorCenter;
        textColorOut = builder.textColorOut;
        dividerColor = builder.dividerColor;
        customListener = builder.customListener;
        layoutRes = builder.layoutRes;
        lineSpacing = builder.lineSpacing;
        isDialog = builder.isDialog;
        dividerType = builder.dividerType;
        backgroundId = builder.backgroundId;

        //年份范围
        rangeStart = builder.rangeStart;
        rangeEnd = builder.rangeEnd;

        //默认的时间
        yearIndex = builder.yearIndex;
        monthIndex = builder.monthIndex;

        // The base class reads its decor view, outside colour and cancelability from
        // mPickerOptions, so these are filled in before setupContent calls the base-class set-up
        // methods; backgroundId is stored here as the outside colour.
        mPickerOptions = new PickerOptions(1);
        mPickerOptions.decorView = builder.decorView;
        mPickerOptions.outSideColor = builder.backgroundId;
        mPickerOptions.cancelable = builder.outSideCancelable;
        setupContent(builder.context);
    }

    /**
     * Builds the content in a fixed order. The base-class views, animation and events come first,
     * so contentContainer exists. Next comes either the built-in layout with a wired title bar or
     * a custom layout handed to customListener. Last are the two wheels, looked up in whichever
     * layout was inflated.
     */
    private void setupContent(Context context) {
        initViews();
        setDialogOutSideCancelable();
        initAnim();
        initEvents();

        // With no CustomListener the built-in layout is used and the title bar is wired here; in
        // the custom branch this class registers no click handler, so the caller handles its own
        // buttons.
        if (customListener == null) {
            LayoutInflater.from(context).inflate(R.layout.view_half_month_picker_view, contentContainer);

            //顶部标题
            titleView = (TextView) findViewById(R.id.tvTitle);
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);
            // onClick compares these tags, so both are set before the click listeners are
            // attached.
            submitButton.setTag(submitTag);
            cancelButton.setTag(cancelTag);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // A null or empty text falls back to the picker library's default string resource; a
            // null or empty title becomes an empty string.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(R.string.pickerview_submit) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);

            //顶部颜色
            submitButton.setTextColor(submitColor == 0 ? defaultButtonColor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? defaultButtonColor : cancelColor);
            titleView.setTextColor(titleColor == 0 ? defaultTitleColor : titleColor);

            //顶部大小
            submitButton.setTextSize(subCalSize);
            cancelButton.setTextSize(subCalSize);
            titleView.setTextSize(titleSize);

            RelativeLayout rlTopBar = (RelativeLayout) findViewById(R.id.rv_topbar);
            rlTopBar.setBackgroundColor(titleBgColor == 0 ? defaultTitleBgColor : titleBgColor);
        } else {
            // The custom layout must still contain views with ids year and month, because the
            // wheel set-up below looks them up in it.
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer));
        }

        // ----滚轮布局
        yearWheel = (WheelView) findViewById(R.id.year);
        // yearIndex must be a valid position in the list this adapter builds from rangeStart and
        // rangeEnd.
        yearWheel.setAdapter(new YearWheelAdapter(rangeStart, rangeEnd));
        yearWheel.setCurrentItem(yearIndex);// 当前年
        yearWheel.setGravity(gravity);
        // styleWheel runs after this and sets the divider colour again from dividerColor, so that
        // later value is the one left on the wheel.
        yearWheel.setDividerColor(Color.WHITE);

        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setAdapter(new HalfMonthWheelAdapter());
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.setGravity(gravity);
        monthWheel.setDividerColor(Color.WHITE);

        // Styling comes last, so the Builder's cyclic flag, colours, spacing, divider type and
        // label mode are the final settings on both wheels.
        styleWheel(yearWheel);
        styleWheel(monthWheel);
    }

    /**
     * Applies the shared Builder settings to one wheel and sizes it to a third of the screen
     * width, e.g. a 1080 px screen gives each wheel 360 px; the cast requires the wheel's parent
     * to be a RelativeLayout, custom layouts included.
     */
    private void styleWheel(WheelView wheelView) {
        wheelView.setCyclic(cyclic);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter(textColorCenter);
        wheelView.setDividerColor(dividerColor);
        wheelView.setLineSpacingMultiplier(lineSpacing);
        wheelView.setDividerType(dividerType);
        wheelView.isCenterLabel(centerLabel);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wheelView.getLayoutParams();
        params.width = (int) (DensityUtil.screenWidth(wheelView.getContext()) / 3f);
        wheelView.setLayoutParams(params);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the submit and cancel buttons are registered with this listener here, and each
        // carries a String tag.
        String tag = (String) v.getTag();
        if (tag.equals(submitTag)) {
            // Submit reports the selection first; every other tag, cancel included, only
            // dismisses.
            returnData();
        }

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 将选中的年份和半月位置回调给监听者
     */
    public void returnData() {
        // With no listener nothing is reported. The third argument is the base class's clickView.
        // Any exception thrown by the listener is caught and logged, so onClick still goes on to
        // dismiss().
        if (listener != null) {
            try {
                listener.onTimeSelect(yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), clickView);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public boolean isDialog() {
        return isDialog;
    }

    public interface OnHalfMonthSelectListener {

        /**
         * 回调接口，获得选中的年份和半月的位置
         *
         * @param dateYear 年份滚轮的选中位置
         * @param dateMonth 半月滚轮的选中位置
         * @param v
         */
        void onTimeSelect(int dateYear, int dateMonth, View v);
    }


    /**
     * Holds every option with its default until build(); each setter returns the Builder so calls
     * can be chained.
     */
    public static class Builder {
        private Context context;
        private HalfMonthPickerView.OnHalfMonthSelectListener listener;
        private Calendar date, rangDate_start, rangDate_end;
        private String titleText, submitText, cancelText;
        /**
         * Wheel text colours have non-zero defaults, while dividerColor and backgroundId stay 0
         * unless set; unlike the title bar colours, the wheel colours are applied as given, with 0
         * not replaced.
         */
        private int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, dividerColor, backgroundId;
        private int bgColor, submitColor, cancelColor, titleColor, titleBgColor, subCalSize = 17, titleSize = 18, contentSize = 18;
        private WheelView.DividerType dividerType;
        private CustomListener customListener;
        private boolean[] types = new boolean[]{true, true, true, true, true, true};
        private boolean cyclic;
        private int gravity = Gravity.CENTER;

        private boolean centerLabel = true;
        private boolean outSideCancelable = true;
        public ViewGroup decorView;
        private float lineSpacing = 1.6F;
        private boolean isDialog;
        private int rangeStart;
        private int rangeEnd;
        private int yearIndex;
        private int monthIndex;

        /**
         * Inflated only on the custom path; the built-in path inflates view_half_month_picker_view
         * directly, whatever this field holds.
         */
        private int layoutRes = R.layout.view_half_month_picker_view;

        /**
         * The two indices are wheel positions within each adapter, and the listener is what
         * returnData reports to.
         */
        public Builder(Context context, int yearIndex, int monthIndex, HalfMonthPickerView.OnHalfMonthSelectListener listener) {
            this.context = context;
            this.listener = listener;
            this.yearIndex = yearIndex;
            this.monthIndex = monthIndex;
        }

        public HalfMonthPickerView.Builder setType(boolean[] type) {
            this.types = type;
            return this;
        }

        public HalfMonthPickerView.Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public HalfMonthPickerView.Builder setSubmitText(String textContentConfirm) {
            this.submitText = textContentConfirm;
            return this;
        }

        public HalfMonthPickerView.Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public HalfMonthPickerView.Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }

        public HalfMonthPickerView.Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }

        public HalfMonthPickerView.Builder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }

        public HalfMonthPickerView.Builder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        public HalfMonthPickerView.Builder setDecorView(ViewGroup val) {
            this.decorView = val;
            return this;
        }

        public HalfMonthPickerView.Builder setBgColor(int bgColorWheel) {
            this.bgColor = bgColorWheel;
            return this;
        }

        public HalfMonthPickerView.Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public HalfMonthPickerView.Builder setTitleColor(int textColorTitle) {
            this.titleColor = textColorTitle;
            return this;
        }

        public HalfMonthPickerView.Builder setSubCalSize(int textSizeSubmitCancel) {
            this.subCalSize = textSizeSubmitCancel;
            return this;
        }

        public HalfMonthPickerView.Builder setTitleSize(int textSizeTitle) {
            this.titleSize = textSizeTitle;
            return this;
        }

        public HalfMonthPickerView.Builder setContentSize(int textSizeContent) {
            this.contentSize = textSizeContent;
            return this;
        }

        public HalfMonthPickerView.Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Use it carefully.
         */
        public HalfMonthPickerView.Builder setLayoutRes(int res, CustomListener customListener) {
            // A non-null customListener makes setupContent inflate res and pass the inflated view
            // to it, skipping the built-in title bar and button wiring.
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * 年份范围
         */
        public HalfMonthPickerView.Builder setRange(int start, int end) {
            // Both values go unchanged to YearWheelAdapter, and yearIndex counts positions within
            // the list built from them.
            this.rangeStart = start;
            this.rangeEnd = end;
            return this;
        }

        /**
         * 日期范围
         */
        public HalfMonthPickerView.Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.rangDate_start = startDate;
            this.rangDate_end = endDate;
            return this;
        }

        /**
         * 每行之间的间距
         */
        public HalfMonthPickerView.Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacing = lineSpacingMultiplier;
            return this;
        }

        /**
         * 分割线的颜色
         */
        public HalfMonthPickerView.Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 分割线的样式
         */
        public HalfMonthPickerView.Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        /**
         * 非Dialog 模式下,设置外部(点击PickerView 以外的区域)背景色
         */
        public HalfMonthPickerView.Builder setBackgroundId(int res) {
            // Stored in PickerOptions.outSideColor, so the value is used as a colour.
            this.backgroundId = res;
            return this;
        }

        /**
         * 分割线之间的文字颜色
         */
        public HalfMonthPickerView.Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * 分割线以外的文字颜色
         */
        public HalfMonthPickerView.Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        /**
         * 是否循环滚动
         */
        public HalfMonthPickerView.Builder isCyclic(boolean cyclic) {
            // Applies to both wheels through styleWheel.
            this.cyclic = cyclic;
            return this;
        }

        /**
         * 点击外部区域是否可以取消
         */
        public HalfMonthPickerView.Builder setOutSideCancelable(boolean cancelable) {
            // Copied into the view's outSideCancelable field and into PickerOptions.cancelable.
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * 是否只显示中间的label ， 默认每个item都显示
         */
        public HalfMonthPickerView.Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        public HalfMonthPickerView build() {
            // Each call creates and inflates a new picker from the current settings, so the same
            // Builder can be changed and built again.
            return new HalfMonthPickerView(this);
        }
    }
}
