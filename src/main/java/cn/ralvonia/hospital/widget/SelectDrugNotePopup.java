/*
 * Shows a drop-down filter where the user enters an optional price range and an optional
 * drug-count range, pre-filled from a UseMedicinalListRequestModel. Focus changes on the four
 * input boxes recompute the matching range into moneyInfo or numInfo and show either a summary tip
 * or an error view, while selectedType records which pair is being edited. A text watcher caps
 * each box at maxValue. Tapping sureTV re-validates both ranges; only when both pass and a
 * listener and model are set does it write the four strings back into the model, call the listener
 * and dismiss.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SelectDrugNoteInfo;
import cn.ralvonia.hospital.model.UseMedicinalListRequestModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.ValueUtils;

import java.math.BigDecimal;

/**
 * 用药提示筛选
 */
public class SelectDrugNotePopup extends PopupWindow {
    /**
     * Upper cap enforced by the text watchers: any whole number typed above 1000000 is replaced by
     * 1000000.
     */
    private final long maxValue = 1000000;
    private final String typeMoney = "1";
    private final String typeNum = "2";
    private final String typeNone = "0";
    private Activity activity;
    @BindView(R.id.lowestMoneyET)
    public EditText lowestMoneyET;
    @BindView(R.id.highestMoneyET)
    public EditText highestMoneyET;
    @BindView(R.id.lowestNumET)
    public EditText lowestNumET;
    @BindView(R.id.highestNumET)
    public EditText highestNumET;
    @BindView(R.id.errorNumTipTV)
    public TextView errorNumTipTV;
    @BindView(R.id.errorMoneyTipTV)
    public TextView errorMoneyTipTV;
    @BindView(R.id.prescriptionMoneyTipTV)
    public TextView prescriptionMoneyTipTV;
    @BindView(R.id.drugNumTipTV)
    public TextView drugNumTipTV;
    @BindView(R.id.resetTV)
    public TextView resetTV;
    @BindView(R.id.sureTV)
    public TextView sureTV;
    @BindView(R.id.outSideView)
    public View outSideView;

    private ConfirmListener listener;
    private UseMedicinalListRequestModel requestModel;

    /**
     * Which range pair has focus: typeMoney or typeNum while a box of that pair is focused,
     * typeNone after it loses focus; sureTV uses it to pick the tip color.
     */
    private String selectedType = typeNone;


    /**
     * Last computed results for each pair; they stay null until the first recompute, and a null
     * result counts as passing on confirm.
     */
    private SelectDrugNoteInfo moneyInfo;
    private SelectDrugNoteInfo numInfo;

    public SelectDrugNotePopup(Activity activity, UseMedicinalListRequestModel requestModel) {
        super(activity);
        setAnimationStyle(R.style.select_drug_popup_anim_style);
        this.activity = activity;
        this.requestModel = requestModel;
        initView();
    }

    private void initView() {
        if (activity == null) {
            dismiss();
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_select_drug_note, null);
        // Binding must come before the listener and watcher setup below, which dereference the
        // bound EditTexts.
        ButterKnife.bind(this, view);
        setContentView(view);
        // A transparent but non-null background, together with outside-touchable and focusable,
        // lets a touch outside the window or the Back key dismiss it; focusable also lets the
        // EditTexts take keyboard input.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        bindFocusListeners();
        addMaxLimitWatchers(lowestMoneyET, highestMoneyET, lowestNumET, highestNumET);
        // Filling the boxes runs the max-limit watchers added just above. The tips are then set to
        // the unrestricted text even when the model held values, and stay that way until a focus
        // change or setRequestModel recomputes them.
        fillFromModel();
        prescriptionMoneyTipTV.setText("不限");
        drugNumTipTV.setText("不限");

    }

    private void bindFocusListeners() {
        // Both boxes of a pair route to the same handler, so focus moving in either one re-reads
        // and re-validates the whole pair.
        lowestMoneyET.setOnFocusChangeListener((v, f) -> onLowestMoneyFocusChanged(v, f));
        highestMoneyET.setOnFocusChangeListener((v, f) -> onHighestMoneyFocusChanged(v, f));
        lowestNumET.setOnFocusChangeListener((v, f) -> onLowestNumFocusChanged(v, f));
        highestNumET.setOnFocusChangeListener((v, f) -> onHighestNumFocusChanged(v, f));
    }

    private void fillFromModel() {
        // With no model the boxes keep their current text; each box is checked for null before
        // being filled.
        UseMedicinalListRequestModel m = requestModel;
        if (m == null) {
            return;
        }
        if (lowestMoneyET != null) lowestMoneyET.setText(ValueUtils.nullToEmpty(m.getPriceMin()));
        if (highestMoneyET != null) highestMoneyET.setText(ValueUtils.nullToEmpty(m.getPriceMax()));
        if (lowestNumET != null) lowestNumET.setText(ValueUtils.nullToEmpty(m.getAmountMin()));
        if (highestNumET != null) highestNumET.setText(ValueUtils.nullToEmpty(m.getAmountMax()));
    }

