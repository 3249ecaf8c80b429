/*
 * Connects PrescriptionSendActivity to its layout. The constructor looks up each view by resource
 * id under a root view and stores it in the activity's fields. It also attaches click listeners
 * that forward to the activity's handler methods. Views that carry a listener are also kept in
 * this binding's own fields, so unbind can detach those listeners after clearing the activity
 * fields. The constructor must run once the activity's views exist under the root, since every
 * lookup is required, and unbind may run only once per binding.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.widget.ObservableScrollView;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionSendActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled by the constructor; unbind sets this to null and uses that
   * null to reject a second call.
   */
  private PrescriptionSendActivity target;

  /**
   * These views each get a click listener, and are kept here only so unbind can remove it;
   * backView has no matching activity field at all.
   */
  private View patientSexView;
  private View patientAgeView;
  private View diagnosisView;
  private View addDrugsView;
  private View addDrugsSeparateView;
  private View cancelPrescriptionView;
  private View sendPrescriptionView;
  private View contactView;
  private View backView;

  @UiThread
  public PrescriptionSendActivity_ViewBinding(PrescriptionSendActivity target) {
    // Searches from the window's decor view, so every id anywhere in the activity's window can be
    // found; the window's content must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionSendActivity_ViewBinding(final PrescriptionSendActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent under source; the typed variant also fails when the view is not of the given class.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
    target.nextRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL'");
    target.patientInfoCardRL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.patientInfoCardRL,
        "field 'patientInfoCardRL'");
    target.patientNameET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.patientNameET, "field 'patientNameET'",
        EditText.class);
    // view is reused for each id that needs both a field and a handler: it is found once, cast
    // into the activity field, kept for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.patientSexTV, "field 'patientSexTV' and method 'showOptionsPicker'");
    target.patientSexTV = Utils.castView(view, cn.ralvonia.hospital.R.id.patientSexTV, "field 'patientSexTV'", TextView.class);
    patientSexView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap calls showOptionsPicker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOptionsPicker();
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.patientAgeTV, "field 'patientAgeTV' and method 'showAge'");
    target.patientAgeTV = Utils.castView(view, cn.ralvonia.hospital.R.id.patientAgeTV, "field 'patientAgeTV'", TextView.class);
    patientAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAge();
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.audiocall.R.id.diagnosisTV, "field 'diagnosisTV' and method 'startDiagnosisActivity'");
    // diagnosisTV is stored as a plain View with no cast, so any view type with this id is
    // accepted here.
    target.diagnosisTV = view;
    diagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDiagnosisActivity();
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addDrugsTV, "field 'addDrugsTV' and method 'addDrug'");
    target.addDrugsTV = Utils.castView(view, cn.ralvonia.hospital.R.id.addDrugsTV, "field 'addDrugsTV'", TextView.class);
    addDrugsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDrug();
      }
    });
    // The addDrugsTV and addDrugsSeparateTV views both call the same addDrug handler, so either
    // view triggers identical behaviour in the activity.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addDrugsSeparateTV, "field 'addDrugsSeparateTV' and method 'addDrug'");
    target.addDrugsSeparateTV = Utils.castView(view, cn.ralvonia.hospital.R.id.addDrugsSeparateTV, "field 'addDrugsSeparateTV'", TextView.class);
    addDrugsSeparateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDrug();
      }
    });
    target.doctorAdviceET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.doctorAdviceET, "field 'doctorAdviceET'",
        EditText.class);
    target.doctorNameTV = Utils.findRequiredViewAsType(source, com.ralvonia.shortvideo.R.id.doctorNameTV, "field 'doctorNameTV'",
        TextView.class);
    target.drugInfoNSV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugInfoNSV, "field 'drugInfoNSV'",
        ObservableScrollView.class);
    target.addDrugContainerSeparate = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addDrugContainerSeparate,
        "field 'addDrugContainerSeparate'");
    target.prescriptionRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.prescriptionRV, "field 'prescriptionRV'",
        RecyclerView.class);
    target.operationLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.operationLL, "field 'operationLL'");
    target.doctorNamePrescriptionTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.doctorNamePrescriptionTV,
        "field 'doctorNamePrescriptionTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.cancelPrescriptionBT, "field 'cancelPrescriptionBT' and method 'cancelPrescription'");
    target.cancelPrescriptionBT = Utils.castView(view, cn.ralvonia.hospital.R.id.cancelPrescriptionBT,
        "field 'cancelPrescriptionBT'", Button.class);
    cancelPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelPrescription();
      }
    });
    // The send button calls onSendClick; the debouncing listener keeps a quick double tap from
    // invoking it twice.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.sendPrescriptionBT, "field 'sendPrescriptionBT' and method 'onSendClick'");
    target.sendPrescriptionBT = Utils.castView(view, cn.ralvonia.hospital.R.id.sendPrescriptionBT, "field 'sendPrescriptionBT'",
        Button.class);
    sendPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
    // Like nextRL, maskV and the other findRequiredView lookups without a type, this is assigned
    // uncast, so the activity field's declared type has to accept a plain View.
    target.clinicalDiagnosisTV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.clinicalDiagnosisTV, "field 'clinicalDiagnosisTV'");
    target.diagnosisTFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.diagnosisTFL, "field 'diagnosisTFL'",
        TagFlowLayout.class);
    target.tvYellowTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_yellow_tips, "field 'tvYellowTips'",
        TextView.class);
    target.llYellowTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ll_yellow_tips, "field 'llYellowTips'",
        LinearLayout.class);
    target.tipsRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipsRL, "field 'tipsRL'", RelativeLayout.class);
    target.tipIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipIV, "field 'tipIV'", ImageView.class);
    target.prescriptionContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescriptionContainer,
        "field 'prescriptionContainer'");
    target.maskV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.maskV, "field 'maskV'");
    target.sealIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sealIV, "field 'sealIV'", ImageView.class);
    target.refuseBTN = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.refuseBTN, "field 'refuseBTN'");
    target.buyAgainButtonContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.buyAgainButtonContainer,
        "field 'buyAgainButtonContainer'");
    target.tipsCloseIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_close_yellow_tips, "field 'tipsCloseIV'",
        ImageView.class);
    target.doctorAdviceContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.doctorAdviceContainer,
        "field 'doctorAdviceContainer'");
    target.doctorNameContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.doctorNameContainer,
        "field 'doctorNameContainer'");
    target.refuseContentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.refuseContentTV, "field 'refuseContentTV'",
        TextView.class);
    target.applyInfoLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.applyInfoLL, "field 'applyInfoLL'",
        LinearLayout.class);
    target.applyDesTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.applyDesTV, "field 'applyDesTV'",
        ExpandableTextView.class);
    target.viewOriginPrescription = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.viewOriginPrescription,
        "field 'viewOriginPrescription'", TextView.class);
    target.warmPromptLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.warmPromptLL, "field 'warmPromptLL'",
        LinearLayout.class);
    target.totalPriceLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.totalPriceLL, "field 'totalPriceLL'",
        LinearLayout.class);
    target.totalPriceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.totalPriceTV, "field 'totalPriceTV'",
        TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.contactBTN, "field 'contactBTN' and method 'contactPatient'");
    target.contactBTN = Utils.castView(view, cn.ralvonia.hospital.R.id.contactBTN, "field 'contactBTN'", Button.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactPatient();
      }
    });
    target.prescriptionTopRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.prescriptionTopRL, "field 'prescriptionTopRL'",
        RelativeLayout.class);
    // backRL binds only a listener and fills no activity field; its click calls the activity's
    // onBackPressed.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target locally before clearing it so the fields can still be nulled below; a second
    // call finds null and throws IllegalStateException.
    PrescriptionSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor, so after unbinding the activity no longer
    // references these views and any later code reading the fields sees null.
    target.titleTV = null;
    target.nextIV = null;
    target.nextRL = null;
    target.patientInfoCardRL = null;
    target.patientNameET = null;
    target.patientSexTV = null;
    target.patientAgeTV = null;
    target.diagnosisTV = null;
    target.addDrugsTV = null;
    target.addDrugsSeparateTV = null;
    target.doctorAdviceET = null;
    target.doctorNameTV = null;
    target.drugInfoNSV = null;
    target.addDrugContainerSeparate = null;
    target.prescriptionRV = null;
    target.operationLL = null;
    target.doctorNamePrescriptionTV = null;
    target.cancelPrescriptionBT = null;
    target.sendPrescriptionBT = null;
    target.clinicalDiagnosisTV = null;
    target.diagnosisTFL = null;
    target.tvYellowTips = null;
    target.llYellowTips = null;
    target.tipsRL = null;
    target.tipIV = null;
    target.prescriptionContainer = null;
    target.maskV = null;
    target.sealIV = null;
    target.refuseBTN = null;
    target.buyAgainButtonContainer = null;
    target.tipsCloseIV = null;
    target.doctorAdviceContainer = null;
    target.doctorNameContainer = null;
    target.refuseContentTV = null;
    target.applyInfoLL = null;
    target.applyDesTV = null;
    target.viewOriginPrescription = null;
    target.warmPromptLL = null;
    target.totalPriceLL = null;
    target.totalPriceTV = null;
    target.contactBTN = null;
    target.prescriptionTopRL = null;

    // Each anonymous listener captures the activity, so detaching them stops a view that outlives
    // the binding from keeping the activity reachable or still calling its handlers.
    patientSexView.setOnClickListener(null);
    patientSexView = null;
    patientAgeView.setOnClickListener(null);
    patientAgeView = null;
    diagnosisView.setOnClickListener(null);
    diagnosisView = null;
    addDrugsView.setOnClickListener(null);
    addDrugsView = null;
    addDrugsSeparateView.setOnClickListener(null);
    addDrugsSeparateView = null;
    cancelPrescriptionView.setOnClickListener(null);
    cancelPrescriptionView = null;
    sendPrescriptionView.setOnClickListener(null);
    sendPrescriptionView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
