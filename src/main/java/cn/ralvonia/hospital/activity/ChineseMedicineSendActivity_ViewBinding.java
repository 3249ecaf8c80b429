package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds the activity's view fields and sends every clickable view to onViewClick. unbind()
 * reverses both and may run only once.
 */
public class ChineseMedicineSendActivity_ViewBinding implements Unbinder {
  private ChineseMedicineSendActivity target;

  /**
   * Each clickable view is also kept here so unbind() can remove its listener. This covers backRL
   * and the arrows, which have no activity field.
   */
  private View viewPatientSexTV;

  private View viewPatientAgeTV;

  private View viewRateTV;

  private View viewAgentET;

  private View viewSyndromesTV;

  private View viewUsageTV;

  private View viewUseTimeTV;

  private View viewAddDrugsTV;

  private View viewSendPrescriptionBT;

  private View viewDiagnosisTV;

  private View viewCancelPrescriptionBT;

  private View viewContactBTN;

  private View viewBackRL;

  private View viewArrowRate;

  private View viewArrow1;

  private View viewArrow3;

  private View viewArrowDiagnosis;

  private View viewArrowSyndromes;

  @x0
  public ChineseMedicineSendActivity_ViewBinding(ChineseMedicineSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ChineseMedicineSendActivity_ViewBinding(final ChineseMedicineSendActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.diagnosisTFL = g_2.f(source, R.id.diagnosisTFL, "field 'diagnosisTFL'", TagFlowLayout.class);
    target.syndromesTFL = g_2.f(source, R.id.syndromesTFL, "field 'syndromesTFL'", TagFlowLayout.class);
    // Clickable views follow one order: look up, set the typed activity field, remember the view
    // for unbind(), then attach the listener. A new one needs the same steps plus matching lines
    // in unbind().
    view = g_2.e(source, R.id.patientSexTV, "field 'patientSexTV' and method 'onViewClick'");
    target.patientSexTV = g_2.c(view, R.id.patientSexTV, "field 'patientSexTV'", TextView.class);
    viewPatientSexTV = view;
    // The anonymous listener holds the final target, so this view keeps the activity reachable
    // until unbind() clears the listener.
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.patientAgeTV, "field 'patientAgeTV' and method 'onViewClick'");
    target.patientAgeTV = g_2.c(view, R.id.patientAgeTV, "field 'patientAgeTV'", TextView.class);
    viewPatientAgeTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.patientNameET = g_2.f(source, R.id.patientNameET, "field 'patientNameET'", EditText.class);
    view = g_2.e(source, R.id.rateTV, "field 'rateTV' and method 'onViewClick'");
    target.rateTV = g_2.c(view, R.id.rateTV, "field 'rateTV'", TextView.class);
    viewRateTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.emptyDrugTV = g_2.f(source, R.id.emptyDrugTV, "field 'emptyDrugTV'", TextView.class);
    target.emptyDrugRL = g_2.f(source, R.id.emptyDrugRL, "field 'emptyDrugRL'", LinearLayout.class);
    target.hideUseNumTips = g_2.f(source, R.id.hideUseNumTips, "field 'hideUseNumTips'", TextView.class);
    target.hideUseNumTipsPreviewTV = g_2.f(source, R.id.hideUseNumTipsPreviewTV, "field 'hideUseNumTipsPreviewTV'", TextView.class);
    target.prescriptionRV = g_2.f(source, R.id.prescriptionRV, "field 'prescriptionRV'", RecyclerView.class);
    view = g_2.e(source, R.id.agentET, "field 'agentET' and method 'onViewClick'");
    target.agentET = g_2.c(view, R.id.agentET, "field 'agentET'", TextView.class);
    viewAgentET = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.syndromesTV, "field 'syndromesTV' and method 'onViewClick'");
    target.syndromesTV = g_2.c(view, R.id.syndromesTV, "field 'syndromesTV'", TextView.class);
    viewSyndromesTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.usageTV, "field 'usageTV' and method 'onViewClick'");
    target.usageTV = g_2.c(view, R.id.usageTV, "field 'usageTV'", TextView.class);
    viewUsageTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.useTimeTV, "field 'useTimeTV' and method 'onViewClick'");
    target.useTimeTV = g_2.c(view, R.id.useTimeTV, "field 'useTimeTV'", TextView.class);
    viewUseTimeTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.addDrugsTV, "field 'addDrugsTV' and method 'onViewClick'");
    target.addDrugsTV = g_2.c(view, R.id.addDrugsTV, "field 'addDrugsTV'", TextView.class);
    viewAddDrugsTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.editUsageCL = g_2.e(source, R.id.editUsageCL, "field 'editUsageCL'");
    target.noEditUsageCL = g_2.e(source, R.id.noEditUsageCL, "field 'noEditUsageCL'");
    view = g_2.e(source, R.id.sendPrescriptionBT, "field 'sendPrescriptionBT' and method 'onViewClick'");
    target.sendPrescriptionBT = g_2.c(view, R.id.sendPrescriptionBT, "field 'sendPrescriptionBT'", Button.class);
    viewSendPrescriptionBT = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.diagnosis = g_2.f(source, R.id.diagnosis, "field 'diagnosis'", TextView.class);
    view = g_2.e(source, R.id.diagnosisTV, "field 'diagnosisTV' and method 'onViewClick'");
    target.diagnosisTV = g_2.c(view, R.id.diagnosisTV, "field 'diagnosisTV'", TextView.class);
    viewDiagnosisTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.sealIV = g_2.f(source, R.id.sealIV, "field 'sealIV'", ImageView.class);
    target.doctorAdviceET = g_2.f(source, R.id.doctorAdviceET, "field 'doctorAdviceET'", EditText.class);
    target.doctorOrderTV = g_2.f(source, R.id.doctorOrderTV, "field 'doctorOrderTV'", TextView.class);
    target.licensedDoctorTV = g_2.f(source, R.id.licensedDoctorTV, "field 'licensedDoctorTV'", TextView.class);
    target.medicationInstructionsTV = g_2.f(source, R.id.medicationInstructionsTV, "field 'medicationInstructionsTV'", TextView.class);
    target.syndromesGroup = g_2.e(source, R.id.syndromesGroup, "field 'syndromesGroup'");
    target.diagnosisChooseGroup = g_2.e(source, R.id.diagnosisChooseGroup, "field 'diagnosisChooseGroup'");
    target.priceGroup = g_2.e(source, R.id.priceGroup, "field 'priceGroup'");
    target.totalPriceTV = g_2.f(source, R.id.totalPriceTV, "field 'totalPriceTV'", TextView.class);
    target.price = g_2.f(source, R.id.price, "field 'price'", TextView.class);
    target.dosageFormTips = g_2.f(source, R.id.dosageFormTips, "field 'dosageFormTips'", TextView.class);
    target.patientInfoCardRL = g_2.e(source, R.id.patientInfoCardRL, "field 'patientInfoCardRL'");
    target.dosageGroup = g_2.e(source, R.id.dosageGroup, "field 'dosageGroup'");
    target.operationLL = g_2.e(source, R.id.operationLL, "field 'operationLL'");
    view = g_2.e(source, R.id.cancelPrescriptionBT, "field 'cancelPrescriptionBT' and method 'onViewClick'");
    target.cancelPrescriptionBT = g_2.c(view, R.id.cancelPrescriptionBT, "field 'cancelPrescriptionBT'", Button.class);
    viewCancelPrescriptionBT = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.commonPrescriptionCB = g_2.f(source, R.id.commonPrescriptionCB, "field 'commonPrescriptionCB'", CheckBox.class);
    target.commonPrescriptionGroup = g_2.e(source, R.id.commonPrescriptionGroup, "field 'commonPrescriptionGroup'");
    target.commonPrescriptionET = g_2.f(source, R.id.commonPrescriptionET, "field 'commonPrescriptionET'", EditText.class);
    // These layout ids are snake_case while the fields are camelCase, so renaming one does not
    // rename the other.
    target.tvYellowTips = g_2.f(source, R.id.tv_yellow_tips, "field 'tvYellowTips'", TextView.class);
    target.llYellowTips = g_2.f(source, R.id.ll_yellow_tips, "field 'llYellowTips'", LinearLayout.class);
    target.tipsRL = g_2.f(source, R.id.tipsRL, "field 'tipsRL'", RelativeLayout.class);
    target.tipIV = g_2.f(source, R.id.tipIV, "field 'tipIV'", ImageView.class);
    target.refuseContentTV = g_2.f(source, R.id.refuseContentTV, "field 'refuseContentTV'", TextView.class);
    view = g_2.e(source, R.id.contactBTN, "field 'contactBTN' and method 'onViewClick'");
    target.contactBTN = g_2.c(view, R.id.contactBTN, "field 'contactBTN'", Button.class);
    viewContactBTN = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    target.prescriptionTopRL = g_2.f(source, R.id.prescriptionTopRL, "field 'prescriptionTopRL'", RelativeLayout.class);
    // backRL and the arrow views get a click listener but no activity field. onViewClick must tell
    // them apart by the view it receives.
    view = g_2.e(source, R.id.backRL, "method 'onViewClick'");
    viewBackRL = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.arrowRate, "method 'onViewClick'");
    viewArrowRate = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.arrow1, "method 'onViewClick'");
    viewArrow1 = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.arrow3, "method 'onViewClick'");
    viewArrow3 = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.arrowDiagnosis, "method 'onViewClick'");
    viewArrowDiagnosis = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
    view = g_2.e(source, R.id.arrowSyndromes, "method 'onViewClick'");
    viewArrowSyndromes = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    // Clearing this.target first makes a second unbind() throw instead of running twice.
    ChineseMedicineSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds no views after unbinding. Any field added in
    // the constructor needs a matching line here.
    target.titleTV = null;
    target.diagnosisTFL = null;
    target.syndromesTFL = null;
    target.patientSexTV = null;
    target.patientAgeTV = null;
    target.patientNameET = null;
    target.rateTV = null;
    target.emptyDrugTV = null;
    target.emptyDrugRL = null;
    target.hideUseNumTips = null;
    target.hideUseNumTipsPreviewTV = null;
    target.prescriptionRV = null;
    target.agentET = null;
    target.syndromesTV = null;
    target.usageTV = null;
    target.useTimeTV = null;
    target.addDrugsTV = null;
    target.editUsageCL = null;
    target.noEditUsageCL = null;
    target.sendPrescriptionBT = null;
    target.diagnosis = null;
    target.diagnosisTV = null;
    target.sealIV = null;
    target.doctorAdviceET = null;
    target.doctorOrderTV = null;
    target.licensedDoctorTV = null;
    target.medicationInstructionsTV = null;
    target.syndromesGroup = null;
    target.diagnosisChooseGroup = null;
    target.priceGroup = null;
    target.totalPriceTV = null;
    target.price = null;
    target.dosageFormTips = null;
    target.patientInfoCardRL = null;
    target.dosageGroup = null;
    target.operationLL = null;
    target.cancelPrescriptionBT = null;
    target.commonPrescriptionCB = null;
    target.commonPrescriptionGroup = null;
    target.commonPrescriptionET = null;
    target.tvYellowTips = null;
    target.llYellowTips = null;
    target.tipsRL = null;
    target.tipIV = null;
    target.refuseContentTV = null;
    target.contactBTN = null;
    target.prescriptionTopRL = null;

    // Each listener is removed before its view reference is dropped, because the listener still
    // points at the old activity. After this, these views no longer reach onViewClick.
    viewPatientSexTV.setOnClickListener(null);
    viewPatientSexTV = null;
    viewPatientAgeTV.setOnClickListener(null);
    viewPatientAgeTV = null;
    viewRateTV.setOnClickListener(null);
    viewRateTV = null;
    viewAgentET.setOnClickListener(null);
    viewAgentET = null;
    viewSyndromesTV.setOnClickListener(null);
    viewSyndromesTV = null;
    viewUsageTV.setOnClickListener(null);
    viewUsageTV = null;
    viewUseTimeTV.setOnClickListener(null);
    viewUseTimeTV = null;
    viewAddDrugsTV.setOnClickListener(null);
    viewAddDrugsTV = null;
    viewSendPrescriptionBT.setOnClickListener(null);
    viewSendPrescriptionBT = null;
    viewDiagnosisTV.setOnClickListener(null);
    viewDiagnosisTV = null;
    viewCancelPrescriptionBT.setOnClickListener(null);
    viewCancelPrescriptionBT = null;
    viewContactBTN.setOnClickListener(null);
    viewContactBTN = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewArrowRate.setOnClickListener(null);
    viewArrowRate = null;
    viewArrow1.setOnClickListener(null);
    viewArrow1 = null;
    viewArrow3.setOnClickListener(null);
    viewArrow3 = null;
    viewArrowDiagnosis.setOnClickListener(null);
    viewArrowDiagnosis = null;
    viewArrowSyndromes.setOnClickListener(null);
    viewArrowSyndromes = null;
  }
}
