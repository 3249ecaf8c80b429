/*
 * Connects a ChineseMedicineSendActivity to the views of its layout through Butterknife's Utils.
 * The two-argument constructor looks up each view by its R.id, casts it where a type is given, and
 * writes it into the activity's fields. It also attaches a debounced click listener to eighteen
 * views. Every one of those listeners calls the same target.onViewClick, so that method has to
 * tell the sources apart by view id. unbind undoes all of this exactly once: it nulls the
 * activity's fields and detaches every listener, and a second call throws.
 */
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

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChineseMedicineSendActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. It is non-null from construction until unbind clears
   * it, and that null is how a repeated unbind is detected.
   */
  private ChineseMedicineSendActivity target;

  /**
   * The view* fields keep each view that was given a listener, so unbind can detach it later. Some
   * of these, such as backRL and the arrows, have no field in the activity, so this is the only
   * reference to them.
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

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set; otherwise every required lookup fails.
   */
  @UiThread
  public ChineseMedicineSendActivity_ViewBinding(ChineseMedicineSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run one after another. findRequiredView throws IllegalStateException, quoting the
   * description string, as soon as an id is missing from source. A layout missing any one of these
   * ids therefore aborts the bind partway, with the earlier activity fields already assigned and
   * no listeners attached after that point.
   */
  @UiThread
  public ChineseMedicineSendActivity_ViewBinding(final ChineseMedicineSendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. A view of an unexpected
    // class fails with IllegalStateException, not a silent ClassCastException later.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.diagnosisTFL = Utils.findRequiredViewAsType(source, R.id.diagnosisTFL, "field 'diagnosisTFL'", TagFlowLayout.class);
    target.syndromesTFL = Utils.findRequiredViewAsType(source, R.id.syndromesTFL, "field 'syndromesTFL'", TagFlowLayout.class);
    // Views that are both a field and a click source are fetched once, untyped, then cast. This
    // makes the same instance the field value, the stored view* reference and the listener host.
    // The description names both the field and the method, so a failure points at both uses.
    view = Utils.findRequiredView(source, R.id.patientSexTV, "field 'patientSexTV' and method 'onViewClick'");
    target.patientSexTV = Utils.castView(view, R.id.patientSexTV, "field 'patientSexTV'", TextView.class);
    viewPatientSexTV = view;
    // DebouncingOnClickListener drops any click that arrives before its posted re-enable runs. A
    // fast double tap therefore yields a single onViewClick. The lock is shared by all these
    // listeners, so taps on two different views in the same frame also yield just one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.patientAgeTV, "field 'patientAgeTV' and method 'onViewClick'");
    target.patientAgeTV = Utils.castView(view, R.id.patientAgeTV, "field 'patientAgeTV'", TextView.class);
    viewPatientAgeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // A plain lookup with no listener: the activity reads this input but gets no click callback
    // from it.
    target.patientNameET = Utils.findRequiredViewAsType(source, R.id.patientNameET, "field 'patientNameET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rateTV, "field 'rateTV' and method 'onViewClick'");
    target.rateTV = Utils.castView(view, R.id.rateTV, "field 'rateTV'", TextView.class);
    viewRateTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.emptyDrugTV = Utils.findRequiredViewAsType(source, R.id.emptyDrugTV, "field 'emptyDrugTV'", TextView.class);
    target.emptyDrugRL = Utils.findRequiredViewAsType(source, R.id.emptyDrugRL, "field 'emptyDrugRL'", LinearLayout.class);
    target.hideUseNumTips = Utils.findRequiredViewAsType(source, R.id.hideUseNumTips, "field 'hideUseNumTips'", TextView.class);
    target.hideUseNumTipsPreviewTV = Utils.findRequiredViewAsType(source, R.id.hideUseNumTipsPreviewTV, "field 'hideUseNumTipsPreviewTV'", TextView.class);
    target.prescriptionRV = Utils.findRequiredViewAsType(source, R.id.prescriptionRV, "field 'prescriptionRV'", RecyclerView.class);
    // Cast to TextView and given a click listener, so the activity's agentET field must be
    // declared as TextView or a supertype.
    view = Utils.findRequiredView(source, R.id.agentET, "field 'agentET' and method 'onViewClick'");
    target.agentET = Utils.castView(view, R.id.agentET, "field 'agentET'", TextView.class);
    viewAgentET = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.syndromesTV, "field 'syndromesTV' and method 'onViewClick'");
    target.syndromesTV = Utils.castView(view, R.id.syndromesTV, "field 'syndromesTV'", TextView.class);
    viewSyndromesTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.usageTV, "field 'usageTV' and method 'onViewClick'");
    target.usageTV = Utils.castView(view, R.id.usageTV, "field 'usageTV'", TextView.class);
    viewUsageTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.useTimeTV, "field 'useTimeTV' and method 'onViewClick'");
    target.useTimeTV = Utils.castView(view, R.id.useTimeTV, "field 'useTimeTV'", TextView.class);
    viewUseTimeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.addDrugsTV, "field 'addDrugsTV' and method 'onViewClick'");
    target.addDrugsTV = Utils.castView(view, R.id.addDrugsTV, "field 'addDrugsTV'", TextView.class);
    viewAddDrugsTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // Bound through findRequiredView with no cast, so any view class at this id is accepted, and
    // the activity field must be declared as View.
    target.editUsageCL = Utils.findRequiredView(source, R.id.editUsageCL, "field 'editUsageCL'");
    target.noEditUsageCL = Utils.findRequiredView(source, R.id.noEditUsageCL, "field 'noEditUsageCL'");
    view = Utils.findRequiredView(source, R.id.sendPrescriptionBT, "field 'sendPrescriptionBT' and method 'onViewClick'");
    target.sendPrescriptionBT = Utils.castView(view, R.id.sendPrescriptionBT, "field 'sendPrescriptionBT'", Button.class);
    viewSendPrescriptionBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // diagnosis and diagnosisTV are separate ids; only diagnosisTV below is wired to onViewClick.
    target.diagnosis = Utils.findRequiredViewAsType(source, R.id.diagnosis, "field 'diagnosis'", TextView.class);
    view = Utils.findRequiredView(source, R.id.diagnosisTV, "field 'diagnosisTV' and method 'onViewClick'");
    target.diagnosisTV = Utils.castView(view, R.id.diagnosisTV, "field 'diagnosisTV'", TextView.class);
    viewDiagnosisTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.sealIV = Utils.findRequiredViewAsType(source, R.id.sealIV, "field 'sealIV'", ImageView.class);
    target.doctorAdviceET = Utils.findRequiredViewAsType(source, R.id.doctorAdviceET, "field 'doctorAdviceET'", EditText.class);
    target.doctorOrderTV = Utils.findRequiredViewAsType(source, R.id.doctorOrderTV, "field 'doctorOrderTV'", TextView.class);
    target.licensedDoctorTV = Utils.findRequiredViewAsType(source, R.id.licensedDoctorTV, "field 'licensedDoctorTV'", TextView.class);
    target.medicationInstructionsTV = Utils.findRequiredViewAsType(source, R.id.medicationInstructionsTV, "field 'medicationInstructionsTV'", TextView.class);
    target.syndromesGroup = Utils.findRequiredView(source, R.id.syndromesGroup, "field 'syndromesGroup'");
    target.diagnosisChooseGroup = Utils.findRequiredView(source, R.id.diagnosisChooseGroup, "field 'diagnosisChooseGroup'");
    target.priceGroup = Utils.findRequiredView(source, R.id.priceGroup, "field 'priceGroup'");
    target.totalPriceTV = Utils.findRequiredViewAsType(source, R.id.totalPriceTV, "field 'totalPriceTV'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.dosageFormTips = Utils.findRequiredViewAsType(source, R.id.dosageFormTips, "field 'dosageFormTips'", TextView.class);
    target.patientInfoCardRL = Utils.findRequiredView(source, R.id.patientInfoCardRL, "field 'patientInfoCardRL'");
    target.dosageGroup = Utils.findRequiredView(source, R.id.dosageGroup, "field 'dosageGroup'");
    target.operationLL = Utils.findRequiredView(source, R.id.operationLL, "field 'operationLL'");
    // Cancel, send and contact buttons all route to onViewClick like the text fields; the activity
    // distinguishes them only by id.
    view = Utils.findRequiredView(source, R.id.cancelPrescriptionBT, "field 'cancelPrescriptionBT' and method 'onViewClick'");
    target.cancelPrescriptionBT = Utils.castView(view, R.id.cancelPrescriptionBT, "field 'cancelPrescriptionBT'", Button.class);
    viewCancelPrescriptionBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.commonPrescriptionCB = Utils.findRequiredViewAsType(source, R.id.commonPrescriptionCB, "field 'commonPrescriptionCB'", CheckBox.class);
    target.commonPrescriptionGroup = Utils.findRequiredView(source, R.id.commonPrescriptionGroup, "field 'commonPrescriptionGroup'");
    target.commonPrescriptionET = Utils.findRequiredViewAsType(source, R.id.commonPrescriptionET, "field 'commonPrescriptionET'", EditText.class);
    target.tvYellowTips = Utils.findRequiredViewAsType(source, R.id.tv_yellow_tips, "field 'tvYellowTips'", TextView.class);
    target.llYellowTips = Utils.findRequiredViewAsType(source, R.id.ll_yellow_tips, "field 'llYellowTips'", LinearLayout.class);
    target.tipsRL = Utils.findRequiredViewAsType(source, R.id.tipsRL, "field 'tipsRL'", RelativeLayout.class);
    target.tipIV = Utils.findRequiredViewAsType(source, R.id.tipIV, "field 'tipIV'", ImageView.class);
    target.refuseContentTV = Utils.findRequiredViewAsType(source, R.id.refuseContentTV, "field 'refuseContentTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contactBTN, "field 'contactBTN' and method 'onViewClick'");
    target.contactBTN = Utils.castView(view, R.id.contactBTN, "field 'contactBTN'", Button.class);
    viewContactBTN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.prescriptionTopRL = Utils.findRequiredViewAsType(source, R.id.prescriptionTopRL, "field 'prescriptionTopRL'", RelativeLayout.class);
    // backRL and the arrow views that follow have no activity field. They exist here only as click
    // sources, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onViewClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // Each arrow gets its own listener even though all of them call the same onViewClick, because
    // unbind needs a separate stored reference per view.
    view = Utils.findRequiredView(source, R.id.arrowRate, "method 'onViewClick'");
    viewArrowRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow1, "method 'onViewClick'");
    viewArrow1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow3, "method 'onViewClick'");
    viewArrow3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrowDiagnosis, "method 'onViewClick'");
    viewArrowDiagnosis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrowSyndromes, "method 'onViewClick'");
    viewArrowSyndromes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseMedicineSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind call fails the null check above
    // instead of repeating the cleanup.
    this.target = null;

    // Nulling the activity's view fields lets the old view hierarchy be collected even if the
    // activity object lives on. After this, activity code that touches any of these fields gets a
    // NullPointerException.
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

    // The anonymous listeners capture target, so they must be removed or the views would keep the
    // activity reachable. The view* fields are dereferenced without null checks, which relies on
    // the constructor having assigned all eighteen.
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
    // backRL and the arrows are reachable only through these fields, so this is the only place
    // their listeners are removed.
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
