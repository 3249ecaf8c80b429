/*
 * Binds SendCodeConfirmDialog's two radio-group fields and routes clicks on the confirm text and
 * the close icon to its onClick through debounced listeners. Each lookup is required and throws an
 * IllegalStateException naming the field or method when the id is missing from the layout. unbind
 * nulls the fields, detaches both listeners and throws if it is called a second time.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendCodeConfirmDialog_ViewBinding implements Unbinder {
  private SendCodeConfirmDialog target;

  private View confirmView;

  private View closeView;

  @UiThread
  public SendCodeConfirmDialog_ViewBinding(SendCodeConfirmDialog target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // dialog.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendCodeConfirmDialog_ViewBinding(final SendCodeConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.isNeedConfirmRB = Utils.findRequiredViewAsType(source, R.id.isNeedConfirmRB, "field 'isNeedConfirmRB'", RadioGroup.class);
    target.isCanAddDrugRB = Utils.findRequiredViewAsType(source, R.id.isCanAddDrugRB, "field 'isCanAddDrugRB'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.confirmTV, "method 'onClick'");
    // Neither click source has a field on the dialog; these references exist only so unbind can
    // remove the listeners.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeIV, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCodeConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above instead of
    // running again.
    this.target = null;

    target.isNeedConfirmRB = null;
    target.isCanAddDrugRB = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
