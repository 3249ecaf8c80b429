/*
 * Fills the view fields of a MyPatientListDBAdapter.MyPatientVH from one inflated row and clears
 * them again. The constructor looks up each view by id inside source and stores it on the holder.
 * unbind nulls every field it filled and can run only once.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MyPatientListDBAdapter$MyPatientVH_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which marks this binding as cleared.
   */
  private MyPatientListDBAdapter.MyPatientVH target;

  @UiThread
  public MyPatientListDBAdapter$MyPatientVH_ViewBinding(MyPatientListDBAdapter.MyPatientVH target, View source) {
    this.target = target;
    // Optional lookups give null instead of failing when source lacks the id. This matters because
    // MyPatientVH is bound to several row layouts, and each holds only some of these views.
    target.iv_image = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_letter = Utils.findOptionalViewAsType(source, R.id.tv_letter, "field 'tv_letter'", TextView.class);
    // Fields declared as plain View are found with findViewById. That needs no cast, and it also
    // leaves the field null when the id is absent.
    target.dividerView = source.findViewById(R.id.dividerView);
    target.patientNoteTV = Utils.findOptionalViewAsType(source, R.id.patientNoteTV, "field 'patientNoteTV'", TextView.class);
    target.totalTV = Utils.findOptionalViewAsType(source, R.id.totalTV, "field 'totalTV'", TextView.class);
    target.selectedCB = Utils.findOptionalViewAsType(source, R.id.selectedCB, "field 'selectedCB'", CheckBox.class);
    target.selectedRL = Utils.findOptionalViewAsType(source, R.id.selectedRL, "field 'selectedRL'", RelativeLayout.class);
    target.rootLl = Utils.findOptionalViewAsType(source, R.id.ll_root, "field 'rootLl'", LinearLayout.class);
    target.groupLL = Utils.findOptionalViewAsType(source, R.id.groupLL, "field 'groupLL'", LinearLayout.class);
    target.massMessageLL = Utils.findOptionalViewAsType(source, R.id.massMessageLL, "field 'massMessageLL'", LinearLayout.class);
    target.teachMaterialLL = Utils.findOptionalViewAsType(source, R.id.teachMaterialLL, "field 'teachMaterialLL'", LinearLayout.class);
    target.morePatientLL = source.findViewById(R.id.morePatientLL);
    target.numPatientTV = Utils.findOptionalViewAsType(source, R.id.numPatientTV, "field 'numPatientTV'", TextView.class);
    target.headMessageLL = Utils.findOptionalViewAsType(source, R.id.headMessageLL, "field 'headMessageLL'", LinearLayout.class);
    target.noData = source.findViewById(R.id.noDataView);
    target.invateDoctorBT = source.findViewById(R.id.invateDoctorBT);
    target.searchLL = source.findViewById(2131298352);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so that this.target can be cleared before the holder's
    // fields are nulled.
    MyPatientListDBAdapter.MyPatientVH target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing this first makes any second unbind call take the exception branch above.
      this.target = null;
      target.iv_image = null;
      target.tv_letter = null;
      target.dividerView = null;
      target.patientNoteTV = null;
      target.totalTV = null;
      target.selectedCB = null;
      target.selectedRL = null;
      target.rootLl = null;
      target.groupLL = null;
      target.massMessageLL = null;
      target.teachMaterialLL = null;
      target.morePatientLL = null;
      target.numPatientTV = null;
      target.headMessageLL = null;
      target.noData = null;
      target.invateDoctorBT = null;
      target.searchLL = null;
    }
  }
}
