/*
 * Bottom picker with two wheels for choosing a dose from fixed value lists: a left list of amounts
 * and a right list of counts. A Builder collects styling, the starting index for each wheel and a
 * selection listener, and the constructor copies them, sets up the base picker options and builds
 * the layout. Confirming hands the two wheel positions to the listener; either button then closes
 * the picker. MedicinePickerUtils turns a stored dose string back into the two starting indices,
 * so the Builder can reopen the picker on a saved choice.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.MedicineChooseWheelAdapter;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.view.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MedicineChoosePickerView extends BasePickerView implements View.OnClickListener {
    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";

    /**
     * Values shown on the left wheel; convertToIndex binary-searches this array, so it must stay
     * in ascending string order.
     */
    public static final String[] leftArray = {"0.5", "1", "2", "3"};
    /**
     * Values shown on the right wheel; it must also stay in ascending string order for the binary
     * search in convertToIndex.
     */
    public static final String[] rightArray = {"1", "2", "3", "4", "6", "9"};

    private OnMedicineChooseSelectListener listener;
    private int gravity;
    private boolean[] typeFlags;
    private String submitText;
    private String cancelText;
    private String titleText;
    private int submitColor;
    private int cancelColor;
    private int titleColor;
    private int bgColor;
    private int titleBgColor;
    private int subCalSize;
    private int titleSize;
    private int contentSize;
    private boolean cyclic;
    private int textColorCenter;
    private int textColorOut;
    private boolean centerLabel;
    private boolean outSideCancelable;
    private WheelView leftWheel;
    private WheelView rightWheel;
    private Button submitButton;
    private Button cancelButton;
    private TextView titleView;
    private int layoutRes;
    private CustomListener customListener;
    private float lineSpacing;
    private int defaultButtonTextColor;
    private int defaultTitleBgColor;
    private int defaultTitleTextColor;
    private int dividerColor;
    private boolean dialogEnabled;
    private WheelView.DividerType dividerType;
    private int backgroundId;
    private int minYear;
    private int maxYear;

    /**
     * Starting positions of the two wheels, as indices into leftArray and rightArray.
     */
    private int leftIndex;
    private int rightIndex;

    /**
     * Fixed defaults are set first and most are then replaced by the builder values; the three
     * default colours are used later whenever a builder colour is 0.
     */
    public MedicineChoosePickerView(Builder builder) {
        super(builder.context);
        gravity = 17;
        lineSpacing = 1.6f;
        defaultButtonTextColor = 0xff057dff;
        defaultTitleBgColor = 0xfff5f5f5;
        defaultTitleTextColor = 0xff000000;
        this.listener = builder.listener;
        this.gravity = builder.gravity;
        this.typeFlags = builder.typeFlags;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.submitColor = builder.submitColor;
        this.cancelColor = builder.cancelColor;
        this.titleColor = builder.titleColor;
        this.bgColor = builder.bgColor;
        this.titleBgColor = builder.titleBgColor;
        this.subCalSize = builder.subCalSize;
        this.titleSize = builder.titleSize;
        this.contentSize = builder.contentSize;
        this.cyclic = builder.cyclic;
        this.centerLabel = builder.centerLabel;
        this.outSideCancelable = builder.outSideCancelable;
        this.textColorCenter = builder.textColorCenter;
        this.textColorOut = builder.textColorOut;
        this.dividerColor = builder.dividerColor;
        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
        this.lineSpacing = builder.lineSpacingMultiplier;
        this.dialogEnabled = builder.dialogEnabled;
        this.dividerType = builder.dividerType;
        this.backgroundId = builder.backgroundId;
        this.minYear = builder.minYear;
        this.maxYear = builder.maxYear;

        this.leftIndex = builder.leftIndex;
        this.rightIndex = builder.rightIndex;

        // Only the decor view, outside colour and outside-cancel flag reach the base picker
        // through these options.
        mPickerOptions = new PickerOptions(1);
        mPickerOptions.decorView = builder.decorView;
        mPickerOptions.outSideColor = builder.backgroundId;
        mPickerOptions.cancelable = builder.outSideCancelable;
        initLayout(builder.context);
    }

    /**
     * The base-class setup calls run first; both layouts below are inflated into contentContainer.
     * When a custom listener is given, the custom layout must still contain views with the ids
     * year and month, because both wheels are looked up after either branch.
     */
    private void initLayout(Context context) {
        initViews();
        setDialogOutSideCancelable();
        initAnim();
        initEvents();
        if (customListener == null) {
            LayoutInflater.from(context).inflate(R.layout.chinese_medicie_picker_view, contentContainer);

            titleView = (TextView) findViewById(R.id.tvTitle);
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);

            submitButton.setTag(SUBMIT_TAG);
            cancelButton.setTag(CANCEL_TAG);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            // Empty or null texts fall back to the library's string resources; a colour of 0 falls
            // back to the defaults set in the constructor.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(R.string.pickerview_submit) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);

            submitButton.setTextColor(submitColor == 0 ? defaultButtonTextColor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? defaultButtonTextColor : cancelColor);
            titleView.setTextColor(titleColor == 0 ? defaultTitleTextColor : titleColor);
            submitButton.setTextSize(subCalSize);
            cancelButton.setTextSize(subCalSize);
            titleView.setTextSize(titleSize);

            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rv_topbar);
            titleLayout.setBackgroundColor(titleBgColor == 0 ? defaultTitleBgColor : titleBgColor);

        } else {
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer)); //添加布局
        }
        if (bgColor != 0) {
            contentContainer.setBackgroundColor(bgColor);
        }

        leftWheel = (WheelView) findViewById(R.id.year);
        MedicineChooseWheelAdapter yearAdapter = new MedicineChooseWheelAdapter(leftArray);
        leftWheel.setAdapter(yearAdapter);
        // setCurrentItem takes an index, so a leftIndex of 2 shows "2" and a rightIndex of 4 shows
        // "6".
        leftWheel.setCurrentItem(leftIndex);//初始化时显示的数据
        leftWheel.setGravity(gravity);
        // This white divider is replaced when configureWheel runs below and applies dividerColor.
        leftWheel.setDividerColor(0xFFFFFFFF);
        rightWheel = (WheelView) findViewById(R.id.month);
        MedicineChooseWheelAdapter monthAdapter = new MedicineChooseWheelAdapter(rightArray);
        rightWheel.setAdapter(monthAdapter);
        rightWheel.setCurrentItem(rightIndex);
        rightWheel.setGravity(gravity);
        rightWheel.setDividerColor(0xFFFFFFFF);

        configureWheel(leftWheel);
        configureWheel(rightWheel);
    }

    /**
     * Applies the shared styling to a wheel, overriding any divider colour set earlier.
     */
    private void configureWheel(final WheelView wheelView) {
        wheelView.setCyclic(cyclic);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter(textColorCenter);
        wheelView.setDividerColor(dividerColor);
        wheelView.setLineSpacingMultiplier(lineSpacing);
        wheelView.setDividerType(dividerType);
        wheelView.isCenterLabel(centerLabel);
        wheelView.setTextSize(contentSize);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the default layout tags its buttons; the submit tag returns the wheel positions
        // before closing, and any other tag just closes.
        String tag = (String) v.getTag();
        if (tag.equals(SUBMIT_TAG)) {
            returnData();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes the selected indices, not the strings, so the receiver must map them through
     * leftArray and rightArray. Any exception the listener throws is logged and not passed on.
     */
    public void returnData() {
        if (listener != null) {
            try {
                listener.onTimeSelect(leftWheel.getCurrentItem(), rightWheel.getCurrentItem(), clickView);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public boolean isDialog() {
        return dialogEnabled;
    }

    /**
     * Holds picker settings until build(); leftValue and rightValue in its constructor are wheel
     * indices, not dose values.
     */
    public static class Builder {
        private Context context;
        private OnMedicineChooseSelectListener listener;
        public ViewGroup decorView;
        private int leftIndex;
        private int rightIndex;

        /**
         * Defaults used when no setter is called: centred text, 17 sp buttons, 18 sp title and
         * content, and a 1.6 line spacing multiplier.
         */
        private boolean[] typeFlags = {true, true, true, true, true, true};
        private int gravity = Gravity.CENTER;
        private int textColorOut = 0xffa8a8a8;
        private int textColorCenter = 0xff2a2a2a;
        private int dividerColor;
        private int subCalSize = 17;
        private int titleSize = 18;
        private int contentSize = 18;
        private boolean cyclic = false;
        private boolean outSideCancelable = true;
        private boolean centerLabel = true;
        private float lineSpacingMultiplier = 1.6f;
        private Calendar date;
        private Calendar rangeStart;
        private Calendar rangeEnd;
        private CustomListener customListener;
        private int layoutRes = R.layout.chinese_medicie_picker_view;
        private String submitText;
        private String cancelText;
        private String titleText;
        private int submitColor;
        private int cancelColor;
        private int titleColor;
        private int bgColor;
        private int titleBgColor;
        private int backgroundId;
        private WheelView.DividerType dividerType;
        private int minYear;
        private int maxYear;
        private boolean dialogEnabled;

        public Builder(Context context, int leftValue, int rightValue, OnMedicineChooseSelectListener listener) {
            this.context = context;
            this.listener = listener;
            this.leftIndex = leftValue;
            this.rightIndex = rightValue;
        }

        public Builder setType(boolean[] type) {
            this.typeFlags = type;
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
            this.dialogEnabled = isDialog;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }

        public Builder setTitleText(String textTitle) {
            this.titleText = textTitle;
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

        public Builder setBgColor(int bgColorTimePicker) {
            this.bgColor = bgColorTimePicker;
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
         * A non-null listener makes the view inflate res instead of the default layout and hands
         * it the inflated view for wiring.
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.minYear = startYear;
            this.maxYear = endYear;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.rangeStart = startDate;
            this.rangeEnd = endDate;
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

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * Passed to the base picker as its cancelable option.
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        public MedicineChoosePickerView build() {
            return new MedicineChoosePickerView(this);
        }
    }

    public interface OnMedicineChooseSelectListener {
        /**
         * Receives the left and right wheel indices and the view the base picker recorded as
         * clicked.
         */
        void onTimeSelect(int leftValue, int rightValue, View v);
    }

    public static class MedicinePickerUtils {
        /**
         * Matches positive numbers: a run starting with 1 to 9 with an optional decimal part, or a
         * value like 0.5 with a nonzero digit after the point.
         */
        public static String rex = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";

        public static Pattern pattern = Pattern.compile(rex);

        /**
         * Fills indexs with the left and right indices for valueStr. An empty or null string gives
         * 1 and 1, which select "1" and "2".
         */
        public static void convertToIndex(String valueStr, @NonNull int[] indexs) {

            if (TextUtils.isEmpty(valueStr)) {
                indexs[0] = 1;
                indexs[1] = 1;
                return;
            }

            Matcher m = pattern.matcher(valueStr);
            LogUtils.i("匹配的字符串=" + valueStr);
            List<String> results = new ArrayList<>();
            // Every match is collected in order; for "2 x 10 x 3" the matches are "2", "10" and
            // "3".
            while (m.find()) {
                results.add(m.group());
                LogUtils.i("匹配=" + m.group());
            }
            // The first match is looked up on the left and the third on the right, while the
            // second is skipped. From the example, indexs becomes 2 and 2. With fewer than three
            // matches indexs is left unchanged, and a match missing from its array gives a
            // negative result from binarySearch.
            if (results.size() >= 3) {
                indexs[0] = Arrays.binarySearch(leftArray, results.get(0));
                indexs[1] = Arrays.binarySearch(rightArray, results.get(2));
            }
        }
    }
}
