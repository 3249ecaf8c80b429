/*
 * Connects ElectronicMedicalRecordDetailsActivity's ten annotated views and its back click to the
 * layout. The constructor finds each view under source and assigns it to the activity's public
 * field. It adds a debounced listener on backRL that calls onClick with the clicked view. unbind
 * clears target, the fields and the listener, and throws IllegalStateException if called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ElectronicMedicalRecordDetailsActivity_ViewBinding implements Unbinder {
  private ElectronicMedicalRecordDetailsActivity target;

  private View backRLView;

  @UiThread
  public ElectronicMedicalRecordDetailsActivity_ViewBinding(
      ElectronicMedicalRecordDetailsActivity target) {
    // Defaults the search root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicMedicalRecordDetailsActivity_ViewBinding(
      final ElectronicMedicalRecordDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the given type; the string names
    // the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.recordTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recordTV, "field 'recordTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, R.id.ageTV, "field 'ageTV'", TextView.class);
    target.departmentTV =
        Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
    target.electronicMedicalRecordDetailRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.electronicMedicalRecordDetailRV, "field 'electronicMedicalRecordDetailRV'", RecyclerView.class);
    target.doctorNameTV = Utils.findRequiredViewAsType(source, com.ralvonia.shortvideo.R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
    target.prescriptionRV = Utils.findRequiredViewAsType(source, R.id.prescriptionRV, "field 'prescriptionRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRLView = view;
    // The clicked view is passed on, so onClick's id check matches backRL and finishes the screen.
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
    ElectronicMedicalRecordDetailsActivity target = this.target;
    // target marks whether bindings exist; it is cleared before the fields so a repeat call fails
    // fast.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.recordTV = null;
    target.timeTV = null;
    target.nameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.departmentTV = null;
    target.electronicMedicalRecordDetailRV = null;
    target.doctorNameTV = null;
    target.prescriptionRV = null;

    // The click listener is removed so the view stops referring to the activity after unbinding.
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
