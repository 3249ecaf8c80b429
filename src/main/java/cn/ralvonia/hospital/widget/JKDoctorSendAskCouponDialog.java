/*
 * Bottom sheet that lets a doctor gift a consultation coupon for the current ask, with a validity
 * period chosen from a remotely configured list of days and one of two paid ask types (3 or 1)
 * offered in doctorAskConfigs. initViews wires every row, radio button and button to this object's
 * onClick and onCheckedChanged. It then calls refreshData, which restores the last saved days and
 * type from UserSession. The OK button runs confirmSendCoupon, then an optional confirmation
 * alert, then sendCoupon, which saves the choices, posts the request and on success hands the
 * Coupon to the subclass's onCouponSent before closing. selectedDays and validDays are shared by
 * refreshData, the days picker and the request.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.Coupon;
import cn.ralvonia.hospital.model.DoctorAskConfig;

import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.JKConfigurableDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.core.hospital.function.DefaultConfigurableListener;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.AppConfig;
import app.hospital.common.ConfigHelper;
import app.hospital.common.EventTracker;
import app.hospital.common.ValueUtils;
import app.clinic.config.util.DoctorAskConfigKt;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端赠送问诊优惠券选择弹窗
 */
public abstract class JKDoctorSendAskCouponDialog extends com.ralvonia.ui.window.BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Row containers; the two ask rows also act as tap targets that forward to their radio
     * buttons, and each is hidden when its ask type is not offered as paid.
     */
    private RelativeLayout
            couponValidDateRL,
            roundAskCouponRL,
            picAskCouponRL;
    private TextView
            couponValidDateTV,
            roundAskCouponMoneyTV,
            picAskCouponMoneyTV,
            closeTV,
            okTV;
    /**
     * Kept mutually exclusive by onCheckedChanged rather than by a radio group; whichever is
     * checked when OK is pressed decides the ask type that is sent.
     */
    private RadioButton
            roundAskRB,
            picAskRB;

    /**
     * Per-ask-type settings from the caller; only searched by type here, then read for visibility
     * and fee.
     */
    private List<DoctorAskConfig> doctorAskConfigs;
    /**
     * Allowed validity periods in days from remote AppConfig; may be null or empty, in which case
     * the saved or default value is used unchecked and the picker refuses to open.
     */
    private List<Integer> validDays;
    private String askId;
    /**
     * Validity in days that is shown, sent with the request and saved for next time; refreshData
     * sets it before any other method reads it.
     */
    private int selectedDays;

    public JKDoctorSendAskCouponDialog(@NonNull Context context, List<DoctorAskConfig> doctorAskConfigs, String askId) {
        super(context, R.style.BottomDialogStyle);
        this.doctorAskConfigs = doctorAskConfigs;
        this.askId = askId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_send_ask_coupon;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Anchored at the bottom with its own enter and exit animation; a tap outside the sheet
        // cancels it.
        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.bottomStyleAnim);

        couponValidDateRL = findViewById(R.id.couponValidDateRL);
        roundAskCouponRL = findViewById(R.id.roundAskCouponRL);
        picAskCouponRL = findViewById(R.id.picAskCouponRL);
        couponValidDateTV = findViewById(R.id.couponValidDateTV);
        roundAskCouponMoneyTV = findViewById(R.id.roundAskCouponMoneyTV);
        roundAskRB = findViewById(R.id.roundAskRB);
        picAskCouponMoneyTV = findViewById(R.id.picAskCouponMoneyTV);
        picAskRB = findViewById(R.id.picAskRB);
        closeTV = findViewById(R.id.closeTV);
        okTV = findViewById(R.id.okTV);

        // Every click and check change goes to the two handlers at the end of the class, which
        // dispatch by view id or by button identity.
        couponValidDateRL.setOnClickListener(this);
        roundAskCouponRL.setOnClickListener(this);
        picAskCouponRL.setOnClickListener(this);
        roundAskRB.setOnCheckedChangeListener(this);
        picAskRB.setOnCheckedChangeListener(this);
        closeTV.setOnClickListener(this);
        okTV.setOnClickListener(this);

        // Must run after all views are found, because it writes straight into the text views and
        // radio buttons.
        refreshData();
    }

    /**
     * 优惠券发送成功回调
     */
    public abstract void onCouponSent(Coupon coupon);


    /**
     * 刷新界面数据
     */
    private void refreshData() {
        //优惠券可选的有效时间
        AppConfig appConfig = RemoteConstantFactory.getInstance().getConstant(AppConfig.class);
        // Stored for showValidDaysPicker, which maps picker positions back into this same list.
        validDays = appConfig.getAskCouponValidDaysRange();
        selectedDays = UserSession.getInstance().getSavedValidDays();
        // -1 means nothing was saved, so the default is 7 days.
        if (selectedDays == -1) { //日期假如没有选中，默认7天
            selectedDays = 7;
        }

        // Example: nothing saved and a range of [3, 15, 30]; 7 is not in the list, so the first
        // entry, 3, is chosen.
        if (validDays != null && !validDays.isEmpty()) { //假如备选日期list里面没有已经选中的日期，默认选中第一天
            boolean has = false;
            for (Integer day : validDays) {
                if (selectedDays == day) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                selectedDays = validDays.get(0);
            }
        }

        couponValidDateTV.setText(selectedDays + "天"); //显示日期

        // The saved type is reset to -1 below when its row is hidden, so a stale choice never
        // checks an option that cannot be sent.
        int savedAskType = UserSession.getInstance().getSavedAskType(); //取出缓存的问诊方式

        // A row is shown only when its config exists and isPaidAsk reports it as paid.
        DoctorAskConfig roundAskConfig = DoctorAskConfigKt.findByAskType(doctorAskConfigs, 3); //判定是否存在续问，并取得续问金额
        if (roundAskConfig != null && DoctorAskConfigKt.isPaidAsk(roundAskConfig)) {
            roundAskCouponRL.setVisibility(View.VISIBLE);
        } else {
            roundAskCouponRL.setVisibility(View.GONE);
            if (savedAskType == 3) {
                savedAskType = -1;
            }
        }

        DoctorAskConfig picAskConfig = DoctorAskConfigKt.findByAskType(doctorAskConfigs, 1); //判定是否存在图文，并取得图文金额
        if (picAskConfig != null && DoctorAskConfigKt.isPaidAsk(picAskConfig)) {
            picAskCouponRL.setVisibility(View.VISIBLE);
        } else {
            picAskCouponRL.setVisibility(View.GONE);
            if (savedAskType == 1) {
                savedAskType = -1;
            }
        }

        // Priority: the saved type if still offered, otherwise type 3, then type 1; if neither row
        // is visible nothing is checked, and OK then only shows the prompt toast.
        if (savedAskType == 3) { //设定续问选中状态
            roundAskRB.setChecked(true);
        } else if (savedAskType == 1) { //设定图文选中状态
            picAskRB.setChecked(true);
        } else { //假如没有保存值，默认优先选中续问，然后是图文
            if (roundAskCouponRL.getVisibility() == View.VISIBLE) {
                roundAskRB.setChecked(true);
            } else if (picAskCouponRL.getVisibility() == View.VISIBLE) {
                picAskRB.setChecked(true);
            }
        }

        // Fees are written whenever a config exists, even when its row is hidden; askFee is passed
        // through ValueUtils.fenToYuan before display.
        if (roundAskConfig != null) {
            roundAskCouponMoneyTV.setText(String.valueOf(ValueUtils.fenToYuan(roundAskConfig.getAskFee())));
        }
        if (picAskConfig != null) {
            picAskCouponMoneyTV.setText(String.valueOf(ValueUtils.fenToYuan(picAskConfig.getAskFee())));
        }
    }

    /**
     * 确认并确定发送优惠券
     */
    private void confirmSendCoupon() {
        // -1 means no radio button is checked, and the method stops there with a toast.
        int type = -1;
        if (roundAskRB.isChecked()) {
            type = 3;
        } else if (picAskRB.isChecked()) {
            type = 1;
        }

        if (type == -1) {
            ToastUtils.show(context, "请选择要赠送的问诊方式");
            return;
        }

        //确认弹层
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        // Without a configured confirmation text the coupon is sent at once; otherwise sending
        // waits for the alert's button index 1.
        if (configurableStrings != null && configurableStrings.getImSendAskCouponConfirmAlert() != null) {
            // Copy that the lambda can capture, since type is reassigned above.
            int finalType = type;
            JKConfigurableDialog dialog = new JKConfigurableDialog(context, configurableStrings.getImSendAskCouponConfirmAlert(), new DefaultConfigurableListener());

            // Only index 1 sends and closes the alert; tracking then logs index 0 as back and any
            // other index as confirm.
            dialog.setOnButtonClickListener((buttonIndex, buttonStrings) -> {
                //确认
                if (buttonIndex == 1) {
                    sendCoupon(finalType);
                    dialog.dismiss();
                }
                //埋点
                EventTracker.trackInquiryCoupon(buttonIndex == 0 ? "返回" : "确认");
            });

            dialog.show();
        } else {
            sendCoupon(type);
        }
    }

    /**
     * 请求赠送优惠券
     */
    private void sendCoupon(int type) {
        //优惠券有效期、询问方式 要缓存
        UserSession.getInstance().saveValidDays(selectedDays);
        // Both choices are saved before the request is made, so they are restored next time even
        // if sending fails.
        UserSession.getInstance().saveAskType(type);

        // The response passes through ResponseMapper.mapResponse and RxProgress.bindCancelable;
        // only onSuccess is overridden, so failures are left to RequestCallback's own handling.
        ApiFactory.getHostApi()
                .sendAskCoupon(type, selectedDays, askId)
                .map(ResponseMapper::mapResponse)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<Coupon>() {
                    @Override
                    public void onSuccess(Coupon coupon) {
                        // The subclass is told first, then this sheet closes.
                        onCouponSent(coupon);
                        dismiss();
                    }
                });
    }


    /**
     * 优惠券有效天数选择
     */
    private void showValidDaysPicker() {
        // Stops a picker from opening with no options, for example when the remote config has no
        // range.
        if (validDays == null || validDays.isEmpty()) {
            LogUtils.e("优惠券有效天数集合为空");
            return;
        }

        int selectedIndex = 0;
        // options1 is a position in dayValues, which is built in validDays order, so it maps
        // straight back to the number of days.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            int theDay = validDays.get(options1);
            selectedDays = theDay;
            couponValidDateTV.setText(selectedDays + "天");
        });
        builder.setSubmitColor(context.getResources().getColor(R.color.font_blue02))
                .setCancelColor(context.getResources().getColor(R.color.color_99))
                .setContentTextSize(14)
                .setTitleSize(20)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setTitleBgColor(-1)
                .isDialog(true);
        OptionsPickerView picker = builder.build();
        //转化成显示文本
        List<String> dayValues = new ArrayList<>();
        // Builds the labels and finds the current choice's position; if selectedDays is not in the
        // list, the picker opens on the first entry.
        int len = validDays.size();
        for (int i = 0; i < len; i++) {
            Integer day = validDays.get(i);
            dayValues.add(day + "天");
            if (day == selectedDays) {
                selectedIndex = i;
            }
        }
        picker.setPicker(dayValues);
        picker.setSelectOptions(selectedIndex);
        picker.show();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.couponValidDateRL) { //优惠券有效时间
            showValidDaysPicker();
        } else if (id == R.id.closeTV) { //关闭
            dismiss();
        } else if (id == R.id.okTV) { //确认发送
            confirmSendCoupon();
        } else if (id == R.id.picAskCouponRL) { //图文
            // Tapping a row acts like tapping its radio button; a RadioButton stays checked when
            // clicked again, so this never unchecks it.
            picAskRB.performClick();
        } else if (id == R.id.roundAskCouponRL) { //续问
            roundAskRB.performClick();
        }

        // Tracking runs after every branch, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button calls this method again with isChecked false, which only
        // records tracking.
        if (isChecked) {
            if (buttonView == roundAskRB) { //续问
                picAskRB.setChecked(false);
            } else if (buttonView == picAskRB) {
                roundAskRB.setChecked(false);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
