/*
 * Shows a patient's twelve health-archive rows as a fixed label and value list that does not
 * scroll on its own. Values come either from a RecordDetails handed in through setRecordDetails
 * before initViews, or are requested with loadPatientRecord, whose results arrive through the view
 * methods showRecord, showUploaded and showUploadEmpty. showRecord also adds units, works out
 * whether any later field is missing and reports that flag to the host activity, which must be a
 * PatientDetailWithArchivesActivity because it is cast without a check. labels and values are
 * parallel arrays indexed 0 to 11, and both display paths rebuild the whole list from them.
 */
package cn.ralvonia.hospital.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.PatientDetailWithArchivesActivity;
import cn.ralvonia.hospital.model.HealthInfo;
import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;
import cn.ralvonia.hospital.model.RecordDetails;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.contract.PatientRecordUploadContract;
import app.fragment.BasePresenterFragment;
import app.hospital.adapter.HealthInfoAdapter;
import app.hospital.presenter.PatientRecordPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HealthInfoFragment extends BasePresenterFragment<PatientRecordUploadContract.PatientRecordUploadPresenter> implements PatientRecordUploadContract.PatientRecordUploadView {
    @BindView(R.id.healthInfoRV)
    public RecyclerView  healthInfoRV;
    @BindView(R.id.noNetLL)
    public LinearLayout  noNetLL;
    private HealthInfoAdapter adapter;
    /**
     * Preset record from setRecordDetails; when set, initViews shows it without a request.
     */
    private RecordDetails     recordDetails;
    /**
     * Row labels; position i here pairs with values[i], so their order fixes the meaning of every
     * index used below.
     */
    private String[]          labels = {"身份证", "身高", "体重", "生活习惯", "婚姻状况", "既往史", "手术和外伤", "家族史", "药物过敏史", "食物接触过敏史", "饮酒史", "吸烟史"};
    /**
     * Display text per row, filled by showRecord or showUploaded and cleared by resetView.
     */
    private String[]          values = new String[12];
    /**
     * Set by showRecord when any row from index 4 on holds the no-data text; passed to the host
     * for its invite tip.
     */
    private boolean           hasEmptyField;

    /**
     * Empty or null text becomes the shared no-data placeholder, which the missing-field check in
     * showRecord compares against.
     */
    private String valueOrDefault(String value) {
        if (TextUtils.isEmpty(value)) {
            return "暂无数据";
        }
        return value;
    }

    /**
     * Copies the preset details into a PatientRecordInfo so they pass through the same formatting
     * as a loaded record.
     */
    private void fillFromRecordDetails() {
        PatientRecordInfo recordInfo = new PatientRecordInfo();
        recordInfo.setIdCard(recordDetails.getIdCard());
        recordInfo.setHeight(recordDetails.getHeight());
        recordInfo.setWeight(recordDetails.getWeight());

        recordInfo.setLifeHabitView(recordDetails.getLifeHabitView());
        recordInfo.setMarriageView(recordDetails.getMarriageView());
        recordInfo.setPreviousHistoryView(recordDetails.getPreviousHistoryView());
        recordInfo.setOperateInjureView(recordDetails.getOperateInjureView());
        recordInfo.setFamilyDisHisView(recordDetails.getFamilyDisHisView());
        recordInfo.setDrugAllergyView(recordDetails.getDrugAllergyView());
        recordInfo.setFoodAllergyView(recordDetails.getFoodAllergyView());
        recordInfo.setDrinkHistoryView(recordDetails.getDrinkHistoryView());
        recordInfo.setSmokeHistoryView(recordDetails.getSmokeHistoryView());
        showRecord(recordInfo);
    }

    @Override
    public void initViews() {
        // The list cannot scroll by itself and nested scrolling is off, so it moves only with
        // whatever contains it.
        healthInfoRV.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        healthInfoRV.setNestedScrollingEnabled(false);
        healthInfoRV.setHasFixedSize(true);
        healthInfoRV.setFocusable(false);
        adapter = new HealthInfoAdapter(activity, new ArrayList<>());
        healthInfoRV.setAdapter(adapter);

        // Without preset details the record id comes from the host activity; an empty id makes
        // loadPatientRecord do nothing.
        if (recordDetails == null) {
            String patientId = ((PatientDetailWithArchivesActivity) activity).getCurrentRecordId();
            loadPatientRecord(patientId);
        } else {
            fillFromRecordDetails();
        }
    }

    public void loadPatientRecord(String patientId) {
        // Empty or null id: no request and no loading indicator.
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        // The loading indicator shown next is hidden again in showRecord or showUploadEmpty.
        presenter.uploadRecord(patientId);
        showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_healthinfo;
    }

    @Override
    public PatientRecordUploadContract.PatientRecordUploadPresenter createPresenter() {
        return new PatientRecordPresenter(this);
    }

    /**
     * Forgets the previous record's rows and preset details before the host reloads this reused
     * page.
     */
    public void resetView() {
        recordDetails = null;
        hasEmptyField = false;
        Arrays.fill(values, null);
        noNetLL.setVisibility(View.GONE);
    }

    public void setRecordDetails(RecordDetails recordDetails) {
        this.recordDetails = recordDetails;
    }

    /**
     * Passes the current hasEmptyField to the host: the result of the last showRecord, or false
     * after resetView.
     */
    public void notifyParentActivity() {
        ((PatientDetailWithArchivesActivity) activity).setInviteTipVisible(hasEmptyField);
    }

    @OnClick(R.id.notNetRepeatBT)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the retry button reloads; every click is still handed to the analytics tracker
        // afterwards.
        if (v.getId() == R.id.notNetRepeatBT) {
            String patientId = ((PatientDetailWithArchivesActivity) activity).getCurrentRecordId();
            loadPatientRecord(patientId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showUploaded(PatientUploadedInfo recordInfo) {
        noNetLL.setVisibility(View.GONE);
        // A null result fills all twelve rows with the placeholder; unlike showRecord, no units
        // are added and neither the missing-field flag nor the host is touched.
        if (recordInfo == null) {
            for (int i = 0; i < values.length; i++) {
                values[i] = "暂无数据";
            }
        } else {
            values[0] = valueOrDefault(recordInfo.getIdCard());
            values[1] = valueOrDefault(recordInfo.getHeight());
            values[2] = valueOrDefault(recordInfo.getWeight());

            values[3] = valueOrDefault(recordInfo.getLifeHabitView());
            values[4] = valueOrDefault(recordInfo.getMarriageView());
            values[5] = valueOrDefault(recordInfo.getPreviousHistoryView());
            values[6] = valueOrDefault(recordInfo.getOperateInjureView());
            values[7] = valueOrDefault(recordInfo.getFamilyDisHisView());
            values[8] = valueOrDefault(recordInfo.getDrugAllergyView());
            values[9] = valueOrDefault(recordInfo.getFoodAllergyView());
            values[10] = valueOrDefault(recordInfo.getDrinkHistoryView());
            values[11] = valueOrDefault(recordInfo.getSmokeHistoryView());
        }
        List<HealthInfo> list = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            HealthInfo healthInfo = new HealthInfo();
            healthInfo.setName(labels[i]);
            healthInfo.setContent(values[i]);
            list.add(healthInfo);
        }
        adapter.setData(list);
    }

    @Override
    public void showUploadLoading() {

    }

    @Override
    public void showUploadEmpty() {
        // Shows the no-network block with its retry button and stops the loading indicator.
        noNetLL.setVisibility(View.VISIBLE);
        hideLoading();
    }

    @Override
    public void showRecord(PatientRecordInfo recordInfo) {
        hideLoading();
        noNetLL.setVisibility(View.GONE);
        // Null gives placeholders in every row, which also sets hasEmptyField in the scan below.
        if (recordInfo == null) {
            for (int i = 0; i < values.length; i++) {
                values[i] = "暂无数据";
            }
        } else {
            values[0] = valueOrDefault(recordInfo.getIdCard());

            // 身高：缺少单位时补上 cm
            if (TextUtils.isEmpty(recordInfo.getHeight())) {
                values[1] = "暂无数据";
            } else {
                // The unit is added only when missing: "175" is shown as "175cm", while "175cm" is
                // kept as it is.
                if (recordInfo.getHeight().contains("cm")) {
                    values[1] = recordInfo.getHeight();
                } else {
                    values[1] = recordInfo.getHeight() + "cm";
                }
            }

            // 体重：缺少单位时补上 kg
            if (TextUtils.isEmpty(recordInfo.getWeight())) {
                values[2] = "暂无数据";
            } else {
                // Same rule as height: "60" becomes "60kg", "60kg" stays.
                if (recordInfo.getWeight().contains("kg")) {
                    values[2] = recordInfo.getWeight();
                } else {
                    values[2] = recordInfo.getWeight() + "kg";
                }

            }

            values[3] = valueOrDefault(recordInfo.getLifeHabitView());
            values[4] = valueOrDefault(recordInfo.getMarriageView());
            values[5] = valueOrDefault(recordInfo.getPreviousHistoryView());
            values[6] = valueOrDefault(recordInfo.getOperateInjureView());
            values[7] = valueOrDefault(recordInfo.getFamilyDisHisView());
            values[8] = valueOrDefault(recordInfo.getDrugAllergyView());
            values[9] = valueOrDefault(recordInfo.getFoodAllergyView());
            values[10] = valueOrDefault(recordInfo.getDrinkHistoryView());
            values[11] = valueOrDefault(recordInfo.getSmokeHistoryView());
        }
        List<HealthInfo> list = new ArrayList<>();
        // Cleared before the scan so a missing field from an earlier record does not carry over.
        hasEmptyField = false;
        for (int i = 0; i < labels.length; i++) {
            HealthInfo healthInfo = new HealthInfo();
            healthInfo.setName(labels[i]);
            healthInfo.setContent(values[i]);
            list.add(healthInfo);
            // Only rows 4 to 11, marital status onward, count as missing; ID card, height, weight
            // and habits never set the flag. An empty smoking history sets it, an empty height
            // does not.
            if (i > 3) {
                if ("暂无数据".equals(values[i])) {
                    hasEmptyField = true;
                }
            }
        }

        ((PatientDetailWithArchivesActivity) activity).setArchiveSelected(hasEmptyField);
        // The host gets the flag twice: once above to mark the archive state and once here for the
        // invite tip.
        notifyParentActivity();
        adapter.setData(list);
    }
}
