/*
 * Shows the health and disease information a patient uploaded for one askId. initData reads the
 * id, sets up a non-scrolling list and hooks the progress view's retry to reloadData. loadData
 * then checks the network and the id and asks the presenter to load. The presenter answers through
 * showPatientInfo or showPatientInfoError. bindInfo fills the header fields and builds one list
 * row per title in infoTitles, pairing each title with the value at the same index of infoValues
 * and attaching images and vital signs to two of the rows.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientUploadedInfo;
import cn.ralvonia.hospital.model.PatientUploadedPartialInformation;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.imlib.utils.TimeFormatUtils;
import app.core.common.util.NetworkUtils;
import app.hospital.presenter.PatientInfoPresenterImpl;
import app.hospital.adapter.PatientUploadedInfoAdapter;
import app.contract.PatientUploadContract;

import java.util.ArrayList;

/**
 * Description: 患者上传信息详情页
 */
public class PatientUploadedInformationDetailsActivity extends BaseMVPActivity<PatientUploadContract.PatientInfoPresenter> implements PatientUploadContract.PatientInfoView {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nameTV)
    public TextView nameTV;
    @BindView(R.id.createTimeTV)
    public TextView createTimeTV;
    @BindView(R.id.sexTV)
    public TextView sexTV;
    @BindView(R.id.ageTV)
    public TextView ageTV;
    @BindView(R.id.patientUploadInfoRV)
    public RecyclerView patientUploadInfoRV;

    private PatientUploadedInfoAdapter infoAdapter;

    /**
     * Row titles in display order; index i pairs with infoValues[i]. The loop in bindInfo runs
     * over this array, so a title added here also needs a slot in infoValues and a value set in
     * bindInfo.
     */
    private String[] infoTitles = {"病情描述", "身高", "体重", "生活习惯", "婚姻状况", "既往史",
            "手术和外伤", "家族史", "药物过敏史", "食物和接触过敏史", "饮酒史", "吸烟史", "用药和处方", "检查检验", "初诊医院"};
    /**
     * Kept between loads: slots 1 and 2 are written only for a non-empty height or weight.
     * Otherwise they keep what an earlier bind left, which is null at first.
     */
    private String[] infoValues = new String[15];

    private static final String EXTRA_ASK_ID = "askId";
    /**
     * The empty default is replaced in initData by getStringExtra, which returns null when the
     * extra is absent.
     */
    private String askId = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_patient_uploaded_information_details;
    }

    @Override
    public void initData() {
        readIntentExtras();
        titleTV.setText("健康与疾病信息");
        infoAdapter = new PatientUploadedInfoAdapter(this, new ArrayList<PatientUploadedPartialInformation>());
        // With vertical scrolling turned off here and nested scrolling turned off below, the list
        // never scrolls by itself.
        patientUploadInfoRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        patientUploadInfoRV.setNestedScrollingEnabled(false);
        patientUploadInfoRV.setHasFixedSize(true);
        patientUploadInfoRV.setFocusable(false);
        patientUploadInfoRV.setAdapter(infoAdapter);
        // A retry from the progress view reloads with the loading indicator shown.
        progressBarView.setRepeatLoadDataListener(this::reloadData);
        loadData(true);
    }

    private void readIntentExtras() {
        askId = getIntent().getStringExtra(EXTRA_ASK_ID);
    }

    private void reloadData() {
        loadData(true);
    }

    private void loadData(boolean displayLoading) {
        // A missing or empty askId also shows the no-network state, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this) || TextUtils.isEmpty(askId)) {
            progressBarView.noNet();
            return;
        }
        // Every call in this file passes true.
        if (displayLoading) {
            progressBarView.startLoading();
        }
        presenter.loadPatientInfo(askId);
    }

    public static void start(Activity activity, String askId) {
        Intent intent = new Intent(activity, PatientUploadedInformationDetailsActivity.class);
        intent.putExtra(EXTRA_ASK_ID, askId);
        activity.startActivity(intent);
    }

    @Override
    public PatientUploadContract.PatientInfoPresenter createPresenter() {
        return new PatientInfoPresenterImpl(this);
    }

    private void bindInfo(PatientUploadedInfo info) {
        nameTV.setText(info.getName());
        createTimeTV.setText(TimeFormatUtils.formatDate(info.getCreateTime()));
        // Only "1" maps to 男; any other value, null included, shows 女.
        sexTV.setText(TextUtils.equals("1", info.getSex()) ? "男" : "女");
        ageTV.setText(info.getAgeView());

        infoValues[0] = info.getAskInfo();

        if (!TextUtils.isEmpty(info.getHeight())) {
            // Adds the unit unless it is already present: "170" becomes "170cm", while "170cm" is
            // kept as is; weight is handled the same way with kg.
            if (info.getHeight().contains("cm")) {
                infoValues[1] = info.getHeight();
            } else {
                infoValues[1] = info.getHeight()+"cm";
            }
        }
        if (!TextUtils.isEmpty(info.getWeight())) {
            if (info.getWeight().contains("kg")) {
                infoValues[2] = info.getWeight();
            } else {
                infoValues[2] = info.getWeight()+"kg";
            }
        }
        infoValues[3] = info.getLifeHabitView();
        infoValues[4] = info.getMarriageView();
        infoValues[5] = info.getPreviousHistoryView();
        infoValues[6] = info.getOperateInjureView();
        infoValues[7] = info.getFamilyDisHisView();
        infoValues[8] = info.getDrugAllergyView();
        infoValues[9] = info.getFoodAllergyView();
        infoValues[10] = info.getDrinkHistoryView();
        infoValues[11] = info.getSmokeHistoryView();
        // Slots 12 and 13 hold no text. Those rows carry prescription images, or check images with
        // vital signs, attached in the loop below.
        infoValues[12] = "";
        infoValues[13] = "";
        infoValues[14] = info.getHospitalName();
        ArrayList<PatientUploadedPartialInformation> models = new ArrayList<>();
        for (int i = 0; i < infoTitles.length; i++) {
            PatientUploadedPartialInformation information = new PatientUploadedPartialInformation();
            information.setName(infoTitles[i]);
            information.setContent(infoValues[i]);
            // Rows are matched by title text, so renaming either title in infoTitles stops its
            // extra data from being attached.
            if (TextUtils.equals(infoTitles[i], "用药和处方")) {
                information.setPrescriptionImages(info.getPrescriptionImages());
            } else if (TextUtils.equals(infoTitles[i], "检查检验")) {
                information.setCheckImages(info.getCheckImages());
                information.setTemperature(info.getTemperature());
                information.setHeartRate(info.getHeartRate());
                information.setHighPressure(info.getHighPressure());
                information.setLowPressure(info.getLowPressure());
                information.setOtherCheck(info.getOtherCheck());
            }
            models.add(information);
        }
        infoAdapter.setData(models);
    }

    @Override
    public void showPatientInfo(PatientUploadedInfo info) {
        // A null result shows the empty state, so bindInfo never receives null.
        if (info == null) {
            progressBarView.loadEmpty();
        } else {
            progressBarView.loadSuccess();
            bindInfo(info);
        }
    }

    @Override
    public void showPatientInfoError() {
        progressBarView.loadFail();
    }

    @SensorsDataInstrumented
    @OnClick({com.ralvonia.live.R.id.backRL})
    public void onClick(View view) {
        // finish does not end this method, so the click is still passed to the analytics tracker
        // afterwards.
        int viewId = view.getId();
        if (viewId == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
