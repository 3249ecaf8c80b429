/*
 * Extends the old doctor licence binding for OldMedicalQualificationCertificateFragment, adding
 * one more click listener on info_page_iv after the parent has bound every field. A view keeps
 * only one click listener, so this one replaces the listener the parent attached; both call
 * onInfoPageIvClicked on the same fragment.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;

import cn.ralvonia.hospital.R;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OldMedicalQualificationCertificateFragment_ViewBinding extends OldDoctorLicenceFragment_ViewBinding {
  private OldMedicalQualificationCertificateFragment target;

  private View viewInfoPageIv;

  @UiThread
  public OldMedicalQualificationCertificateFragment_ViewBinding(final OldMedicalQualificationCertificateFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.info_page_iv, "method 'onInfoPageIvClicked'");
    viewInfoPageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoPageIvClicked();
      }
    });
  }

  /**
   * Clears this class's own target and listener before super.unbind, whose separate target field
   * handles the fragment's fields; a second call throws here first.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewInfoPageIv.setOnClickListener(null);
    viewInfoPageIv = null;

    super.unbind();
  }
}
