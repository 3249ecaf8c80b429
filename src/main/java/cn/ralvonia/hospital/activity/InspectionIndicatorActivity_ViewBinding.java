package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.view.ExpandableTextView;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds InspectionIndicatorActivity's eleven views and its three click targets to the given root,
 * and unbind undoes each step.
 */
public class InspectionIndicatorActivity_ViewBinding implements Unbinder {
  private InspectionIndicatorActivity target;

  private View viewBackRL;

  private View viewCopyTV;

  private View viewNextRL;

  @x0
  public InspectionIndicatorActivity_ViewBinding(InspectionIndicatorActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public InspectionIndicatorActivity_ViewBinding(final InspectionIndicatorActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = g_2.f(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    target.patientUploadTV = g_2.f(source, cn.ralvonia.hospital.R.id.patientUploadTV, "field 'patientUploadTV'", ExpandableTextView.class);
    target.patientUploadLL = g_2.f(source, cn.ralvonia.hospital.R.id.patientUploadLL, "field 'patientUploadLL'", LinearLayout.class);
    target.partView = g_2.e(source, cn.ralvonia.hospital.R.id.partView, "field 'partView'");
    target.bodyTemperatureET = g_2.f(source, cn.ralvonia.hospital.R.id.bodyTemperatureET, "field 'bodyTemperatureET'", EditText.class);
    target.heartRateET = g_2.f(source, cn.ralvonia.hospital.R.id.heartRateET, "field 'heartRateET'", EditText.class);
    target.systolicBloodPressureET = g_2.f(source, cn.ralvonia.hospital.R.id.systolicBloodPressureET, "field 'systolicBloodPressureET'", EditText.class);
    target.diastolicBloodPressureET = g_2.f(source, cn.ralvonia.hospital.R.id.diastolicBloodPressureET, "field 'diastolicBloodPressureET'", EditText.class);
    target.otherMedicalExaminationET = g_2.f(source, cn.ralvonia.hospital.R.id.otherMedicalExaminationET, "field 'otherMedicalExaminationET'", EditText.class);
    target.auxiliaryInspectionET = g_2.f(source, cn.ralvonia.hospital.R.id.auxiliaryInspectionET, "field 'auxiliaryInspectionET'", EditText.class);
    // All three click targets share onClick, which branches on the view id. Each view is kept so
    // unbind can clear its listener.
    view = g_2.e(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, cn.ralvonia.hospital.R.id.copyTV, "method 'onClick'");
    viewCopyTV = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
    viewNextRL = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    InspectionIndicatorActivity target = this.target;
    // Unbind works once. The target is cleared before anything else, so a repeat call throws
    // instead of touching the activity.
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

    // Each anonymous listener captured the target, so clearing the listeners drops those
    // references to the activity.
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewCopyTV.setOnClickListener(null);
    viewCopyTV = null;
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
  }
}