    // 金额变化
    private void onMoneyFocusChanged(boolean onFocus) {
        // Gaining focus marks money as the active pair and shows the tip in the focused color;
        // losing focus resets to typeNone and uses the unfocused color.
        selectedType = onFocus ? typeMoney : typeNone;
        updateMoneyInfo(onFocus);
    }

    private void updateMoneyInfo(boolean show) {
        String lowestMoney = lowestMoneyET.getText().toString().trim();
        String highestMoney = highestMoneyET.getText().toString().trim();
        moneyInfo = buildConformanceInfo(lowestMoney, highestMoney, true);
        showConformance(show, moneyInfo, prescriptionMoneyTipTV, errorMoneyTipTV);
    }

    /**
     * Builds the result for one pair from its trimmed texts, choosing among four cases. Both empty
     * passes as unrestricted. Only lowest, e.g. "50" for money, passes as "50元以上". Only highest,
     * e.g. "8" for count, passes as "8个以下". Both set passes only when highest is not below lowest.
     * Text that BigDecimal cannot parse, such as ".", throws and is caught, so a new
     * SelectDrugNoteInfo with none of its fields set here is returned.
     */
    private SelectDrugNoteInfo buildConformanceInfo(String lowest, String highest, boolean isMoney) {
        try {
            SelectDrugNoteInfo info = new SelectDrugNoteInfo();
            info.setLowestNum(lowest);
            info.setHighestNum(highest);
            if (TextUtils.isEmpty(lowest) && TextUtils.isEmpty(highest)) {
                info.setConformance(true);
                info.setConformanceStr("不限");
            } else if (!TextUtils.isEmpty(lowest) && TextUtils.isEmpty(highest)) {
                BigDecimal lowDec = new BigDecimal(lowest);
                info.setConformance(true);
                info.setConformanceStr(lowDec.toString() + (isMoney ? "元" : "个") + "以上");
            } else if (TextUtils.isEmpty(lowest) && !TextUtils.isEmpty(highest)) {
                BigDecimal highDec = new BigDecimal(highest);
                info.setConformance(true);
                info.setConformanceStr(highDec.toString() + (isMoney ? "元" : "个") + "以下");
            } else {
                BigDecimal lowDec = new BigDecimal(lowest);
                BigDecimal highDec = new BigDecimal(highest);
                // Accepts highest greater than or equal to lowest. BigDecimal.compareTo ignores
                // scale, so "5" and "5.0" count as equal, while "100" and "20" fail and the text
                // still reads "100-20元".
                info.setConformance(highDec.compareTo(lowDec) == 1 || highDec.compareTo(lowDec) == 0);
                info.setConformanceStr(lowDec.toString() + "-" + highDec.toString() + (isMoney ? "元" : "个"));
            }
            return info;
        } catch (Exception e) {
            return new SelectDrugNoteInfo();
        }
    }

    // 数量变化
    private void onNumFocusChanged(boolean onFocus) {
        selectedType = onFocus ? typeNum : typeNone;
        updateNumInfo(onFocus);
    }

    private void updateNumInfo(boolean show) {
        String lowestDrugNum = lowestNumET.getText().toString().trim();
        String highestDrugNum = highestNumET.getText().toString().trim();
        numInfo = buildConformanceInfo(lowestDrugNum, highestDrugNum, false);
        showConformance(show, numInfo, drugNumTipTV, errorNumTipTV);
    }

    /**
     * A passing result with non-empty text shows the tip and hides the error, colored color_cc
     * while focused and color_ff9b06 otherwise. A failing result shows the error and clears and
     * hides the tip. A null result, or a passing one with empty text, leaves both views as they
     * were.
     */
    private void showConformance(boolean hasFocus, SelectDrugNoteInfo info, TextView tip, TextView err) {
        if (info != null && info.isConformance() &&
            !TextUtils.isEmpty(info.getConformanceStr())) {
            tip.setVisibility(View.VISIBLE);
            err.setVisibility(View.GONE);
            tip.setText(info.getConformanceStr());
            tip.setTextSize(13);
            if (hasFocus) {
                tip.setTextColor(ContextCompat.getColor(activity, R.color.color_cc));
            } else {
                tip.setTextColor(ContextCompat.getColor(activity, R.color.color_ff9b06));
            }
        } else if (info != null && !info.isConformance()) {
            err.setVisibility(View.VISIBLE);
            tip.setText("");
            tip.setVisibility(View.GONE);
        }
    }

    private void onLowestMoneyFocusChanged(View v, boolean f) {
        onMoneyFocusChanged(f);
    }

