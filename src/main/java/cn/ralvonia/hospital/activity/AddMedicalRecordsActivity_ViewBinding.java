/*
 * Connects AddMedicalRecordsActivity to its layout: it finds each required view under the given
 * root, assigns the activity's fields, and routes clicks on the age, sex, send and back views to
 * showAge, showSexPicker and onClick. Each listener is a DebouncingOnClickListener, which ignores
 * clicks that come too soon after another. unbind undoes all of this and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class AddMedicalRecordsActivity_ViewBinding implements Unbinder {
  private AddMedicalRecordsActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View ageView;

  private View sexView;

  private View sendView;

  private View backView;

  @UiThread
  public AddMedicalRecordsActivity_ViewBinding(AddMedicalRecordsActivity target) {
    // When only the activity is given, the window's decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMedicalRecordsActivity_ViewBinding(final AddMedicalRecordsActivity target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the layout, naming the field or method
    // in the message.
    target.patientNameET = Utils.findRequiredViewAsType(source, R.id.patientNameET, "field 'patientNameET'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.patientAgeTV, "field 'patientAgeTV' and method 'showAge'");
    target.patientAgeTV = Utils.castView(view, R.id.patientAgeTV, "field 'patientAgeTV'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.patientSexTV, "field 'patientSexTV' and method 'showSexPicker'");
    target.patientSexTV = Utils.castView(view, R.id.patientSexTV, "field 'patientSexTV'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSexPicker();
      }
    });
    target.medicalRecordsInfoRV = Utils.findRequiredViewAsType(source, R.id.medicalRecordsInfoRV, "field 'medicalRecordsInfoRV'", RecyclerView.class);
    // Send and back both call onClick with the clicked view, which switches on its id.
    view = Utils.findRequiredView(source, R.id.sendTV, "field 'sendTV' and method 'onClick'");
    target.sendTV = Utils.castView(view, R.id.sendTV, "field 'sendTV'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
    backView = view;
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
    AddMedicalRecordsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientNameET = null;
    target.patientAgeTV = null;
    target.patientSexTV = null;
    target.medicalRecordsInfoRV = null;
    target.sendTV = null;
    target.titleTV = null;

    ageView.setOnClickListener(null);
    ageView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
