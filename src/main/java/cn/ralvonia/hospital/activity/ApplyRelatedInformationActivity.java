/*
 * Shows what relates to a repeat-prescription application: the old prescription's type, send time,
 * diagnosis and advice, plus the patient's health archive. launch packs every input into one
 * nested Bundle, and initViews unpacks it into fields. initData then renders the prescription part
 * and either asks ArchivesPresenter to load the archive or shows the empty state. The presenter
 * reports back through showArchives, which fills the health fields and overwrites the name, age
 * and sex first taken from the extras.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ArchivesInfo;
import cn.ralvonia.hospital.model.OldPrescriptionInfo;

import app.core.common.util.NetworkUtils;
import app.hospital.presenter.ArchivesPresenter;
import app.contract.ArchivesContract;

public class ApplyRelatedInformationActivity extends BaseMVPActivity<ArchivesPresenter> implements ArchivesContract.ArchivesView {

    /**
     * Key of the only top-level extra; the other keys name entries inside that nested Bundle.
     */
    public static final String EXTRA_APPLY_BUNDLE                   = "extra_apply_bundle";
    public static final String EXTRA_OLD_PRESCRIPTION_INFO          = "extra_apply_oldprescriptioninfo";
    public static final String EXTRA_ARCHIVE_ID                     = "extra_apply_archive_id";
    public static final String EXTRA_APPLY_NAME                     = "extra_apply_name";
    public static final String EXTRA_APPLY_SEX                      = "extra_apply_sex";
    public static final String EXTRA_APPLY_AGE                      = "extra_apply_age";

    @BindView(R.id.prescriptionTypeTV)
    public TextView        prescriptionTypeTV;
    @BindView(R.id.prescriptionCreateTV)
    public TextView        prescriptionCreateTV;
    @BindView(R.id.prescriptionResultTV)
    public TextView        prescriptionResultTV;
    @BindView(R.id.prescriptionOrderTV)
    public TextView        prescriptionOrderTV;
    @BindView(R.id.patientNameTV)
    public TextView        patientNameTV;
    @BindView(R.id.patientSexTV)
    public TextView        patientSexTV;
    @BindView(R.id.patientAgeTV)
    public TextView        patientAgeTV;
    @BindView(R.id.idCardTV)
    public TextView        idCardTV;
    @BindView(R.id.heightTV)
    public TextView        heightTV;
    @BindView(R.id.weightTV)
    public TextView        weightTV;
    @BindView(R.id.livingHabitTV)
    public TextView        livingHabitTV;
    @BindView(R.id.maritalStatusTV)
    public TextView        maritalStatusTV;
    @BindView(R.id.pastHistoryTV)
    public TextView        pastHistoryTV;
    @BindView(R.id.surgeryTraumaTV)
    public TextView        surgeryTraumaTV;
    @BindView(R.id.familyHistoryTV)
    public TextView        familyHistoryTV;
    @BindView(R.id.drugAllergyTV)
    public TextView        drugAllergyTV;
    @BindView(R.id.foodAllergyTV)
    public TextView        foodAllergyTV;
    @BindView(R.id.smokingHistoryTV)
    public TextView        smokingHistoryTV;
    @BindView(R.id.drinkingHistoryTV)
    public TextView        drinkingHistoryTV;
    @BindView(R.id.healthInfoLL)
    public LinearLayout    healthInfoLL;
    @BindView(R.id.emptyTV)
    public TextView        emptyTV;
    @BindView(R.id.titleTV)
    public TextView        mTitleTV;

    /**
     * All five stay null when the activity starts without the nested Bundle.
     */
    private OldPrescriptionInfo oldPrescriptionInfo;
    private String              archiveId;
    private String              patientName;
    private String              patientSex;
    private String              patientAge;

    public static void launch(Context context, OldPrescriptionInfo oldPrescriptionInfo, String archiveId, String patientName, String patientSex, String patientAge) {
        Intent intent = new Intent(context, ApplyRelatedInformationActivity.class);
        Bundle bundle = new Bundle();
        // The cast in initViews relies on this key holding an OldPrescriptionInfo.
        bundle.putSerializable(EXTRA_OLD_PRESCRIPTION_INFO, oldPrescriptionInfo);
        bundle.putString(EXTRA_ARCHIVE_ID, archiveId);
        bundle.putString(EXTRA_APPLY_NAME, patientName);
        bundle.putString(EXTRA_APPLY_SEX, patientSex);
        bundle.putString(EXTRA_APPLY_AGE, patientAge);

        intent.putExtra(EXTRA_APPLY_BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getBundleExtra(EXTRA_APPLY_BUNDLE);
        // A missing Bundle leaves every field null, so initData shows the empty state and blank
        // patient info.
        if (bundle != null) {
            oldPrescriptionInfo = (OldPrescriptionInfo) bundle.getSerializable(EXTRA_OLD_PRESCRIPTION_INFO);
            archiveId = bundle.getString(EXTRA_ARCHIVE_ID);
            patientName = bundle.getString(EXTRA_APPLY_NAME);
            patientSex = bundle.getString(EXTRA_APPLY_SEX);
            patientAge = bundle.getString(EXTRA_APPLY_AGE);
        }
    }

    @Override
    public void initData() {
        mTitleTV.setText("续方相关信息");
        showPrescriptionInfo();
        // TextUtils.isEmpty treats null and "" alike, so either one skips the load; with an id
        // such as "42" the presenter loads the archive and later calls showArchives.
        if (!TextUtils.isEmpty(archiveId)) {
            presenter.loadArchives(archiveId);
        } else {
            // Swaps the health section for the empty message; nothing in this class shows the
            // section again.
            healthInfoLL.setVisibility(View.GONE);
            emptyTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ArchivesPresenter createPresenter() {
        // Passing this lets the presenter call back into showArchives and showEmptyArchives.
        return new ArchivesPresenter(this);
    }

    @Override
    public int getLayoutId2() {
        // The layout must contain every id that ApplyRelatedInformationActivity_ViewBinding looks
        // up, or binding throws.
        return R.layout.activity_apply_related_information;
    }

    private void setImmersiveStatusBar() {
        NetworkUtils.init(this);
    }

    private void showPrescriptionInfo() {
        if (oldPrescriptionInfo != null) {
            // Each of the four fields falls back on its own to the same placeholder when its value
            // is null or empty; a missing type name alone shows the placeholder while the other
            // three keep their values.
            prescriptionTypeTV.setText(TextUtils.isEmpty(oldPrescriptionInfo.getPrescriptionTypeName()) ? "无" : oldPrescriptionInfo.getPrescriptionTypeName());
            prescriptionCreateTV.setText(TextUtils.isEmpty(oldPrescriptionInfo.getSendTime()) ? "无" : oldPrescriptionInfo.getSendTime());
            prescriptionResultTV.setText(TextUtils.isEmpty(oldPrescriptionInfo.getDiagnosis()) ? "无" : oldPrescriptionInfo.getDiagnosis());
            prescriptionOrderTV.setText(TextUtils.isEmpty(oldPrescriptionInfo.getDoctorAdvice()) ? "无" : oldPrescriptionInfo.getDoctorAdvice());
        }
        // Set from the launch extras even when there is no prescription info; showArchives
        // replaces these three once the archive arrives.
        patientNameTV.setText(patientName);
        patientAgeTV.setText(patientAge);
        patientSexTV.setText(patientSex);
    }

    @Override
    public void showArchives(ArchivesInfo archivesInfo) {
        // A null archive leaves whatever initData displayed.
        if (archivesInfo != null) {
            patientNameTV.setText(archivesInfo.getName());
            patientAgeTV.setText(archivesInfo.getAgeView());
            // Only the exact string "1" gives the first label; "2", null or any other value gives
            // the second.
            patientSexTV.setText(TextUtils.equals("1", archivesInfo.getSex()) ? "男" : "女");
            idCardTV.setText(archivesInfo.getIdCard());
            heightTV.setText(archivesInfo.getHeight());
            weightTV.setText(archivesInfo.getWeight());
            livingHabitTV.setText(archivesInfo.getLifeHabitView());
            maritalStatusTV.setText(archivesInfo.getMarriageView());
            pastHistoryTV.setText(archivesInfo.getPreviousHistoryView());
            surgeryTraumaTV.setText(archivesInfo.getOperateInjureView());
            familyHistoryTV.setText(archivesInfo.getFamilyDisHisView());
            drugAllergyTV.setText(archivesInfo.getDrugAllergyView());
            foodAllergyTV.setText(archivesInfo.getFoodAllergyView());
            smokingHistoryTV.setText(archivesInfo.getSmokeHistoryView());
            drinkingHistoryTV.setText(archivesInfo.getDrinkHistoryView());
        }
    }

    @Override
    public void showEmptyArchives() {
        //不用实现
    }

    @OnClick(R.id.backRL)
    public void onBack() {
        // Reached through the click listener that the binding class puts on backRL.
        finish();
    }
}
