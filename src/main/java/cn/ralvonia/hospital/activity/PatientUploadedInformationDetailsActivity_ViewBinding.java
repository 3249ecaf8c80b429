/*
 * Binds PatientUploadedInformationDetailsActivity's six view fields. It routes backRL taps through
 * a debouncing listener to onClick, passing the tapped view so onClick can compare its id. unbind
 * clears those fields and the listener and can run only once.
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

public class PatientUploadedInformationDetailsActivity_ViewBinding implements Unbinder {
  private PatientUploadedInformationDetailsActivity target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View backRL;

  @UiThread
  public PatientUploadedInformationDetailsActivity_ViewBinding(
      PatientUploadedInformationDetailsActivity target) {
    // Uses the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientUploadedInformationDetailsActivity_ViewBinding(
      final PatientUploadedInformationDetailsActivity target, View source) {
    this.target = target;

    View view;
    // titleTV resolves through the imported com.ralvonia.x5.R; the remaining ids name their R
    // class in full.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
    target.createTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.createTimeTV, "field 'createTimeTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
    target.patientUploadInfoRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.patientUploadInfoRV, "field 'patientUploadInfoRV'", RecyclerView.class);
    // Throws if the layout lacks backRL, naming onClick in the message.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientUploadedInformationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.titleTV = null;
    target.nameTV = null;
    target.createTimeTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.patientUploadInfoRV = null;

    backRL.setOnClickListener(null);
    backRL = null;
  }
}
