/*
 * Wires the QR setting dialog's two option views to its onClick method and undoes that wiring on
 * unbind. It keeps its own references to the two views only so unbind can detach their listeners.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrSettingDialog_ViewBinding implements Unbinder {
  private QrSettingDialog target;

  private View noPushView;
  private View pushView;

  @UiThread
  public QrSettingDialog_ViewBinding(QrSettingDialog target) {
    // Searches the dialog's whole decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrSettingDialog_ViewBinding(final QrSettingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pushTV, "method 'onClick'");
    pushView = view;
    // The debouncing listener lets one click through and ignores further clicks until it resets on
    // the main thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.noPushTV, "method 'onClick'");
    noPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently, since the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer keep it reachable.
    pushView.setOnClickListener(null);
    pushView = null;
    noPushView.setOnClickListener(null);
    noPushView = null;
  }
}
