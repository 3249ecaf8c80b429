/*
 * Binds PatientUpMedicalRecordActivity's views and its back handler. The constructor resolves each
 * required view in source against the R class of the module that defines the id. It also installs
 * a debouncing listener on backRL that calls back. unbind nulls every bound field, removes that
 * listener and throws if called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientUpMedicalRecordActivity_ViewBinding implements Unbinder {
  private PatientUpMedicalRecordActivity target;

  /**
   * Stored only so unbind can detach the listener; the activity has no field for it.
   */
  private View backRL;

  @UiThread
  public PatientUpMedicalRecordActivity_ViewBinding(PatientUpMedicalRecordActivity target) {
    // Defaults to the window's decor view, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientUpMedicalRecordActivity_ViewBinding(final PatientUpMedicalRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // titleTV comes from the imported com.ralvonia.x5.R; the other ids name their R class in full.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.medicalDateTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalDateTV, "field 'medicalDateTV'", TextView.class);
    target.hospitalTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.hospitalTV, "field 'hospitalTV'", TextView.class);
    target.departmentNameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.departmentNameTV, "field 'departmentNameTV'", TextView.class);
    // diagnosisTV resolves through com.ralvonia.audiocall.R, and the grid field through the id
    // medicalRecordRV. The layout must carry both ids.
    target.diagnosisTV = Utils.findRequiredViewAsType(source, com.ralvonia.audiocall.R.id.diagnosisTV, "field 'diagnosisTV'", TextView.class);
    target.medicalReportTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalReportTV, "field 'medicalReportTV'", TextView.class);
    target.medicalReportRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalRecordRV, "field 'medicalReportRV'", RecyclerView.class);
    // Required like the others: a layout without rootViewLL makes binding throw.
    target.rootViewLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rootViewLL, "field 'rootViewLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'back'");
    backRL = view;
    // The debouncing listener filters rapid repeat taps before calling back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientUpMedicalRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of touching views that are
    // already cleared.
    this.target = null;

    target.titleTV = null;
    target.medicalDateTV = null;
    target.hospitalTV = null;
    target.departmentNameTV = null;
    target.diagnosisTV = null;
    target.medicalReportTV = null;
    target.medicalReportRV = null;
    target.rootViewLL = null;

    backRL.setOnClickListener(null);
    backRL = null;
  }
}
