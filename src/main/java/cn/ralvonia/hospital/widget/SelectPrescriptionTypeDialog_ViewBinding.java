/*
 * Attaches click handlers for closeIV, enRL and cnRL of a SelectPrescriptionTypeDialog, all
 * calling its onClick, and removes them again in unbind. No views are stored into the dialog's
 * fields. The one-argument constructor binds against the window's decor view, so the dialog's
 * content must already be set.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectPrescriptionTypeDialog_ViewBinding implements Unbinder {
  private SelectPrescriptionTypeDialog target;

  private View viewCloseIV;

  private View viewEnRL;

  private View viewCnRL;

  @UiThread
  public SelectPrescriptionTypeDialog_ViewBinding(SelectPrescriptionTypeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPrescriptionTypeDialog_ViewBinding(final SelectPrescriptionTypeDialog target,
      View source) {
    this.target = target;

    View view;
    // The message names only the method because these views are not bound to fields; a missing id
    // fails here.
    view = Utils.findRequiredView(source, R.id.closeIV, "method 'onClick'");
    // The view references are kept solely so unbind can detach their listeners.
    viewCloseIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.enRL, "method 'onClick'");
    viewEnRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cnRL, "method 'onClick'");
    viewCnRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    viewCloseIV.setOnClickListener(null);
    viewCloseIV = null;
    viewEnRL.setOnClickListener(null);
    viewEnRL = null;
    viewCnRL.setOnClickListener(null);
    viewCnRL = null;
  }
}
