/*
 * Starts the prescription-application screen of ApplyBuyDrugActivity in its add-on purchase
 * variant, always putting applyType "2" into the launch intent. The three starters differ only in
 * which of patientName, headerUrl and source they add, and an extra that a starter leaves out is
 * simply absent. The overrides hide the doctor-name container in place of the parent's warm-prompt
 * update and retitle the screen after the parent refreshes its views.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 加购处方申请
 */

public class PlusPurchasePrescriptionActivity extends ApplyBuyDrugActivity {

    public static void startWithPatientAndHeader(Context context, String applyCode, String patientName,
                                                 String headerUrl) {
        Intent intent = new Intent(context, PlusPurchasePrescriptionActivity.class);
        intent.putExtra("applyCode", applyCode);
        intent.putExtra("patientName", patientName);
        intent.putExtra("applyType", "2");
        intent.putExtra("headerUrl", headerUrl);
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, String applyCode, String source) {
        Intent intent = new Intent(context, PlusPurchasePrescriptionActivity.class);
        intent.putExtra("applyCode", applyCode);
        intent.putExtra("source", source);
        intent.putExtra("applyType", "2");
        context.startActivity(intent);
    }

    public static void startWithPatientHeaderSource(Context context, String applyCode, String patientName,
                                                    String headerUrl, String source) {
        Intent intent = new Intent(context, PlusPurchasePrescriptionActivity.class);
        intent.putExtra("applyCode", applyCode);
        intent.putExtra("patientName", patientName);
        intent.putExtra("applyType", "2");
        intent.putExtra("headerUrl", headerUrl);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void sendPrescriptionOrder() {
        // Only delegates, so order sending behaves exactly as in the parent.
        super.sendPrescriptionOrder();
    }

    @Override
    public void updateWarmPrompt() {
        // Replaces the parent's version entirely; super is not called, so the only effect is
        // hiding the container.
        doctorNameContainer.setVisibility(View.GONE);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Set after super.refreshViews so this title replaces any title the parent sets there.
        titleTV.setText("处方申请（加购处方）");
    }
}
