/*
 * Binds SaveDialog's four view fields and routes taps on the confirm and cancel texts to
 * onViewClicked. The debouncing listener ignores a second click until it resets, so a rapid double
 * tap fires once. The two clickable views are also kept here so unbind can remove their listeners
 * after clearing the dialog's fields.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveDialog_ViewBinding implements Unbinder {
  private SaveDialog target;

  private View sureView;
  private View cancelView;

  @UiThread
  public SaveDialog_ViewBinding(SaveDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveDialog_ViewBinding(final SaveDialog target, View source) {
    this.target = target;

    View view;
    target.ivAlert = Utils.findRequiredViewAsType(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a TextView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This id is taken from another module's R class, while every other id here comes from this
    // module's.
    target.tvContent = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first makes any later unbind throw; the local copy still lets the
    // dialog's fields be cleared.
    SaveDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlert = null;
    target.tvSure = null;
    target.tvCancel = null;
    target.tvContent = null;

    // Detaching the listeners removes the anonymous classes that hold the dialog, so the views
    // stop keeping it reachable.
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
