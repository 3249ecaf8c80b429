/*
 * Shows one patient's health archive, filling a fixed set of profile and history views from either
 * of two kinds of reply. start() passes a patient id and an archive id as extras. initData reads
 * them, builds the presenter, registers for the progress bar's retry callback and runs
 * loadArchive, which asks the presenter for the record by archive id. The presenter answers
 * through the PatientArchiveContact.IView methods, where getRecordSuccess adds units and
 * placeholders. As a RequestListener, a String ASK_ARCHIVE_ASK reply triggers getPatientDetail,
 * whose reply fills the same views unformatted, while the inherited progressBarView shows loading,
 * success, failure, empty and no-network states.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientDetailInfo;
import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.view.UserInfoView;
import cn.ralvonia.hospital.widget.ProgressBarView;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import cn.ralvonia.hospital.contract.PatientArchiveContact;
import cn.ralvonia.hospital.presenter.PatientArchivePresenter;
import app.hospital.common.ValueUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

/**
 * 功能描述：患者健康档案
 */
public class PatientArchiveActivity extends BaseActivity implements RequestListener, ProgressBarView.RepeatLoadListener, PatientArchiveContact.IView {
    /**
     * Keys shared by start(), which writes both extras, and initData, which reads them back. If
     * only one side is renamed, getStringExtra returns null and the fields stay null.
     */
    public static final String PATIENT_ID_EXTRA = "patientId";
    public static final String ARCHIVE_ID_EXTRA = "archiveId";

