/*
 * Connects IdcardIdentityFailureDialog's fields to views in a source view when constructed, and
 * undoes that once in unbind. Lookups run in order, and the first missing or mistyped view throws,
 * leaving any fields and listeners set before it in place. unbind clears all four fields and
 * detaches both listeners; calling it again throws IllegalStateException.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * cancelBT and okBT both route to onClick with the clicked view. titleTV and line are only looked
 * up. Unqualified ids here come from com.ralvonia.x5.R.
 */
public class IdcardIdentityFailureDialog_ViewBinding implements Unbinder {
  private IdcardIdentityFailureDialog target;

  /**
   * viewCancelBT and viewOkBT are kept only so unbind can remove their listeners.
   */
  private View viewCancelBT;

  private View viewOkBT;

  @UiThread
  public IdcardIdentityFailureDialog_ViewBinding(IdcardIdentityFailureDialog target) {
    // Takes views from the window's decor view, so the layout must be inflated before
    // construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdcardIdentityFailureDialog_ViewBinding(final IdcardIdentityFailureDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when titleTV is absent or is not a TextView.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    // castView checks the type and reports the field name on mismatch.
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    viewCancelBT = view;
    // Debouncing drops a rapid second tap, so one double tap produces a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    viewOkBT = view;
    // Same routing as cancel; onClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line is qualified with cn.ralvonia.hospital.R to match the dialog's annotation. Like every
    // required view, a missing one fails binding.
    target.line = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IdcardIdentityFailureDialog target = this.target;
    // A second unbind fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.cancelBT = null;
    target.okBT = null;
    target.line = null;

    // Detaching the listeners drops their references to the dialog.
    viewCancelBT.setOnClickListener(null);
    viewCancelBT = null;
    viewOkBT.setOnClickListener(null);
    viewOkBT = null;
  }
}
