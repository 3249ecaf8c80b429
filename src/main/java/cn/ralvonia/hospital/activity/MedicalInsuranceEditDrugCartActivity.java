/*
 * Adds or edits one drug line of an insurance prescription, reusing the cart screen of
 * PrescriptionDrugCartActivity. It is started for a result with the product, prescription id and
 * insurance code. It changes the save endpoint, makes days of use mandatory and visible, and loads
 * stock for the insurance code. addDrug gathers the dosage fields and sends them with this
 * activity as the request callback.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.LoadingText;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

public class MedicalInsuranceEditDrugCartActivity extends PrescriptionDrugCartActivity {

    /**
     * Read in initViews. loadStock sends it with the product code to the stock request.
     */
    private String medicalInsuranceCode;
    @BindView(R.id.useDaysContainerRL)
    public View useDaysContainerRL;

    /**
     * 打开购物车
     */
    public static void openEditDrugCart(
            @NonNull Activity activity,
            int requestCode,
            Product product,
            String prescriptionId,
            String medicalInsuranceCode) {
        // The product, PRESCRIPTION_ID and MEDICAL_INSURANCE_CODE extras are read on the other
        // side. The result comes back to the caller under requestCode.
        Intent i = new Intent(activity, MedicalInsuranceEditDrugCartActivity.class);
        i.putExtra("product", product);
        i.putExtra("PRESCRIPTION_ID", prescriptionId);
        i.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void addDrug() {
        // A progress dialog opens before sending, and this activity is passed as the callback for
        // the response.
        ShowProgressDialog.showProgress(this, LoadingText.getLoadingTitle(), "");
        // Unit, frequency, usage and usage time may each be null, and then both its code and its
        // name are sent as null.
        String unitCode = dosage.getUnit() == null ? null : dosage.getUnit().getCode();
        String unitName = dosage.getUnit() == null ? null : dosage.getUnit().getName();
        String countAtATime = dosage.getCountAtATimeStr();
        String frequencyCode = dosage.getFrequency() == null ? null : dosage.getFrequency().getCode();
        String frequencyName = dosage.getFrequency() == null ? null : dosage.getFrequency().getName();
        String usageCode = dosage.getUsage() == null ? null : dosage.getUsage().getCode();
        String usageName = dosage.getUsage() == null ? null : dosage.getUsage().getName();
        String usageTimeCode = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getCode();
        String usageTimeName = dosage.getUsageTime() == null ? null : dosage.getUsageTime().getName();
        String performDays = dosage.getPerformDaysStr();
        // getSaveActionType picks the insurance endpoint here. product, amount, remark and
        // prescriptionId come from the base class.
        DoctorApi.sendPrescriptionDrug(getSaveActionType(), product.getProductName(), String.valueOf(amount), unitCode, unitName, countAtATime,
                frequencyCode, frequencyName, usageTimeCode, usageTimeName,
                usageCode, usageName, remark, product.getProductCode(), prescriptionId, performDays, this);
    }

    @Override
    public void initViews() {
        // The base setup runs first, then the insurance code is read for later stock queries.
        super.initViews();
        medicalInsuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
    }

    @Override
    public ApiEndpoint getSaveActionType() {
        return ApiEndpoint.MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION;
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the days-of-use row, which isPerformDaysRequired makes mandatory.
        useDaysContainerRL.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPerformDaysRequired() {
        return true;
    }

    @Override
    public void loadStock() {
        // The dialog is dismissed in onComplete.
        ShowProgressDialog.showProgress(this, "正在加载库存", "");
        // The stock request carries both the product code and the insurance code, so the stock is
        // looked up under that insurance type.
        ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(product.getProductCode(), medicalInsuranceCode))
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<HashMap<String, Integer>>() {
                    @Override
                    public void onComplete() {
                        ShowProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Integer> stockList) {
                        // The reply is a map keyed by product code. For example, {"P1": 5} for
                        // product P1 sets its stock to 5. If the code is absent, get returns null
                        // and null is passed on.
                        product.setStock(stockList.get(product.getProductCode()));
                        // Tells the base class that the product's stock is now set.
                        stockListener.onStockLoaded();
                    }
                });
    }
}
