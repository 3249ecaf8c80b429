/*
 * Shows one electronic medical record: patient header fields, a list of ten titled sections, and
 * the prescribed drugs. initData reads the bizCode, askId and jump-type extras, sets up both
 * non-scrolling lists, then calls loadData. For jump type 0, loadData asks the presenter to save
 * drug info; for any other type it asks it to load details. The presenter answers through
 * showDetails or showSignedDetails, which store the record in details and rebuild the views, and
 * through showDrugInfo. showDrugInfo reads details, so it relies on one of those having run first.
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

import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.model.ElectronicMedicalRecordDetails;

import com.ralvonia.shortvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;
import app.hospital.presenter.ElectronicPrescriptionPresenterImpl;
import app.hospital.adapter.ElectronicRecordPrescriptionAdapter;
import app.hospital.adapter.ElectronicMedicalRecordDetailAdapter;
import app.contract.ElectronicDetailContract.ElectronicDetailPresenter;
import app.contract.ElectronicDetailContract.ElectronicDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子病历单详情
 */
public class ElectronicMedicalRecordDetailsActivity extends BaseMVPActivity<ElectronicDetailPresenter>
        implements ElectronicDetailView {

    /**
     * Intent keys shared by start, which writes them, and readIntentExtras, which reads them.
     */
    private static final String EXTRA_BIZ_CODE = "bizCode";
    private static final String EXTRA_ASK_ID = "askId";
    private static final String EXTRA_JUMP_TYPE = "extra_jump_type";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;//标题
    @BindView(cn.ralvonia.hospital.R.id.recordTV)
    public TextView recordTV;//病历ID
    @BindView(com.ralvonia.imshell.R.id.timeTV)
    public TextView timeTV;//咨询时间
    @BindView(R.id.nameTV)
    public TextView nameTV;//用户姓名
    @BindView(R.id.sexTV)
    public TextView sexTV;//用户性别
    @BindView(R.id.ageTV)
    public TextView ageTV;//年龄
    @BindView(R.id.departmentTV)
    public TextView departmentTV;//就诊科室
    @BindView(cn.ralvonia.hospital.R.id.electronicMedicalRecordDetailRV)
    public RecyclerView electronicMedicalRecordDetailRV;//详细内容列表
    @BindView(R.id.doctorNameTV)
    public TextView doctorNameTV;//医生姓名
    @BindView(R.id.prescriptionRV)
    public RecyclerView prescriptionRV;//处方药

    private String bizCode;
    private String askId;
    private int jumpType;
    private ElectronicMedicalRecordDetailAdapter recordAdapter;
    private ElectronicRecordPrescriptionAdapter prescriptionAdapter;
    private ElectronicMedicalDetails details;

    /**
     * Order matters: fillSectionContents writes index i to match title i, and index 6 holds the
     * combined vital signs.
     */
    private String[] sectionTitles = {"主诉", "现病史", "既往史", "月经史", "婚育史", "家族史", "体格检查", "辅助检查", "诊断", "处置"};
    /**
     * Same length as sectionTitles. It is overwritten on each fillDetailViews call.
     */
    private String[] sectionContents = new String[sectionTitles.length];

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_electronic_medical_record_details;
    }

    @Override
    public void initData() {
        titleTV.setText("电子病历详情");
        readIntentExtras();
        initRecordList();
        initPrescriptionList();
        loadData(true);
    }

    @Override
    public ElectronicDetailPresenter createPresenter() {
        return new ElectronicPrescriptionPresenterImpl(this);
    }

    @Override
    public void showDrugInfo(ElectronicMedicalPrescriptionDrugInfo info) {
        // A missing or empty drug list returns without touching the adapter, so any drugs already
        // shown stay.
        if (info == null || info.getList() == null || info.getList().size() == 0)
            return;
        String prescriptionCode = details.getPrescriptionCode();
        if (!TextUtils.isEmpty(prescriptionCode)) {
            List<ElectronicMedicalPrescriptionDrugInfo.ListBean> infoList = info.getList();
            List<ElectronicMedicalPrescriptionDrugInfo.ListBean> drugInfoList = new ArrayList<>();
            // The record holds comma-separated codes, e.g. "A,B" keeps drugs whose code is A or B,
            // in drug-list order; a repeated code such as "A,A" adds each matching drug twice.
            String[] codes = prescriptionCode.split(",");
            for (ElectronicMedicalPrescriptionDrugInfo.ListBean bean : infoList) {
                for (int i = 0; i < codes.length; i++) {
                    if (TextUtils.equals(bean.getPrescriptionCode(), codes[i])) {
                        drugInfoList.add(bean);
                    }
                }
            }
            prescriptionAdapter.setData(drugInfoList);
        } else {
            prescriptionAdapter.setData(new ArrayList<ElectronicMedicalPrescriptionDrugInfo.ListBean>());
        }
    }

    @Override
    public void showSignedDetails(ElectronicMedicalDetails data) {
        if (data == null) {
            // A null response becomes an empty record so fillDetailViews can call its getters.
            this.details = new ElectronicMedicalDetails();
        } else {
            this.details = data;
        }
        fillDetailViews(details);
    }

    @Override
    public void onDetailsSaved() {
    }

    @Override
    public void showDetails(ElectronicMedicalDetails details) {
        if (details == null) {
            this.details = new ElectronicMedicalDetails();
        } else {
            this.details = details;
        }
        fillDetailViews(this.details);
    }

    /**
     * Appends a labelled part, ending in a full-width comma, for each non-empty value. The last
     * character is then cut off to drop the trailing comma. With only bt "36.5" and xlv "80", two
     * parts are built and the final comma is removed. With every value empty it returns "".
     */
    private String buildVitalSigns(String bt, String xlv, String highPressure, String lowPressure,
                                   String otherCheck) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bt)) {
            sb.append("体温：" + bt + "℃，");
        }
        if (!TextUtils.isEmpty(xlv)) {
            sb.append("心率：" + xlv + "次/分，");
        }
        if (!TextUtils.isEmpty(highPressure)) {
            sb.append("收缩压：" + highPressure + "mmhg，");
        }
        if (!TextUtils.isEmpty(lowPressure)) {
            sb.append("舒张压：" + lowPressure + "mmhg，");
        }
        if (!TextUtils.isEmpty(otherCheck)) {
            sb.append("其他检查：" + otherCheck + "，");
        }
        String vitalSigns = sb.toString();
        if (TextUtils.isEmpty(vitalSigns)) {
            return "";
        }
        vitalSigns = vitalSigns.substring(0, vitalSigns.length() - 1);
        return vitalSigns;
    }

    private void fillSectionContents(ElectronicMedicalDetails details) {
        sectionContents[0] = details.getChiefComplaint();
        sectionContents[1] = details.getIllnessHistory();
        sectionContents[2] = details.getPreviousHistory();
        sectionContents[3] = details.getMenstruationHistory();
        sectionContents[4] = details.getMarriageHistory();
        sectionContents[5] = details.getFamilyDisHis();
        // Five measurement fields are merged into the one physical-examination section.
        sectionContents[6] = buildVitalSigns(details.getTemperature(), details.getHeartRate(),
                details.getHighPressure(), details.getLowPressure(),
                details.getOtherCheck());
        sectionContents[7] = details.getAuxiliaryCheck();
        sectionContents[8] = details.getDiagnosis();
        sectionContents[9] = details.getTreatmentOptions();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        bizCode = intent.getStringExtra(EXTRA_BIZ_CODE);
        askId = intent.getStringExtra(EXTRA_ASK_ID);
        // A missing jump type defaults to 0, which selects the drug-info request in loadData.
        jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, 0);
    }

    private void initRecordList() {
        // Vertical scrolling is turned off in the layout manager and nested scrolling is disabled,
        // so this list does not scroll by itself.
        electronicMedicalRecordDetailRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        electronicMedicalRecordDetailRV.setNestedScrollingEnabled(false);
        electronicMedicalRecordDetailRV.setHasFixedSize(true);
        electronicMedicalRecordDetailRV.setFocusable(false);
        recordAdapter = new ElectronicMedicalRecordDetailAdapter(this, new ArrayList<ElectronicMedicalRecordDetails>());
        electronicMedicalRecordDetailRV.setAdapter(recordAdapter);
        // The retry action on the base class's progress view runs the same load again.
        progressBarView.setRepeatLoadDataListener(this::reloadData);
    }

    private void initPrescriptionList() {
        prescriptionRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        prescriptionRV.setNestedScrollingEnabled(false);
        prescriptionRV.setHasFixedSize(true);
        prescriptionRV.setFocusable(false);
        prescriptionAdapter = new ElectronicRecordPrescriptionAdapter(this, new ArrayList<ElectronicMedicalPrescriptionDrugInfo.ListBean>());
        prescriptionRV.setAdapter(prescriptionAdapter);
    }

    private void loadData(final boolean clear) {
        // Type 0 needs a non-empty bizCode and calls saveDrugInfo(askId, bizCode); other types
        // need a non-empty askId and call loadDetails. If the needed value is missing, nothing is
        // requested and the screen stays empty.
        if (jumpType == 0) {
            if (!TextUtils.isEmpty(bizCode)) {
                presenter.saveDrugInfo(askId, bizCode);
            }
        } else {
            if (!TextUtils.isEmpty(askId)) {
                presenter.loadDetails(askId);
            }
        }
    }

    private void reloadData() {
        loadData(true);
    }

    public static void start(Activity activity, String bizCode, String askId, int jumpType) {
        Intent intent = new Intent(activity, ElectronicMedicalRecordDetailsActivity.class);
        intent.putExtra(EXTRA_BIZ_CODE, bizCode);
        intent.putExtra(EXTRA_ASK_ID, askId);
        intent.putExtra(EXTRA_JUMP_TYPE, jumpType);
        activity.startActivity(intent);
    }

    private void fillDetailViews(ElectronicMedicalDetails details) {
        recordTV.setText(details.getId());
        // A zero or negative createTime shows the placeholder text instead of a formatted date.
        if (details.getCreateTime() > 0) {
            timeTV.setText(DateUtils.formatTime(details.getCreateTime()));
        } else {
            timeTV.setText("暂无数据");
        }
        nameTV.setText(details.getName());
        // Only "1" and "2" map to a label; null or any other value clears the field.
        if (TextUtils.equals(details.getSex(), "1")) {
            sexTV.setText("男");
        } else if (TextUtils.equals(details.getSex(), "2")) {
            sexTV.setText("女");
        } else {
            sexTV.setText("");
        }
        ageTV.setText(details.getAgeView());
        departmentTV.setText(details.getDepartmentName());
        if (TextUtils.isEmpty(details.getDoctorName())) {
            doctorNameTV.setText("医生：");
        } else {
            doctorNameTV.setText("医生：" + details.getDoctorName());
        }
        fillSectionContents(details);
        List<ElectronicMedicalRecordDetails> data = new ArrayList<>();
        // Always builds one item per title, ten in all; a section whose getter returns null keeps
        // its title with null content.
        for (int i = 0; i < sectionTitles.length; i++) {
            ElectronicMedicalRecordDetails dataItem = new ElectronicMedicalRecordDetails();
            dataItem.setName(sectionTitles[i]);
            dataItem.setContent(sectionContents[i]);
            data.add(dataItem);
        }
        recordAdapter.setData(data);
    }

    @OnClick({com.ralvonia.live.R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        // The click is reported to analytics after the finish call, for every view bound here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showEmptyDetail() {

    }

    @Override
    public void showDetailError() {

    }
}
