/*
 * Prescription-send screen for a medical insurance prescription, built on
 * PrescriptionSendActivity, that carries an insurance code from the launching intent into every
 * follow-on screen and request. Both static launchers clear the session's pending prescription
 * before starting the screen, either for editing or as a preview flagged by the isPreview extra.
 * insuranceCode is read in onViewReady once the superclass has run. The diagnosis picker,
 * drug-cart editor, drug list, tip dialog and stock lookup all use it. In preview mode the send
 * button is hidden, and the insurance tag is made visible only outside preview.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;
import cn.ralvonia.hospital.widget.MedicalInsuranceTipDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.InsuranceLookup;
import app.hospital.common.PrescriptionMapper;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

import rx.Subscription;

public class MedicalInsurancePrescriptionSendActivity extends PrescriptionSendActivity {

    @BindView(R.id.medicalInsuranceTagIV)
    public View medicalInsuranceTagIV;

    /**
     * Null until onViewReady reads the MEDICAL_INSURANCE_CODE extra; callers such as the tip
     * dialog, diagnosis routing and stock lookup depend on that having happened.
     */
    private String insuranceCode;

    /**
     * Starts an editable session after clearing the pending prescription held by UserSession;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start it.
     */
    public static void launchWithCode(Context context, String code) {
        UserSession.getInstance().setPendingPrescription(null);
        Intent intent = new Intent(context, MedicalInsurancePrescriptionSendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MEDICAL_INSURANCE_CODE", code);
        context.startActivity(intent);
    }

    /**
     * Same as launchWithCode but also passes the prescription id and isPreview=true, so initData
     * and updateStatusViews take their preview branches.
     */
    public static void launchPreview(Context context, String prescriptionId, String code) {
        UserSession.getInstance().setPendingPrescription(null);
        Intent intent = new Intent(context, MedicalInsurancePrescriptionSendActivity.class);
        intent.putExtra("EXTRA_PRESCRIPTION_ID", prescriptionId);
        intent.putExtra("isPreview", true);
        intent.putExtra("MEDICAL_INSURANCE_CODE", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openDrugCart(Product p) {
        // Request code 120 identifies the cart editor result; prescription must already be loaded,
        // because its id is read here.
        MedicalInsuranceEditDrugCartActivity.openEditDrugCart(this,
                120,
                p,
                prescription.getId(),
                insuranceCode);
    }

    @Override
    public void goToMyPrescription() {
        Intent intent = new Intent(activity, MedicalInsuranceDrugListActivity.class);
        intent.putExtra("MEDICAL_INSURANCE_CODE", insuranceCode);
        // JUMP_TYPE is 3 only when a prescription exists and reports isEditPrescription, otherwise
        // 0; a null prescription gives 0.
        intent.putExtra(
                "JUMP_TYPE",
                prescription != null && prescription.isEditPrescription()
                        ? 3
                        : 0);
        // Only the edit-existing case waits for a result (request code 140); otherwise the drug
        // list is opened without a callback.
        if (isEditingExisting()) {
            startActivityForResult(intent, 140);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Read after super.onViewReady, so any superclass work in that step runs with
        // insuranceCode still null.
        insuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The insurance tag is only switched on outside preview; in preview it keeps whatever
        // visibility the layout gives it.
        if (!isPreview) {
            medicalInsuranceTagIV.setVisibility(View.VISIBLE);
        }
        // Restyles the inherited cancel button with a red background and white text for this
        // screen.
        cancelPrescriptionBT.setBackground(getResources().getDrawable(R.drawable.bg_selector_red_5));
        cancelPrescriptionBT.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void updateStatusViews() {
        super.updateStatusViews();
        // In preview the send button is removed from layout and the cancel button's margins are
        // zeroed in place on its existing LinearLayout params.
        if (isPreview) {
            sendPrescriptionBT.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelPrescriptionBT.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }
    }

    @OnClick(R.id.medicalInsuranceTagIV)
    public void showMedicalInsuranceTip() {
        // The alert text is looked up for the current insurance code each time the tag is tapped.
        new MedicalInsuranceTipDialog(this, InsuranceLookup.getAlertText(insuranceCode))
                .show();
    }

    @Override
    public void startDiagnosisActivity() {
        // Routing order matters: choose type 2 wins over insurance type 1, so a code with both
        // values opens SelectModeDiagnosisActivity. The null checks avoid unboxing a missing
        // Integer. Every branch uses request code 130.
        Integer diagnosisChooseType = InsuranceLookup.getDiagnosisChooseType(insuranceCode);
        Integer insuranceType = InsuranceLookup.getDiagnosisInsuranceType(insuranceCode);
        if (diagnosisChooseType != null && diagnosisChooseType == 2) {
            SelectModeDiagnosisActivity.start(this, 130, diagnoses);
        } else if (insuranceType != null && insuranceType == 1) {
            MedicalInsuranceDiagnosisForXJOnlineActivity.launchWithArchive(
                this,
                130,
                insuranceCode,
                diagnoses,
                prescription.getArchiveId()
            );
        } else { // default choose diagnosis type
            MedicalInsuranceDiagnosisActivity.launch(this, 130, insuranceCode, diagnoses);
        }
    }

    @Override
    public boolean isDiagnosisEditable() {
        // Diagnoses cannot be edited directly on this screen; they change only through the pickers
        // that startDiagnosisActivity opens.
        return false;
    }

    @Override
    public ApiEndpoint getSendEndpoint() {
        // Sends through the insurance-specific endpoint instead of the superclass's default.
        return ApiEndpoint.MEDICAL_INSURANCE_SEND_PRESCRIPTION;
    }

    @Override
    public void onAdjustClick(Drug drug) {
        // The progress dialog stays up until onComplete dismisses it.
        ShowProgressDialog.show(this, "", "", false, false);
        // Stock is calculated for this product under the current insurance code; the response is
        // mapped to its data, a map keyed by product id.
        Subscription disposable = ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(drug.getProductId(), insuranceCode))
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<HashMap<String, Integer>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed stock lookup still opens the cart, with a product built from
                        // the drug but with no stock set.
                        super.onError(throwable);
                        openDrugCart(PrescriptionMapper.toProduct(drug));
                    }

                    @Override
                    public void onComplete() {
                        ShowProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Integer> stockMap) {
                        Product p = PrescriptionMapper.toProduct(drug);
                        // Takes the stock entry for this drug's product id from the returned map.
                        p.setStock(stockMap.get(drug.getProductId()));
                        openDrugCart(p);
                    }
                });
        // Kept with the activity's other subscriptions in the subscriptions collection.
        subscriptions.add(disposable);
    }
}
