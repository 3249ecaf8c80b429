/*
 * Fills the four view fields of NewPatientAdapter.PatientHolder from an inflated row and clears
 * them on unbind. Every lookup is required, so a layout that lacks one of these ids fails when
 * binding instead of leaving a null field. unbind works once; a second call throws
 * IllegalStateException.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class NewPatientAdapter$PatientHolder_ViewBinding implements Unbinder {
  private NewPatientAdapter.PatientHolder target;

  @UiThread
  public NewPatientAdapter$PatientHolder_ViewBinding(NewPatientAdapter.PatientHolder target, View source) {
    this.target = target;
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.imageIV, "field 'imageIV'", ImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", TextView.class);
    target.patientNoteTV = Utils.findRequiredViewAsType(source, R.id.patientNoteTV, "field 'patientNoteTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPatientAdapter.PatientHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared first, so a repeated unbind reaches the exception.
      this.target = null;
      target.imageIV = null;
      target.userNameTV = null;
      target.patientNoteTV = null;
      target.dateTV = null;
    }
  }
}
