/*
 * Shows one prescription loaded from the server. initData reads the id and share flag from the
 * intent and calls loadPrescription, which picks the share or regular detail endpoint with this
 * activity as the listener. onSuccess fills the patient header, diagnosis, time, id, price, status
 * colour and remark, rebuilds the drug rows through renderDrugs, and sets the logistics button's
 * visibility; onError shows the failure in progressBarView. The loaded Prescription is kept in a
 * field that the click handlers read, so the buttons that need it do nothing until a load has
 * succeeded.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.NetworkUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionPatientHelper;
import app.hospital.common.PriceFormat;
import app.hospital.common.ValueUtils;

import java.util.ArrayList;

/**
 * 处方详情页
 */

public class PrescriptionDetailsActivity extends BaseActivity implements RequestListener {

    /**
     * Intent keys that start writes and initData reads.
     */
    public static final String EXTRA_PRESCRIPTION_ID    = "prescriptionId";
    public static final String EXTRA_IS_SHARE_PRESCRIPTION    = "isSharePrescrition";
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView      titleTV;
    @BindView(R.id.noDataTV)
    public View          noDataTV;
    //有数据内容
    @BindView(R.id.hasDataSV)
    public ScrollView    hasDataSV;
    @BindView(R.id.customerIconIV)
    public ImageView     customerIconIV;
    @BindView(R.id.customerNameTV)
    public TextView      customerNameTV;
    @BindView(R.id.sexTV)
    public TextView      sexTV;
    @BindView(R.id.ageTV)
    public TextView      ageTV;
    @BindView(R.id.cityTV)
    public TextView      cityTV;
    @BindView(R.id.prescriptionStatusTV)
    public TextView      prescriptionStatusTV;

    @BindView(com.ralvonia.audiocall.R.id.diagnosisTV)
    public TextView      diagnosisTV;
    @BindView(R.id.sendTimeTV)
    public TextView      sendTimeTV;
    @BindView(R.id.priceTV)
    public TextView      priceTV;
    @BindView(R.id.tv_prescription_id)
    public TextView      prescriptionId;
    //处方单列表
    @BindView(R.id.innerLL)
    public LinearLayout  innerLL;
    @BindView(R.id.remarkTV)
    public TextView      remarkTV;
    @BindView(R.id.remarkView)
    public View          remarkView;
    //查看物流与查看处方单父容器
    @BindView(R.id.seeBottomLL)
    public LinearLayout seeBottomLL;
    @BindView(R.id.seeLogisticsBtn)
    public Button        seeLogisticsBtn;
    @BindView(R.id.seePrescriptionBtn)
    public Button        seePrescriptionBtn;

    /**
     * Chooses the endpoint in loadPrescription: true calls getShareDetail, false
     * getPrescriptionDetail. It is false when the extra is missing.
     */
    private boolean isSharePrescription;
    /**
     * Comes from the intent and is sent in every detail request. It is also passed to the
     * logistics screen, but only when it is non-empty.
     */
    private String   prescriptionIdValue;
    /**
     * Null until onSuccess receives a Prescription. The prescription and patient click cases check
     * it and do nothing while it is null.
     */
    private Prescription prescription;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an Activity, such as the
     * application context.
     */
    public static void start(Context context, String prescriptionId, boolean isShare) {
        Intent intent = new Intent(context, PrescriptionDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IS_SHARE_PRESCRIPTION, isShare);
        intent.putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_prescrition_details;
    }

    /**
     * Retry hook that repeats the first load, with the progress view shown.
     */
    @Override
    public void onRepeatLoad() {
        loadPrescription(true);
    }

    @Override
    public void initData(Bundle state) {
        // The id and share flag must be read before loadPrescription runs, because it uses both.
        titleTV.setText("用药相关信息");
        isSharePrescription = getIntent().getBooleanExtra(EXTRA_IS_SHARE_PRESCRIPTION, false);
        prescriptionIdValue = getIntent().getStringExtra(EXTRA_PRESCRIPTION_ID);
        loadPrescription(true);
    }

