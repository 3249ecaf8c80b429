/*
 * Wires IdcardReviewDialog to views in a source view. Cancel, OK and the phone text get debounced
 * listeners that pass the clicked view to onClick, while line, titleTV and contactTimeTV are only
 * stored. Lookups run in the order written, and the first missing or mistyped view throws, leaving
 * earlier fields and listeners set. unbind runs once, nulls all six fields and detaches the three
 * listeners.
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

public class IdcardReviewDialog_ViewBinding implements Unbinder {
  private IdcardReviewDialog target;

  /**
   * viewCancelBT, viewOkBT and viewCallPhoneTV are kept only so that unbind can detach their
   * listeners.
   */
  private View viewCancelBT;

  private View viewOkBT;

  private View viewCallPhoneTV;

  @UiThread
  public IdcardReviewDialog_ViewBinding(IdcardReviewDialog target) {
    // Uses the window's decor view, so the layout must be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdcardReviewDialog_ViewBinding(final IdcardReviewDialog target, View source) {
    this.target = target;

    View view;
    // R here is com.ralvonia.x5.R. line, callPhoneTV and contactTimeTV are qualified with
    // cn.ralvonia.hospital.R to match the dialog's annotations; a missing id fails binding.
    view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    // castView throws if the view is not a Button, naming the field in its message.
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    viewCancelBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    viewOkBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line is looked up as a plain View; no cast or listener is applied.
    target.line = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.line, "field 'line'");
    // The phone text is both a field and a click target. Its tap reaches the callPhoneTV case in
    // onClick.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.callPhoneTV, "field 'callPhoneTV' and method 'onClick'");
    target.callPhoneTV = Utils.castView(view, cn.ralvonia.hospital.R.id.callPhoneTV, "field 'callPhoneTV'", TextView.class);
    viewCallPhoneTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleTV uses the com.ralvonia.x5.R id, while contactTimeTV uses the hospital id.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.contactTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contactTimeTV, "field 'contactTimeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdcardReviewDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBT = null;
    target.okBT = null;
    target.line = null;
    target.callPhoneTV = null;
    target.titleTV = null;
    target.contactTimeTV = null;

    // Detaching the listeners drops their hold on the dialog.
    viewCancelBT.setOnClickListener(null);
    viewCancelBT = null;
    viewOkBT.setOnClickListener(null);
    viewOkBT = null;
    viewCallPhoneTV.setOnClickListener(null);
    viewCallPhoneTV = null;
  }
}
