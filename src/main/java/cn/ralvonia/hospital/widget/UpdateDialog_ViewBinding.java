/*
 * ButterKnife binding for UpdateDialog. The constructor finds each view in the dialog's window,
 * fills the five public fields and attaches debounced click listeners that forward to
 * UpdateDialog.onClick. unbind reverses all of this. The three clickable views are kept here so
 * unbind can still detach their listeners after the target's fields are cleared.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View laterUpdateView;

  private View updateView;

  private View jumpBrowserView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // Views are looked up from the window's decor view, so the dialog's content must already be
    // set when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with the field and method in its message, if
    // the layout lacks this id. castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.laterUpdateTV, "field 'laterUpdateTV' and method 'onClick'");
    target.laterUpdateTV = Utils.castView(view, R.id.laterUpdateTV, "field 'laterUpdateTV'", TextView.class);
    laterUpdateView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap on the link reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateBT, "field 'updateBT' and method 'onClick'");
    target.updateBT = Utils.castView(view, R.id.updateBT, "field 'updateBT'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.updaateVersionTV = Utils.findRequiredViewAsType(source, R.id.updaateVersionTV, "field 'updaateVersionTV'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    // jumpBrowserBT is only a click target, so no field is assigned. The layout must still contain
    // it, because the lookup is required.
    view = Utils.findRequiredView(source, R.id.jumpBrowserBT, "method 'onClick'");
    jumpBrowserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laterUpdateTV = null;
    target.updateBT = null;
    target.tvTitle = null;
    target.updaateVersionTV = null;
    target.textView4 = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the dialog.
    laterUpdateView.setOnClickListener(null);
    laterUpdateView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    jumpBrowserView.setOnClickListener(null);
    jumpBrowserView = null;
  }
}