    @SensorsDataInstrumented
    @OnClick({com.ralvonia.live.R.id.backRL, R.id.seeLogisticsBtn, R.id.seePrescriptionBtn,R.id.patientInfoLL,R.id.contactPatientLL})
    public void onClick(View view) {
        // Every case, including back, still reaches trackViewOnClick after the switch.
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.seeLogisticsBtn:
                if(!TextUtils.isEmpty(prescriptionIdValue)){
                    SeeLogisticsDetailActivity.Launcher.start(this, prescriptionIdValue);
                }
                break;
            case R.id.seePrescriptionBtn:
                if(prescription != null) {
                    EventTracker.trackPrescriptionSummary("viewprescription_a", "查看处方");
                    SeePrescriptionDetailActivity.Companion.startWithPrescription(this, prescription, 0, "");
                }
                break;
            case R.id.patientInfoLL:
                // There is no break here, so a patient-info click also logs the contact-patient
                // event and opens the patient detail below. One tap records two events.
                EventTracker.trackPrescriptionSummary("PatientInformation_a", "患者信息点击");
            case R.id.contactPatientLL:
                if(prescription != null) {
                    EventTracker.trackPrescriptionSummary("conpatient_a", "联系患者");
                    PrescriptionPatientHelper.INSTANCE.openPatientDetail(this, prescription);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Without a network no request is sent and the progress view switches to its no-network state.
     * Both callers pass true for isShowProgress.
     */
    private void loadPrescription(boolean isShowProgress) {
        boolean hasNet = NetworkUtils.isNetworkAvailable(activity);
        if (hasNet) {
            if (isShowProgress) {
                progressBarView.startLoading();
            }
            if (isSharePrescription) {
                DoctorApi.getShareDetail(prescriptionIdValue, this);
            } else {
                DoctorApi.getPrescriptionDetail(prescriptionIdValue, this);
            }
        } else {
            progressBarView.noNet();
        }
    }

    private void renderDrugs(Prescription prescription){
        // The list is cleared first so that a reload does not append a second copy of every drug
        // row.
        innerLL.removeAllViews();
        ArrayList<Drug> drugList = prescription.getDrugList();
        if (drugList != null && drugList.size() > 0) {
            for(int i = 0, imax = drugList.size(); i < imax; i++) {
                Drug drug = drugList.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.item_prescription_details, null);
                TextView productNameTV = (TextView) view.findViewById(R.id.productNameTV);
                TextView productPositionTV = (TextView) view.findViewById(R.id.productPositionTV);

                TextView amountTV = (TextView) view.findViewById(R.id.amountTV);
                TextView ourPriceTV = (TextView) view.findViewById(R.id.ourPriceTV);

                TextView packingTV = (TextView) view.findViewById(R.id.packingTV);

                TextView usageTV = (TextView) view.findViewById(R.id.usageTV);
                TextView remarkTV = (TextView) view.findViewById(R.id.remarkTV);
                View remarkView = view.findViewById(R.id.remarkLL);
                // i is zero-based, so the third drug is labelled "3、".
                productPositionTV.setText((i + 1) + "、");
                productNameTV.setText(drug.getProductName());
                // The unit is appended only when it is non-empty, so a missing unit adds nothing
                // instead of the text "null".
                amountTV.setText(PriceFormat.addPrefix(drug.getAmount()) + (TextUtils.isEmpty(drug.getUnit()) ? "" : drug.getUnit()));
                ourPriceTV.setText(PriceFormat.formatYuan(drug.getOurPrice()));

                // The label is kept even when there is no packing value, so the row then reads
                // "规格:" alone.
                if (TextUtils.isEmpty(drug.getPacking())) {
                    packingTV.setText("规格:");
                } else {
                    packingTV.setText("规格:" + drug.getPacking());
                }

                // Line breaks are stripped from the description before it is placed after the
                // usage label.
                String desInfo = ValueUtils.removeLineBreaks(drug.getDesInfo());

                if (TextUtils.isEmpty(desInfo)) {
                    // When isShowSig is false, textIfShown blanks both the usage text and the
                    // remark text, whatever the drug holds.
                    usageTV.setText(textIfShown(drug.isShowSig(), "用法:"));
                } else {
                    usageTV.setText(textIfShown(drug.isShowSig(), "用法:" + desInfo));
                }

                if (TextUtils.isEmpty(drug.getRemark())) {
                    remarkTV.setText(textIfShown(drug.isShowSig(), "备注:"));
                    // The remark row's visibility depends only on whether a remark exists, not on
                    // isShowSig. A drug with a remark but isShowSig false therefore shows an empty
                    // remark row.
                    remarkView.setVisibility(View.GONE);
                } else {
                    remarkTV.setText(textIfShown(drug.isShowSig(), "备注:" + drug.getRemark()));
                    remarkView.setVisibility(View.VISIBLE);
                }
                innerLL.addView(view);
            }

        }
    }

    /**
     * Returns text when isShown is true, otherwise the empty string.
     */
    private String textIfShown(boolean isShown, String text) {
        return isShown ? text : "";
    }

    @Override
    public void onError(ApiException exception, Object action, ApiEndpoint apiEndpoint) {
        // The global progress dialog is dismissed for every endpoint. Only the two detail
        // endpoints put the failure message into progressBarView; other endpoints are ignored.
        ShowProgressDialog.dismissProgress();
        switch (apiEndpoint) {
            case SHARE_DETAI_PRESCRIPTION:
            case PRESCRIPTION__PRESCRIPTION:
                progressBarView.loadFail(exception.getMessage());
                break;
        }
    }

    @Override
    public void onSuccess(Object json, Object action, ApiEndpoint apiEndpoint) {
        ShowProgressDialog.dismissProgress();
        // Both detail endpoints deliver the same model, so they share one branch.
        switch (apiEndpoint) {
            case SHARE_DETAI_PRESCRIPTION:
            case PRESCRIPTION__PRESCRIPTION:
                progressBarView.loadSuccess();
                // Any reply that is not a Prescription, including null, switches to the empty
                // view. progressBarView has already been marked successful by this point.
                if(json != null && json instanceof Prescription) {
                    prescription = (Prescription) json;
                    customerNameTV.setText(prescription.getCustomerName());
                    // Sex code "2" selects the female avatar and 女, and "1" selects the male
                    // avatar and 男. Any other value, including null, gets the default head and a
                    // blank sex label.
                    if ("2".equals(prescription.getSex())) {
                        customerIconIV.setImageResource(R.mipmap.avatar_patient_female);
                        sexTV.setText("女");
                    } else if ("1".equals(prescription.getSex())) {
                        customerIconIV.setImageResource(R.mipmap.avatar_patient_male);
                        sexTV.setText("男");
                    } else {
                        customerIconIV.setImageResource(R.mipmap.im_default_patient_head);
                        sexTV.setText("");
                    }
                    ageTV.setText(prescription.getAgeStr());
                    // The age label is hidden rather than left blank when there is no age text.
                    ageTV.setVisibility(TextUtils.isEmpty(prescription.getAgeStr()) ? View.GONE : View.VISIBLE);
                    cityTV.setText(ValueUtils.nullToEmpty(prescription.getCity()));

                    String diagnosis = prescription.getDiagnosis();
                    // Drops one trailing full-width semicolon or comma; for example, "感冒；" becomes
                    // "感冒". Only the last character is checked, so "感冒，；" becomes "感冒，".
                    if (!TextUtils.isEmpty(diagnosis) && (diagnosis.endsWith("；") || diagnosis.endsWith("，"))) {
                        diagnosis = diagnosis.substring(0, diagnosis.length() - 1);
                    }
                    diagnosisTV.setText(diagnosis);

                    sendTimeTV.setText(DateUtils.format(prescription.getSendTime(), DateUtils.DEFAULT_PATTERN));
                    // The prescription_st resource is used as a format pattern that receives the
                    // prescription id.
                    prescriptionId.setText(String.format(activity.getString(R.string.prescription_st),prescription.getId()));
                    priceTV.setText(PriceFormat.formatYuan(prescription.getPrice()));

                    renderDrugs(prescription);
                    // Reveals the scroll view that holds the content just filled and hides the
                    // no-data view.
                    showEmptyView(false);
                    updateStatusColor(prescription);
                    updateLogisticsVisibility(prescription);
                    // "签收备注: " is six characters. The first span, 0 to 5, colours the label and
                    // colon with color_44. The second runs from index 5 to the end with color_99.
                    if(!TextUtils.isEmpty(prescription.getRemark())) {
                        String remarkStr = "签收备注: " + prescription.getRemark();
                        SpannableString spanString = new SpannableString(remarkStr);
                        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_44));
                        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_99));
                        spanString.setSpan(span1,0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanString.setSpan(span2,5, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        remarkTV.setText(spanString);
                    }

                    // When the remark is empty, remarkTV keeps whatever text it had before, but
                    // both it and its container are hidden.
                    remarkTV.setVisibility(TextUtils.isEmpty(prescription.getRemark()) ? View.GONE : View.VISIBLE);
                    remarkView.setVisibility(TextUtils.isEmpty(prescription.getRemark()) ? View.GONE : View.VISIBLE);
                } else {
                    showEmptyView(true);
                }
                break;
        }
    }

    /**
     * noDataTV and hasDataSV are always given opposite visibility.
     */
    private void showEmptyView(boolean isShowEmpty) {
        noDataTV.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        hasDataSV.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Codes 1 and 11 use color_bad, 2 uses green, and 3, 31, 4 and 41 use font_gray2. Any other
     * code keeps the previous text colour. The label text always comes from getStatusName, not
     * from the code.
     */
    private void updateStatusColor(Prescription prescription) {
        String statusCode = prescription.getPrescriptionStatus();
        if ("1".equals(statusCode) || "11".equals(statusCode)) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.color_bad));
        } else if ("2".equals(statusCode)) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.green));
        } else if ("3".equals(statusCode) || "31".equals(statusCode)) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.font_gray2));
        } else if ("4".equals(statusCode) || "41".equals(statusCode)) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.font_gray2));
        }
        prescriptionStatusTV.setText(prescription.getStatusName());
    }

    private void updateLogisticsVisibility(Prescription prescription) {
        String statusCode = prescription.getPrescriptionStatus();
        // The bottom bar is always shown, so the view-prescription button stays visible; only the
        // logistics button varies.
        seeBottomLL.setVisibility(View.VISIBLE);
        // Logistics is shown for status 2, 4 or 41 when the prescription type is not 6. For
        // example, status 2 with type 6 hides it, and status 3 hides it whatever the type.
        if (("2".equals(statusCode) || "4".equals(statusCode) || "41".equals(statusCode)) && prescription.getPrescriptionType() != 6) {
            seeLogisticsBtn.setVisibility(View.VISIBLE);
        } else {
            seeLogisticsBtn.setVisibility(View.GONE);
        }
    }
}
