/*
 * A drug cart for medical insurance prescriptions. It reads the insurance code from the intent,
 * shows the use-days input and makes it required. It sends adds and saves to insurance-specific
 * endpoints. addDrug and saveToPrescription each collect the dosage's unit, frequency, usage and
 * time fields, then call DoctorApi with this activity as the callback. Stock is looked up by
 * product code and insurance code together. The dosage comes from a common dosage when one exists,
 * otherwise from a standard-dosage request.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.LoadingText;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

public class MedicalInsuranceDrugCartActivity extends DrugCartActivity {


    /**
     * Made visible in initData because this cart always needs the number of days of use.
     */
    @BindView(R.id.useDaysContainerRL)
    public View useDaysContainerRL;
    /**
     * Null until initViews reads it, so loadStock depends on initViews having run.
     */
    private String medicalInsuranceCode;

    public static void startMedicalInsuranceCart(@NonNull Activity activity, Product product, String medicalInsuranceCode) {
        // Hands this class and the insurance code to the shared cart launcher.
        DrugCartActivity.loadAndLaunchCart(activity, product, MedicalInsuranceDrugCartActivity.class, medicalInsuranceCode);
    }

    @Override
    public void initViews() {
        super.initViews();
        medicalInsuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
    }

    @Override
    public void initData() {
        super.initData();
        useDaysContainerRL.setVisibility(View.VISIBLE);
    }

    @Override
    public ApiEndpoint getAddAction() {
        // Used by addDrug, which sends the stock check and add to this endpoint.
        return ApiEndpoint.MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION;
    }

    @Override
    public boolean isPerformDaysRequired() {
        return true;
    }

    @Override
    public ApiEndpoint getSaveAction() {
        // Used by saveToPrescription, which sends the stock check and save to this endpoint.
        return ApiEndpoint.MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION;
    }

    @Override
    public void addDrug() {
        ShowProgressDialog.show(this, LoadingText.getLoadingTitle(), "");
        // Each code and name pair becomes null when its part of the dosage is missing; for
        // example, no frequency sends null for both frequency fields.
        String dosageUnitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
        String dosageUnitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
        String dosagePerTimeParam = dosage.getCountAtATimeStr();
        String usageFrequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
        String usageFrequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
        String dosageUsageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
        String dosageUsageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
        String usageIntervalCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
        String usageIntervalName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
        String usageDaysStr = dosage.getPerformDaysStr();
        // amount is sent as text, for example 2 becomes "2", along with the doctor's details from
        // the session and the product's price and packing.
        DoctorApi.saveDrugToPrescription(getAddAction(), String.valueOf(amount),
                dosageUnitCode, dosageUnitName, dosagePerTimeParam, usageFrequencyCode, usageFrequencyName,
                usageIntervalCode, usageIntervalName, dosageUsageCode, dosageUsageName, remark, product.getProductCode(), session.getUserId(),
                session.getDoctorName(), session.getHospitalName(), session.getDepartmentName(), session.getTitleName(),
                product.getProductName(), product.getManufacturer(), product.getMarketPrice(), product.getOurPrice(),
                product.getDosage(), product.getPacking(), prescriptionId, usageDaysStr, this);
    }

    /**
     * The prescriptionId parameter hides the field of the same name, so the id passed in is the
     * one sent.
     */
    @Override
    public void saveToPrescription(String prescriptionId) {
        ShowProgressDialog.show(this, LoadingText.getLoadingTitle(), "");
        String dosageUnitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
        String dosageUnitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
        String dosagePerTimeParam = dosage.getCountAtATimeStr();
        String usageFrequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
        String usageFrequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
        String dosageUsageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
        String dosageUsageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
        String usageIntervalCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
        String usageIntervalName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
        String usageDaysStr = dosage.getPerformDaysStr();
        // Sends fewer fields than addDrug: no doctor session details and no product price data.
        DoctorApi.sendPrescriptionDrug(getSaveAction(), product.getProductName(), String.valueOf(amount),
                dosageUnitCode, dosageUnitName, dosagePerTimeParam, usageFrequencyCode, usageFrequencyName,
                usageIntervalCode, usageIntervalName, dosageUsageCode, dosageUsageName,
                remark, product.getProductCode(), prescriptionId, usageDaysStr, this);
    }

    @Override
    public void loadStock() {
        ShowProgressDialog.show(this, "正在加载库存", "");
        // The request is scoped by both product code and insurance code, and the response body is
        // unwrapped into a map of product code to stock count.
        ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(product.getProductCode(), medicalInsuranceCode))
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<HashMap<String, Integer>>() {
                    @Override
                    public void onFinish() {
                        // Runs when the request ends, so the progress dialog is closed on success
                        // and on failure.
                        ShowProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Integer> data) {
                        // stock is looked up by product code
                        product.setStock(data.get(product.getProductCode()));
                        // Listeners are told only after the product's stock has been updated.
                        stockListener.onStockChanged();
                    }
                });

    }

    @Override
    public void refreshLimitInfo() {
        // A common dosage found for the product is applied directly, with no network call.
        Dosage commonDosage = findCommonDosage();
        if (commonDosage == null) {
            // The request is skipped only when both the user id and the prescription id are empty;
            // either one alone is enough to ask for a standard dosage.
            if (TextUtils.isEmpty(UserSession.getInstance().getUserId()) && TextUtils.isEmpty(prescriptionId)) {
                progressBarView.loadFail();
                return;
            }
            DoctorApi.getStandardDosage(UserSession.getInstance().getUserId(), prescriptionId, product.getProductCode(), this);
        } else {
            setDosage(commonDosage);
            flag = true;
            progressBarView.loadSuccess();
        }
    }
}
