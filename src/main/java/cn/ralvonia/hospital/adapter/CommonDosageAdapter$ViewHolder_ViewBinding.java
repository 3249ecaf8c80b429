/*
 * Fills the two view fields of a CommonDosageAdapter.ViewHolder from a root view by id, and
 * empties them again on unbind.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.audiocall.R;

public class CommonDosageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommonDosageAdapter.ViewHolder target;

  @UiThread
  public CommonDosageAdapter$ViewHolder_ViewBinding(CommonDosageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.diagnosisTV = Utils.findRequiredViewAsType(source, R.id.diagnosisTV, "field 'diagnosisTV'", TextView.class);
    target.checkedIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.checkedIV, "field 'checkedIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDosageAdapter.ViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diagnosisTV = null;
    target.checkedIV = null;
  }
}
