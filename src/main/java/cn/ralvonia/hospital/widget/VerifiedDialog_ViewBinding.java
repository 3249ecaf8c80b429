/*
 * Binds the seven view fields of VerifiedDialog from its window and wires the two clickable texts
 * to VerifiedDialog.onClick through debounced listeners. unbind clears every field and detaches
 * both listeners. Each lookup is required, so a layout missing any of these ids makes the
 * constructor throw.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifiedDialog_ViewBinding implements Unbinder {
  private VerifiedDialog target;

  private View notCertifiedView;

  private View immediateCertifiedView;

  @UiThread
  public VerifiedDialog_ViewBinding(VerifiedDialog target) {
    // Looks views up in the decor view, so it must run after the dialog's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifiedDialog_ViewBinding(final VerifiedDialog target, View source) {
    this.target = target;

    View view;
    target.medicalTreatmentTV = Utils.findRequiredViewAsType(source, R.id.medicalTreatmentTV, "field 'medicalTreatmentTV'", TextView.class);
    target.hospitalManageTV = Utils.findRequiredViewAsType(source, R.id.hospitalManageTV, "field 'hospitalManageTV'", TextView.class);
    target.practiceManageTV = Utils.findRequiredViewAsType(source, R.id.practiceManageTV, "field 'practiceManageTV'", TextView.class);
    // This view is both a field and a click source, which is why the failure message names both.
    view = Utils.findRequiredView(source, R.id.notCertifiedTV, "field 'notCertifiedTV' and method 'onClick'");
    target.notCertifiedTV = Utils.castView(view, R.id.notCertifiedTV, "field 'notCertifiedTV'", TextView.class);
    notCertifiedView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap does not run onCancelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No cast is needed because lineView is declared as a plain View.
    target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
    // Same pattern as notCertifiedTV: the view is found, cast to TextView for the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.immediateCertifiedTV, "field 'immediateCertifiedTV' and method 'onClick'");
    target.immediateCertifiedTV = Utils.castView(view, R.id.immediateCertifiedTV, "field 'immediateCertifiedTV'", TextView.class);
    immediateCertifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verifiedTitleTV = Utils.findRequiredViewAsType(source, R.id.verifiedTitleTV, "field 'verifiedTitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifiedDialog target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicalTreatmentTV = null;
    target.hospitalManageTV = null;
    target.practiceManageTV = null;
    target.notCertifiedTV = null;
    target.lineView = null;
    target.immediateCertifiedTV = null;
    target.verifiedTitleTV = null;

    // The listener views are held here rather than read back from the target, whose fields were
    // just set to null.
    notCertifiedView.setOnClickListener(null);
    notCertifiedView = null;
    immediateCertifiedView.setOnClickListener(null);
    immediateCertifiedView = null;
  }
}
