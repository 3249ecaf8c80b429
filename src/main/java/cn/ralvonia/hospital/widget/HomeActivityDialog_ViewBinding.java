/*
 * Binds HomeActivityDialog to views found under a source view. It stores contentIV on the dialog
 * and forwards debounced clicks on the image to startWebView and on the close button to dismiss.
 * unbind reverses this exactly once, clearing the field and both listeners.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivityDialog_ViewBinding implements Unbinder {
  private HomeActivityDialog target;

  /**
   * Both views are kept only so that unbind can detach their listeners.
   */
  private View viewContentIV;

  private View viewCloseBtn;

  @UiThread
  public HomeActivityDialog_ViewBinding(HomeActivityDialog target) {
    // Uses the window's decor view as the source, so the dialog's layout must already be inflated
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivityDialog_ViewBinding(final HomeActivityDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contentIV, "field 'contentIV' and method 'startWebView'");
    target.contentIV = Utils.castView(view, R.id.contentIV, "field 'contentIV'", ImageView.class);
    viewContentIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWebView();
      }
    });
    // closeBtn has only a method binding, so no field on the dialog is assigned.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'dismiss'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivityDialog target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentIV = null;

    viewContentIV.setOnClickListener(null);
    viewContentIV = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
