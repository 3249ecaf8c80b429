/*
 * Lets a doctor set one patient's own consultation fee for two sections, a per-visit
 * picture-and-text fee and a fee for a number of rounds, and submit them through the presenter.
 * start packs the patient id, the name and two DoctorAskConfig parcelables into the intent, and
 * initData reads them back. A section is visible only when its config is non-null, and save
 * validates and sends only the visible sections, so view visibility is the state that links
 * display to submission. Fees pass through ValueUtils.parseFenToYuan for display and
 * yuanToFenOrNull before saving.
 */
package cn.ralvonia.hospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorAskConfig;

import app.contract.DoctorAskConfigContract;
import app.hospital.common.FeeInputUtils;
import app.hospital.common.TextViewBinder;
import app.hospital.common.ValueUtils;
import app.hospital.presenter.DoctorAskConfigPresenterImpl;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 设置患者独立接诊费
 *
 */

public class FeeSettingActivity extends BaseMVPActivity<DoctorAskConfigContract.DoctorAskConfigPresenter> implements DoctorAskConfigContract.DoctorAskConfigView{

    /**
     * Intent extra keys. start writes them and initData reads them, so both sides must use the
     * same constants.
     */
    private static final String PATIENT_ID_KEY = "patientId";
    private static final String PATIENT_NAME_KEY = "patient_name";
    private static final String PATIENT_PIC_ASK_KEY = "patient_pic_ask";
    private static final String PATIENT_ROUND_ASK_KEY = "patient_round_ask";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.currentConsultPriceTV)
    public TextView currentConsultPriceTV;

    @BindView(R.id.consultPriceET)
    public EditText consultPriceET;

    @BindView(R.id.picConsultLL)
    public View picConsultLL;

    @BindView(R.id.roundConsultLL)
    public View roundConsultLL;

    @BindView(R.id.currentRoundConsultPriceTV)
    public TextView currentRoundConsultPriceTV;

    @BindView(R.id.roundConsultPriceET)
    public EditText roundConsultPriceET;

    @BindView(R.id.tipsTV)
    public TextView tipsTV;

    /**
     * These four fields are filled from the intent in initData. The configs are null when the page
     * is opened through startFeeSettingActivity.
     */
    private String patientId;
    private String patientName;
    private DoctorAskConfig picAskConfig;
    private DoctorAskConfig roundAskConfig;

    /**
     * 启动
     */
    public static void start(Activity srcActivity, String patientId, String patientName, DoctorAskConfig picAskConfig, DoctorAskConfig roundAskConfig) {
        Intent starter = new Intent(srcActivity, FeeSettingActivity.class);
        starter.putExtra(PATIENT_ID_KEY, patientId);
        starter.putExtra(PATIENT_NAME_KEY, patientName);
        starter.putExtra(PATIENT_PIC_ASK_KEY, picAskConfig);
        starter.putExtra(PATIENT_ROUND_ASK_KEY, roundAskConfig);
        srcActivity.startActivity(starter);
    }

    /**
     * Opens the page for one patient from the chat settings, with no fee section preset.
     */
    public static void startFeeSettingActivity(Activity srcActivity, String patientId) {
        // Passing null configs means the initData call to showConfigChange hides both sections.
        // They stay hidden unless showConfigChange is called again with configs.
        start(srcActivity, patientId, null, null, null);
    }

    @Override
    public int getLayoutId2() {
        // The flag is set as a side effect of the layout lookup. progressBarView is later marked
        // loaded by showConfigChange or failed by showConfigError.
        progressBarEnabled = true;
        return R.layout.activity_feesetting;
    }

    @Override
    public void initData() {
        //患者Id
        patientId = getIntent().getStringExtra(PATIENT_ID_KEY);
        //患者名称
        patientName = getIntent().getStringExtra(PATIENT_NAME_KEY);
        //图文信息
        picAskConfig = getIntent().getParcelableExtra(PATIENT_PIC_ASK_KEY);
        //限次信息
        roundAskConfig = getIntent().getParcelableExtra(PATIENT_ROUND_ASK_KEY);

        titleTV.setText("单独设置接诊费");

        // Both fee fields get the shared input handling before any value is written into them.
        FeeInputUtils.bindFeeInput(consultPriceET);
        FeeInputUtils.bindFeeInput(roundConsultPriceET);

        // resetConfig is requested first, then the configs from the intent are shown right away.
        presenter.resetConfig();
        showConfigChange(picAskConfig, roundAskConfig);
    }

    @Override
    public DoctorAskConfigContract.DoctorAskConfigPresenter createPresenter() {
        return new DoctorAskConfigPresenterImpl(this);
    }

    @Override
    public void showTip(String tip) {
        // A null or empty tip leaves whatever text tipsTV already holds.
        if (!TextUtils.isEmpty(tip)) {
            TextViewBinder.setLinkableText(tipsTV, tip);
        }
    }

    @Override
    public void showLoading() {
        // The no-argument form closes the page. The overload that takes a message shows a progress
        // dialog instead.
        finish();
    }

    @Override
    public void showLoading(String msg) {
        ShowProgressDialog.show(this.activity, msg, "");
    }

    @Override
    public void hideLoadingDialog() {
        ShowProgressDialog.dismiss();
    }

    @Override
    public void showConfigError(String msg) {
        progressBarView.loadFail(msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showConfigChange(DoctorAskConfig picAskConfig, DoctorAskConfig roundAskConfig) {
        // Loading is marked successful even when both configs are null and both sections end up
        // hidden.
        progressBarView.loadSuccess();

        if (picAskConfig != null) {
            picConsultLL.setVisibility(View.VISIBLE);
            // With a patient name the label ends in the per-visit unit. Without a name it is the
            // shorter label with no unit.
            currentConsultPriceTV.setText(TextUtils.isEmpty(patientName) ? "当前咨询价格" :patientName + "当前咨询价格（元/次）");
            // askFee is turned into a string, converted by parseFenToYuan, and the result is
            // turned back into text for the field.
            consultPriceET.setText(String.valueOf(ValueUtils.parseFenToYuan(String.valueOf(picAskConfig.getAskFee()))));
        } else {
            picConsultLL.setVisibility(View.GONE);
        }

        if (roundAskConfig != null) {
            roundConsultLL.setVisibility(View.VISIBLE);
            // nullToEmpty drops a missing name instead of printing "null". An askRound of 3 gives
            // a label ending "（元/3回合）".
            currentRoundConsultPriceTV.setText(ValueUtils.nullToEmpty(patientName) + "当前咨询价格（元/"+roundAskConfig.getAskRound()+"回合）");
            roundConsultPriceET.setText(String.valueOf(ValueUtils.parseFenToYuan(String.valueOf(roundAskConfig.getAskFee()))));
        } else {
            roundConsultLL.setVisibility(View.GONE);
        }
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.submitBtn})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both branches fall through to trackViewOnClick, so the click is recorded even after
        // finish().
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.submitBtn:
                save();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void save() {
        //图文问诊费
        String price = null;
        // A hidden section is skipped and its price stays null.
        if (picConsultLL.getVisibility() == View.VISIBLE) {
            price = consultPriceET.getText().toString().trim();
            if(TextUtils.isEmpty(price)) {
                ToastUtils.show(this, "请您填写图文问诊价格");
                return;
            } else {
                // A false result stops the whole save, so neither fee is sent.
                boolean valid = FeeInputUtils.isValidFee(this.activity, price, "图文问诊价格");
                if (!valid) {
                    return;
                }
            }
        }

        //限次咨询费
        String roundPrice = null;
        if (roundConsultLL.getVisibility() == View.VISIBLE) {
            roundPrice = roundConsultPriceET.getText().toString().trim();
            if(TextUtils.isEmpty(roundPrice)) {
                ToastUtils.show(this, "请您填写限次问诊价格");
                return;
            } else {
                boolean valid = FeeInputUtils.isValidFee(this.activity, roundPrice, "限次问诊价格");
                if (!valid) {
                    return;
                }
            }
        }

        // saveAskConfig takes a list of patient ids, so this single patient is wrapped in a
        // one-element list. The null price of a hidden section is passed through yuanToFenOrNull.
        List<String> patientIds = new ArrayList<>();
        patientIds.add(patientId);
        presenter.saveAskConfig(patientIds, ValueUtils.yuanToFenOrNull(price), ValueUtils.yuanToFenOrNull(roundPrice));
    }
}