    /**
     * View fields are public so PatientArchiveActivity_ViewBinding can assign them by id when the
     * activity is bound and set them back to null in unbind; after unbind every one of them is
     * null.
     */
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.imaIv)
    public ImageView imaIv;
    @BindView(R.id.userNameTV)
    public TextView userNameTV;
    @BindView(R.id.sexTV)
    public TextView sexTV;
    @BindView(R.id.ageTV)
    public TextView ageTV;
    @BindView(R.id.cityTV)
    public TextView cityTV;
    @BindView(R.id.identityTV)
    public TextView identityTV;
    @BindView(R.id.heightTV)
    public UserInfoView heightTV;
    @BindView(R.id.weightTV)
    public UserInfoView weightTV;
    @BindView(R.id.livingHabitsTV)
    public UserInfoView livingHabitsTV;
    @BindView(R.id.marriageStatusTV)
    public UserInfoView marriageStatusTV;
    @BindView(R.id.injuryTV)
    public UserInfoView injuryTV;
    @BindView(R.id.historyTV)
    public UserInfoView historyTV;
    @BindView(R.id.medicineAllergyTV)
    public UserInfoView medicineAllergyTV;
    @BindView(R.id.footAllergyTV)
    public UserInfoView footAllergyTV;
    @BindView(R.id.noDataView)
    public TextView noDataView;
    @BindView(R.id.previousHisTV)
    public UserInfoView previousHisTV;
    @BindView(R.id.drinkingHistoryTV)
    public UserInfoView drinkingHistoryTV;
    @BindView(R.id.smokingHistoryTV)
    public UserInfoView smokingHistoryTV;

    /**
     * Read from the intent in initData. Its only use here is as the second argument to
     * DoctorApi.getPatientDetail after an ASK_ARCHIVE_ASK reply.
     */
    private String patientId;
    private String archiveId;
    private PatientDetailInfo patientDetail;
    private PatientArchivePresenter presenter;

    /**
     * Picks one of three outcomes: the empty view, the no-network state, or a presenter request
     * whose answer arrives later in getRecordSuccess or getRecordFail. Both the first load and
     * every retry go through here.
     */
    private void loadArchive(boolean isShowProgress) {
        // TextUtils.isEmpty is true for null and for "", so an activity started without the extra
        // lands here and never calls the presenter.
        if (TextUtils.isEmpty(archiveId)) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                presenter.getRecord(archiveId);
            } else {
                // No request is sent, so the record can only be loaded by a later call, such as
                // onRepeatLoad, once the network is back.
                progressBarView.noNet();
            }
        }
    }

    public static void start(Context mContext, String patientId, String archiveId) {
        Intent intent = new Intent(mContext, PatientArchiveActivity.class);
        intent.putExtra(PATIENT_ID_EXTRA, patientId);
        intent.putExtra(ARCHIVE_ID_EXTRA, archiveId);
        mContext.startActivity(intent);
    }

    /**
     * Every id looked up in PatientArchiveActivity_ViewBinding must exist in this layout, since
     * each lookup is required and throws when the view is missing.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_patient_detail;
    }

    /**
     * Retry callback registered in initData. It reruns the same checks, so with an empty archive
     * id a retry shows the empty view again.
     */
    @Override
    public void onRepeatLoad() {
        loadArchive(true);
    }


    /**
     * Mapped to the progress bar's failure state, not its empty state. Only a null record in
     * getRecordSuccess shows the empty state.
     */
    @Override
    public void getRecordFail() {
        progressBarView.loadFail();
    }

    /**
     * Fills the views from a presenter record, normalizing each field. A null record only switches
     * the progress bar to its empty state and leaves the views as they were.
     */
    @Override
    public void getRecordSuccess(PatientRecordInfo recordInfo) {
        if (recordInfo != null) {
            progressBarView.loadSuccess();
            userNameTV.setText(recordInfo.getName());
            // Constant-first equals tolerates a null sex code: "1" picks the male avatar, "2" the
            // female one, and any other value, null included, clears the text and uses the default
            // head.
            if ("1".equals(recordInfo.getSex())) {
                sexTV.setText("男");
                imaIv.setImageResource(R.mipmap.avatar_patient_male);
            } else if ("2".equals(recordInfo.getSex())) {
                sexTV.setText("女");
                imaIv.setImageResource(R.mipmap.avatar_patient_female);
            } else {
                sexTV.setText("");
                imaIv.setImageResource(R.mipmap.im_default_patient_head);
            }

            ageTV.setText(recordInfo.getAgeView());

            // The text is set before this check, so a hidden age view still holds its value. For
            // example, "0岁", "0" or "" hide the view, while "35岁" stays visible.
            boolean hideAge = TextUtils.isEmpty(recordInfo.getAgeView()) || "0岁".equals(recordInfo.getAgeView()) || "0".equals(recordInfo.getAgeView());
            ageTV.setVisibility(hideAge ? View.GONE : View.VISIBLE);
            cityTV.setText(ValueUtils.nullToEmpty(recordInfo.getCityName()));
            // Height rule, mirrored below for weight with "kg": "170" becomes "170cm", "170cm" is
            // kept as is, and null or "" shows the placeholder "暂无数据".
            if (TextUtils.isEmpty(recordInfo.getHeight())) {
                heightTV.setText("暂无数据");
            } else {
                if(recordInfo.getHeight().contains("cm")){
                    heightTV.setText(recordInfo.getHeight());
                }else {
                    heightTV.setText(recordInfo.getHeight() + "cm");
                }
            }
            if (TextUtils.isEmpty(recordInfo.getWeight())) {
                weightTV.setText("暂无数据");
            } else {
                if(recordInfo.getWeight().contains("kg")){
                    weightTV.setText(recordInfo.getWeight());
                }else {
                    weightTV.setText(recordInfo.getWeight() + "kg");
                }
            }
            // Each remaining field shows its value or, when null or empty, the same placeholder.
            // The smoking line states the test inverted but gives the same result.
            livingHabitsTV.setText(TextUtils.isEmpty(recordInfo.getLifeHabitView()) ? "暂无数据" : recordInfo.getLifeHabitView());
            marriageStatusTV.setText(TextUtils.isEmpty(recordInfo.getMarriageView()) ? "暂无数据" : recordInfo.getMarriageView());
            injuryTV.setText(TextUtils.isEmpty(recordInfo.getOperateInjureView()) ? "暂无数据" : recordInfo.getOperateInjureView());
            historyTV.setText(TextUtils.isEmpty(recordInfo.getFamilyDisHisView()) ? "暂无数据" : recordInfo.getFamilyDisHisView());
            medicineAllergyTV.setText(TextUtils.isEmpty(recordInfo.getDrugAllergyView()) ? "暂无数据" : recordInfo.getDrugAllergyView());
            footAllergyTV.setText(TextUtils.isEmpty(recordInfo.getFoodAllergyView()) ? "暂无数据" : recordInfo.getFoodAllergyView());
            previousHisTV.setText(TextUtils.isEmpty(recordInfo.getPreviousHistoryView()) ? "暂无数据" : recordInfo.getPreviousHistoryView());
            drinkingHistoryTV.setText(TextUtils.isEmpty(recordInfo.getDrinkHistoryView()) ? "暂无数据" : recordInfo.getDrinkHistoryView());
            smokingHistoryTV.setText(!TextUtils.isEmpty(recordInfo.getSmokeHistoryView()) ? recordInfo.getSmokeHistoryView() : "暂无数据");
        } else {
            progressBarView.loadEmpty();
        }
    }

    @Override
    public void showToast(String error) {
        ToastUtils.show(this, error);
    }

    /**
     * The order matters: the presenter and both extras must be ready before loadArchive. The retry
     * listener is registered first so that a failure on the very first load can still be retried.
     */
    @Override
    public void initData(Bundle bundle) {
        presenter = new PatientArchivePresenter(this);
        titleTV.setText("健康档案");
        noDataView.setText("暂无数据");
        Intent intent = getIntent();
        patientId = intent.getStringExtra(PATIENT_ID_EXTRA);
        archiveId = intent.getStringExtra(ARCHIVE_ID_EXTRA);
        progressBarView.setRepeatLoadDataListener(this);
        loadArchive(true);
    }

    /**
     * backRL is the only view bound to this method. finish() only schedules the close, so the
     * tracking call after it still runs; it runs on every click whatever the id.
     */
    @OnClick(R.id.backRL)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both handled endpoints switch the progress bar to its failure state. The exception text is
     * not shown, and replies for any other endpoint are ignored.
     */
    @Override
    public void onError(ApiException apiException, Object requestParams, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case ASK_ARCHIVE_ASK:
                progressBarView.loadFail();
                break;
            case GET_PATIENT_DETAIL_PRESCRIPTION:
                progressBarView.loadFail();
                break;
            default:
                break;
        }
    }

    /**
     * Handles a two-step chain. An ASK_ARCHIVE_ASK reply marks success and, when it is a String,
     * passes it with patientId to getPatientDetail with this activity as listener, so the second
     * reply comes back here as GET_PATIENT_DETAIL_PRESCRIPTION.
     */
    @Override
    public void onSuccess(Object o, Object requestParams, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case ASK_ARCHIVE_ASK:
                progressBarView.loadSuccess();
                // instanceof is false for null, so a missing result also falls through to the
                // empty view instead of a detail request.
                if (o instanceof String) {
                    DoctorApi.getPatientDetail((String) o, patientId, this);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
                break;

            case GET_PATIENT_DETAIL_PRESCRIPTION:
                progressBarView.loadSuccess();

                // The detail is kept in patientDetail. Unlike getRecordSuccess, these values are set
                // exactly as sent, with no unit suffix and no placeholder for blanks. A
                // non-matching payload shows the empty state.
                if (o != null && o instanceof PatientDetailInfo) {
                    patientDetail = (PatientDetailInfo) o;

                    userNameTV.setText(patientDetail.getName());
                    if ("1".equals(patientDetail.getSex())) {
                        sexTV.setText("男");
                        imaIv.setImageResource(R.mipmap.avatar_patient_male);
                    } else if ("2".equals(patientDetail.getSex())) {
                        sexTV.setText("女");
                        imaIv.setImageResource(R.mipmap.avatar_patient_female);
                    } else {
                        sexTV.setText("");
                        imaIv.setImageResource(R.mipmap.im_default_patient_head);
                    }

                    // Same hiding rule as getRecordSuccess: blank, "0岁" or "0" hides the age view.
                    ageTV.setText(patientDetail.getAge());

                    boolean hideAge = TextUtils.isEmpty(patientDetail.getAge()) || "0岁".equals(patientDetail.getAge()) || "0".equals(patientDetail.getAge());
                    ageTV.setVisibility(hideAge ? View.GONE : View.VISIBLE);

                    heightTV.setText(patientDetail.getHeight());
                    weightTV.setText(patientDetail.getWeight());
                    livingHabitsTV.setText(patientDetail.getLifeHabit());
                    marriageStatusTV.setText(patientDetail.getMarriageState());
                    injuryTV.setText(patientDetail.getOperateInjure());
                    historyTV.setText(patientDetail.getFamilyDisHistory());
                    medicineAllergyTV.setText(patientDetail.getDrugAllergy());
                    footAllergyTV.setText(patientDetail.getFoodAllergy());
                } else {
                    progressBarView.loadEmpty();
                }
                break;
            default:
                break;
        }
    }

}
