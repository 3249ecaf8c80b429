/*
 * Screen for switching a doctor's prescription-renewal settings, where each checkbox mirrors a
 * numbered server switch type: 12 drives continuePermissionCB, 17 continueCheckCB, and 20
 * continueEditCheckCB. Type 18 only shows or hides continueCheckCB. initData attaches the checkbox
 * listeners and asks the presenter to load the switch list. showSwitches then applies that list
 * through the update* helpers, which set the checkbox, its description text and any dependent row.
 * A user toggle goes through onCheckedChanged. Turning type 12 or 17 off first asks for
 * confirmation, and the rest go straight to presenter.updateSwitch. The view callbacks
 * setSwitchState and showSwitchStatus either apply a saved state or flip a checkbox back.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog;

import app.contract.DoctorSwitchContract;
import app.hospital.common.EventTracker;
import app.hospital.presenter.ContinueSwitchPresenter;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;

import java.util.List;

public class ContinueSettingActivity extends BaseMVPActivity<ContinueSwitchPresenter> implements CompoundButton.OnCheckedChangeListener, DoctorSwitchContract.View {
    /**
     * 允许续方CB
     */
    @BindView(R.id.continuePermissionCB)
    public CheckBox continuePermissionCB;
    /**
     * 允许续方开启描述
     */
    @BindView(R.id.continuePermissionDes)
    public TextView continuePermissionDes;
    /**
     * 续方审核
     */
    @BindView(R.id.continueCheckLL)
    public View continueCheckLL;
    /**
     * 续方审核CB
     */
    @BindView(R.id.continueCheckCB)
    public CheckBox continueCheckCB;
    /**
     * 续方审核描述
     */
    @BindView(R.id.continueCheckDes)
    public TextView continueCheckDes;
    /**
     * 自动续方药
     */
    @BindView(R.id.continueDrugRL)
    public View continueDrugRL;
    /**
     *续方处方编辑后添加终端审核
     */
    @BindView(R.id.continueEditCheckCB)
    public CheckBox continueEditCheckCB;
    /**
     *续方处方编辑后添加终端审核描述
     */
    @BindView(R.id.continueEditCheckDes)
    public TextView continueEditCheckDes;

    @BindView(R.id.nextRL)
    public View nextRL;

    @BindView(R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.titleTV)
    public TextView titleTV;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_continue;
    }

    @Override
    public ContinueSwitchPresenter createPresenter() {
        return new ContinueSwitchPresenter(this);
    }

    @Override
    public void initData() {
        titleTV.setText("续方设置");
        nextTV.setText("帮助");
        // The listeners are attached before the switch list loads. The setChecked calls made by
        // the update* helpers therefore also reach onCheckedChanged, which passes them over
        // because the box is not pressed.
        continuePermissionCB.setOnCheckedChangeListener(this);
        continueCheckCB.setOnCheckedChangeListener(this);
        continueEditCheckCB.setOnCheckedChangeListener(this);

        progressBarView.setEnabled(true);
        fetchSwitchList();
    }

    @OnClick({R.id.backRL, R.id.continueAutoDrugRL, R.id.nextRL})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.continueAutoDrugRL:
                AutoContiuePrescriptionActivity.launch(activity);
                EventTracker.trackEvent("Continuesetting_a","自动续方药");
                break;
            case R.id.nextRL:
                WebviewActivity.start(this, WebviewActivity.URL_CONTINUE_SETTING, "续方设置");
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // only react to changes made by the user, not to setChecked calls
        if (!compoundButton.isPressed()) {
            // The analytics click is still reported on this early return, just as it is at the end
            // of the normal path.
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            return;
        }
        // A flip made from a dialog's cancel handler also runs without a press, so it returns
        // above and sends no second save.
        switch (compoundButton.getId()) {
            case R.id.continueCheckCB:
                // The checkbox already shows the new state here. Turning it off only opens a
                // dialog, and nothing is saved until OK is pressed.
                confirmContinueSwitch(isChecked);
                break;
            case R.id.continuePermissionCB:
                confirmPermissionSwitch(isChecked);
                break;
            case R.id.continueEditCheckCB:
                // The edit-check switch is saved immediately in both directions, with no
                // confirmation.
                saveEditCheckSwitch(isChecked);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    public void showSwitches(List<DoctorSwitch> list) {
        // This closes the progress dialog opened by fetchSwitchList.
        ShowProgressDialog.dismiss();
        // Types not listed are ignored, and if a type appears twice the later entry wins. An empty
        // list leaves every view as the layout set it.
        for (DoctorSwitch doctorSwitch : list) {
            switch (doctorSwitch.getSwitchType()) {
                case 12:
                    updatePermission(doctorSwitch.isSwitchStatus());
                    break;
                case 20:
                    updateEditCheck(doctorSwitch.isSwitchStatus());
                    break;
                case 17:
                    updateContinueCheck(doctorSwitch.isSwitchStatus());
                    break;
                case 18:
                    // Type 18 changes only the checkbox's visibility, not its checked state or the
                    // description under it.
                    continueCheckCB.setVisibility(doctorSwitch.isSwitchStatus() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    @Override
    public void setSwitchState(boolean isOn, int switchType) {
        // The toast is shown for any switch type, including ones that match no case.
        switch (switchType) {
            case 12:
                updatePermission(isOn);
                break;
            case 17:
                updateContinueCheck(isOn);
                break;
            case 20:
                updateEditCheck(isOn);
                break;
        }
        ToastUtils.show(activity, "设置成功");
    }

    @Override
    public void onError() {
        // Only the progress dialog is closed on error, so checkboxes keep whatever state they
        // showed.
        ShowProgressDialog.dismiss();
    }

    /**
     * Flips the checkbox of the given switch type back.
     */
    @Override
    public void showSwitchStatus(int switchType) {
        // The flip uses setChecked without a press, so no new save is sent. The description text
        // and dependent rows are not refreshed, unlike in the update* helpers.
        switch (switchType) {
            case 12:
                continuePermissionCB.setChecked(!continuePermissionCB.isChecked());
                break;
            case 17:
                continueCheckCB.setChecked(!continueCheckCB.isChecked());
                break;
            case 20:
                continueEditCheckCB.setChecked(!continueEditCheckCB.isChecked());
                break;
        }
    }

    private void updatePermission(boolean isOn) {
        continuePermissionCB.setChecked(isOn);
        continuePermissionDes.setText(getString(isOn ? R.string.continue_permission_tips_open : R.string.continue_permission_tips_close));
        // Turning permission off hides the whole review row, so the type 17 checkbox cannot be
        // reached while type 12 is off.
        continueCheckLL.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    private void updateContinueCheck(boolean isOn) {
        continueCheckCB.setChecked(isOn);
        // The drug row is visible only while review (type 17) is on.
        continueDrugRL.setVisibility(isOn ? View.VISIBLE : View.GONE);
        continueCheckDes.setText(getString(isOn ? R.string.continue_drug_tips_open : R.string.continue_drug_tips_close));
    }

    private void updateEditCheck(boolean isOn) {
        continueEditCheckCB.setChecked(isOn);
        continueEditCheckDes.setText(getString(isOn ? R.string.continue_edit_check_tips_open : R.string.continue_edit_check_tips_close));
    }

    private void fetchSwitchList() {
        // The dialog has an empty title and message. It is closed by showSwitches or by onError.
        ShowProgressDialog.show(this, "", "");
        presenter.loadSwitches();
    }

    private void confirmPermissionSwitch(final boolean isPressOn) {
        // Only turning permission off asks for confirmation. Turning it on saves type 12 at once.
        if (!isPressOn) {
            new ConfirmDialog(activity, "关闭后您的患者将不能续方，您确认关闭患者续方功能吗？",
                    "取消",
                    "确定", false) {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    // The description and review row change only once setSwitchState(false, 12) is
                    // called back, not here.
                    ContinueSettingActivity.applySwitchStatus(ContinueSettingActivity.this, false, 12);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    // Cancel turns the unchecked box back to checked. Because this is not a press,
                    // it triggers no save.
                    continuePermissionCB.setChecked(!continuePermissionCB.isChecked());
                }
            }.show();
        } else {
            saveSwitchStatus(true, 12);
        }
    }

    private void confirmContinueSwitch(final boolean isPressOn) {
        if (!isPressOn) {
            // The highlight string must occur inside the description. If it does not, indexOf
            // gives -1 and setSpan throws for the negative start.
            SpannableString des = buildHighlightText(getString(R.string.continue_high_light_des),
                    getString(R.string.continue_des));
            ConfirmWithTitleDialog dialog = new ConfirmWithTitleDialog(activity, "您确定要将续方审核关闭吗？",
                    des,
                    "取消",
                    "确定", false) {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    ContinueSettingActivity.applySwitchStatus(ContinueSettingActivity.this, false, 17);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    continueCheckCB.setChecked(!continueCheckCB.isChecked());
                    super.onCancel(dialog);
                }
            };
            dialog.show();
            dialog.contentTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            // Only the switch-on path is tracked here. Switching off is not tracked in this
            // method.
            EventTracker.trackEvent("Continuesetting_a", "开启");
            saveSwitchStatus(true, 17);
        }
    }

    private void saveEditCheckSwitch(boolean isPressOn) {
        saveSwitchStatus(isPressOn, 20);
    }

    private void saveSwitchStatus(boolean isOn, int switchType) {
        presenter.updateSwitch(isOn, switchType);
    }

    /**
     * The dialog OK handlers call this to send the confirmed off state for their switch type
     * through the presenter.
     */
    public static void applySwitchStatus(ContinueSettingActivity activity, boolean isOn, int switchType) {
        activity.saveSwitchStatus(isOn, switchType);
    }

    private SpannableString buildHighlightText(String highlightStr, String sourceStr) {
        // Only the first occurrence is colored. For example, with the source "abcXYZdef" and the
        // highlight "XYZ", start is 3 and end is 6, so characters 3 to 5 get the color.
        int start = sourceStr.indexOf(highlightStr);
        int end = start + highlightStr.length();
        SpannableString str = new SpannableString(sourceStr);
        str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_e56767)),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

}
