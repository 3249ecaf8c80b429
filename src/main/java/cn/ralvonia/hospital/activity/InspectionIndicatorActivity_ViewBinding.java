/*
 * Connects InspectionIndicatorActivity's annotated fields to the views in its layout, and sends
 * taps on backRL, copyTV and nextRL to its onClick. The one-argument constructor uses the window's
 * decor view as the root. The two-argument one finds each view by id, assigns it to the matching
 * public field, and keeps the three clickable views so unbind can detach them. unbind nulls every
 * bound field and listener, and throws if it is called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.view.ExpandableTextView;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InspectionIndicatorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  private InspectionIndicatorActivity target;

  /**
   * Kept, like the next two fields, only so unbind can remove its click listener.
   */
  private View viewBackRL;

  private View viewCopyTV;

  private View viewNextRL;

  @UiThread
  public InspectionIndicatorActivity_ViewBinding(InspectionIndicatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionIndicatorActivity_ViewBinding(final InspectionIndicatorActivity target,
      View source) {
    this.target = target;

    View view;
    // Ids come from three different R classes and must match those in the activity's @BindView
    // annotations. A missing view or a view of the wrong type makes the lookup throw, and the
    // message names the field through the description string.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    // The field is typed as ExpandableTextView, so the view with this id must be that class or the
    // typed lookup throws.
    target.patientUploadTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.patientUploadTV, "field 'patientUploadTV'", ExpandableTextView.class);
    target.patientUploadLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.patientUploadLL, "field 'patientUploadLL'", LinearLayout.class);
    target.partView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.partView, "field 'partView'");
    target.bodyTemperatureET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.bodyTemperatureET, "field 'bodyTemperatureET'", EditText.class);
    target.heartRateET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.heartRateET, "field 'heartRateET'", EditText.class);
    target.systolicBloodPressureET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.systolicBloodPressureET, "field 'systolicBloodPressureET'", EditText.class);
    target.diastolicBloodPressureET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.diastolicBloodPressureET, "field 'diastolicBloodPressureET'", EditText.class);
    target.otherMedicalExaminationET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.otherMedicalExaminationET, "field 'otherMedicalExaminationET'", EditText.class);
    target.auxiliaryInspectionET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.auxiliaryInspectionET, "field 'auxiliaryInspectionET'", EditText.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    // The debouncing listener drops rapid repeated taps before it calls onClick, which picks the
    // action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All three click views share one onClick; only the view passed in tells the branches apart.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.copyTV, "method 'onClick'");
    viewCopyTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
    viewNextRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionIndicatorActivity target = this.target;
    // Because target is nulled just below, a second call reaches this check and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.patientUploadTV = null;
    target.patientUploadLL = null;
    target.partView = null;
    target.bodyTemperatureET = null;
    target.heartRateET = null;
    target.systolicBloodPressureET = null;
    target.diastolicBloodPressureET = null;
    target.otherMedicalExaminationET = null;
    target.auxiliaryInspectionET = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewCopyTV.setOnClickListener(null);
    viewCopyTV = null;
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
  }
}