    private void onHighestMoneyFocusChanged(View v, boolean f) {
        onMoneyFocusChanged(f);
    }

    private void onLowestNumFocusChanged(View v, boolean f) {
        onNumFocusChanged(f);
    }

    private void onHighestNumFocusChanged(View v, boolean f) {
        onNumFocusChanged(f);
    }

    /**
     * Each watcher parses the whole text as a long; a value above maxValue, e.g. "1000001", is
     * replaced by "1000000" and the cursor is moved to the end. Text that does not parse as a
     * long, such as "12.5" or a number past the long range, throws and is ignored, so it is left
     * uncapped. The replacement re-enters the watcher, but the new value equals maxValue, so it
     * stops there.
     */
    private void addMaxLimitWatchers(EditText... editTexts) {
        for (EditText et : editTexts) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            if (Long.parseLong(s.toString()) > maxValue) {
                                et.setText(String.valueOf(maxValue));
                                et.setSelection(et.getText().toString().trim().length());
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @OnClick({R.id.outSideView, R.id.resetTV, R.id.sureTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.outSideView:
                // Clearing focus first fires the focused box's listener, which resets selectedType
                // and recomputes that pair before the window closes.
                clearAllFocus();
                dismiss();
                break;
            case R.id.resetTV:
                // Clearing the texts does not recompute anything by itself, so both pairs are
                // recomputed in unfocused mode after focus is cleared, showing the unrestricted
                // tip.
                lowestMoneyET.setText("");
                highestMoneyET.setText("");
                lowestNumET.setText("");
                highestNumET.setText("");
                clearAllFocus();
                updateMoneyInfo(false);
                updateNumInfo(false);
                break;
            case R.id.sureTV:
                // Typing alone never updates moneyInfo or numInfo, since only focus changes do, so
                // both pairs are recomputed from the current text here.
                String lowestMoney = lowestMoneyET.getText().toString().trim();
                String highestMoney = highestMoneyET.getText().toString().trim();
                String lowestDrugNum = lowestNumET.getText().toString().trim();
                String highestDrugNum = highestNumET.getText().toString().trim();

                moneyInfo = buildConformanceInfo(lowestMoney, highestMoney, true);
                numInfo = buildConformanceInfo(lowestDrugNum, highestDrugNum, false);

                // Only the pair named by selectedType gets the focused tip color.
                showConformance(typeMoney.equals(selectedType), moneyInfo, prescriptionMoneyTipTV, errorMoneyTipTV);
                showConformance(typeNum.equals(selectedType), numInfo, drugNumTipTV, errorNumTipTV);

                // Confirm proceeds only when both pairs pass; otherwise the error views stay up
                // and the popup stays open. Without a listener or a model, nothing is written and
                // the popup also stays open.
                if (moneyInfo == null || moneyInfo.isConformance()) {
                    if (numInfo == null || numInfo.isConformance()) {
                        if (listener != null && requestModel != null) {

                            // The trimmed strings, possibly empty, are written into the same model
                            // object held in requestModel, so the caller sees the change on the
                            // instance it passed in.
                            requestModel.setAmountMax(highestDrugNum);
                            requestModel.setAmountMin(lowestDrugNum);
                            requestModel.setPriceMax(highestMoney);
                            requestModel.setPriceMin(lowestMoney);
                            listener.onConfirm(requestModel);
                            clearAllFocus();
                            dismiss();
                        }
                    }
                }
                break;
        }
        // Every click reaching this method is reported to the analytics helper, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void clearAllFocus() {
        // clearFocus on a box without focus does nothing, so only the focused box's listener
        // fires.
        lowestMoneyET.clearFocus();
        highestMoneyET.clearFocus();
        lowestNumET.clearFocus();
        highestNumET.clearFocus();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the updated request model once both ranges pass on confirm.
     */
    public interface ConfirmListener {
        void onConfirm(UseMedicinalListRequestModel model);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height is set to the space between the anchor's bottom on
        // screen and the display bottom; e.g. a 1920-pixel display and an anchor bottom at 400
        // give 1520. On older versions the height stays as set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Replaces the model, refills the boxes and recomputes both pairs in unfocused mode; the null
     * checks skip any pair whose views are not bound.
     */
    public void setRequestModel(UseMedicinalListRequestModel model) {
        this.requestModel = model;
        fillFromModel();
        if (lowestMoneyET != null && highestMoneyET != null && prescriptionMoneyTipTV != null && errorMoneyTipTV != null) {
            updateMoneyInfo(false);
        }
        if (lowestNumET != null && highestNumET != null && drugNumTipTV != null && errorNumTipTV != null) {
            updateNumInfo(false);
        }
    }

    /**
     * This calls the three-argument showAsDropDown, which does not pass through the one-argument
     * override above, so the height is not recomputed here.
     */
    public void showDropDownAt(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }
}
