/*
 * Extends the insurance diagnosis picker with a row of extra tags that a record presenter loads by
 * archive id. createPresenter builds that presenter, and initViews asks it to load using the
 * archive id from the intent. The presenter then calls showRecordDiagnoses or hideRecordDiagnoses.
 * Tapping a tag adds that diagnosis to the selected list that the base class shares, within the
 * diagnosis limit.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import app.core.common.util.ToastUtils;
import app.hospital.adapter.CommonDiagnosisTagAdapter;
import app.contract.DiagnosisContract;
import app.hospital.presenter.XJRecordDiagnosisPresenter;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MedicalInsuranceDiagnosisForXJOnlineActivity extends MedicalInsuranceDiagnosisActivity implements DiagnosisContract.DiagnosisSelectView {

    /**
     * Intent key for the archive id, written by launchWithArchive and read in initViews.
     */
    private static final String ARCHIVE_ID_EXTRA = "MEDICAL_INSURANCE_ARCHIVEID";
    @BindView(R.id.RecordDiagnosisTFL)
    public TagFlowLayout recordDiagnosisTFL;
    @BindView(R.id.RecordDiagnosisContainer)
    public View recordDiagnosisContainer;

    private CommonDiagnosisTagAdapter adapter;
    private XJRecordDiagnosisPresenter recordPresenter;

    /**
     * Each call builds a new adapter, so the tags shown are exactly the latest list.
     */
    private void initRecordTags(List<CommonDiagnosis> list) {
        adapter = new CommonDiagnosisTagAdapter(this, list);
        recordDiagnosisTFL.setOnTagClickListener((view, position, parent) -> onRecordTagClick(view, position, parent));
        recordDiagnosisTFL.setAdapter(adapter);
    }

    /**
     * Returns true when the position maps to a tag, even if it is refused by the limit, and false
     * for an out-of-range position.
     */
    private boolean onRecordTagClick(View view, int position, FlowLayout parent) {
        List<CommonDiagnosis> diagnosisES = adapter.getDiagnoses();
        if (diagnosisES != null && diagnosisES.size() > position) {
            // Example: with a limit of 3 and 3 already selected, a fourth tap only shows the limit
            // toast.
            if (selectedDiagnoses.size() >= presenter.getColumnCount()) {
                ToastUtils.showToastText(AppContextHolder.getContext(), getMaxCountMessage());
                return true;
            }
            CommonDiagnosis diagnosisE = diagnosisES.get(position);
            // The tag is marked checked before the duplicate check, so it shows as checked even
            // when it is already selected.
            diagnosisE.setChecked(true);
            adapter.notifyDataChanged();
            // indexOf uses CommonDiagnosis.equals to decide whether this diagnosis is already
            // selected.
            int index = selectedDiagnoses.indexOf(diagnosisE);
            if (index != -1) {
                ToastUtils.showToast(AppContextHolder.getContext(), R.string.please_do_not_repeat_add);
                // For a duplicate, a non-empty ICD code from the tag overwrites the code on the
                // entry already selected.
                if (!TextUtils.isEmpty(diagnosisE.getIcdCode())) {
                    selectedDiagnoses.get(index).setIcdCode(diagnosisE.getIcdCode());
                }
            } else {
                // New diagnoses go to the front, so the newest selection is listed first.
                selectedDiagnoses.add(0, diagnosisE);
            }
            selectedAdapter.notifyDataChanged();
            refreshTagState();
            return true;
        }
        return false;
    }

    /**
     * Same extras as the base launch, plus the archive id used to load the extra tags.
     */
    public static void launchWithArchive(Activity activity, int requestCode, String medicalInsuranceCode, ArrayList<CommonDiagnosis> list, String archiveId) {
        Intent intent = new Intent(activity, MedicalInsuranceDiagnosisForXJOnlineActivity.class);
        if (list != null) {
            intent.putParcelableArrayListExtra("DIAGNOSIS_LIST", list);
        }
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        intent.putExtra(ARCHIVE_ID_EXTRA, archiveId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showRecordDiagnoses(List<CommonDiagnosis> list) {
        recordDiagnosisContainer.setVisibility(View.VISIBLE);
        initRecordTags(list);
    }

    @Override
    public void hideRecordDiagnoses(String errorMsg) {
        recordDiagnosisContainer.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        super.initViews();
        String archiveId = getIntent().getStringExtra(ARCHIVE_ID_EXTRA);
        // Relies on recordPresenter having been set by createPresenter before this runs.
        recordPresenter.loadDiagnosisInfo(archiveId);
    }

    @Override
    public DiagnosisContract.DiagnosisListView createPresenter() {
        // The parent call is made for its side effects: it sets medicalInsuranceCode and
        // diagnosisLimit, or shows a toast and finishes for an unknown code. The model it returns
        // is not used.
        super.createPresenter();
        recordPresenter = new XJRecordDiagnosisPresenter(this, medicalInsuranceCode, diagnosisLimit);
        return recordPresenter;
    }
}
