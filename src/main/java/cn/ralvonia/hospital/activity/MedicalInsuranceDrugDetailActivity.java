/*
 * A drug detail screen that carries a medical insurance code through the flow. launch puts the
 * product, page index, position and code into the intent, and onViewReady reads the code back. The
 * cart, the prescription screen and the stock query each then receive that code.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;

import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

import rx.Observable;

public class MedicalInsuranceDrugDetailActivity extends DrugDetailActivity {

    private String medicalInsuranceCode;

    /**
     * pageIndex is stored under the jump-type key and read back by the base screen.
     */
    public static void launch(Activity activity, Product product, int pageIndex, int position, String medicalInsuranceCode, int requestCode) {
        Intent intent = new Intent(activity, MedicalInsuranceDrugDetailActivity.class);
        intent.putExtra("extra_product", product);
        intent.putExtra("extra_jump_type", pageIndex);
        intent.putExtra("extra_position", position);
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showProduct(Product product) {
        MedicalInsuranceDrugCartActivity.startMedicalInsuranceCart(this, product, medicalInsuranceCode);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Read after the parent's setup, so medicalInsuranceCode is null until this line runs.
        medicalInsuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
    }

    @Override
    public void requestStock() {
        ShowProgressDialog.showWithOptions(this, null, null, false, false);
        // The insurance code goes with the product so the add-to-cart stock check uses the
        // insurance scope.
        presenter.addToCart(activity, product, medicalInsuranceCode);
    }

    @Override
    public void startPrescriptionActivity() {
        MedicalInsurancePrescriptionSendActivity.launchWithCode(this, medicalInsuranceCode);
    }

    @Override
    public Observable<HashMap<String, Integer>> queryStock() {
        return ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(product.getProductCode(), medicalInsuranceCode))
                .map(ResponseMapper::extractData);
    }
}
