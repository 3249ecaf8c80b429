/*
 * Binds a SplashSecretDialog to its views. The constructor looks up seeDetailTV and okBT in the
 * given view tree, keeps the two clickable views, and sends their clicks to the dialog's onClick.
 * unbind reverses this only once, clearing the dialog's fields and both listeners.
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

public class SplashSecretDialog_ViewBinding implements Unbinder {
  private SplashSecretDialog target;

  /**
   * Kept only so unbind can detach the listeners; the cancel view has no matching field on the
   * dialog.
   */
  private View okView;
  private View cancelView;

  @UiThread
  public SplashSecretDialog_ViewBinding(SplashSecretDialog target) {
    // Uses the window's decor view as the lookup root, so the dialog's content must already be set
    // or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashSecretDialog_ViewBinding(final SplashSecretDialog target, View source) {
    this.target = target;

    target.seeDetailTV =
        Utils.findRequiredViewAsType(source, R.id.seeDetailTV, "field 'seeDetailTV'",
            TextView.class);
    View view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, com.ralvonia.x5.R.id.okBT, "field 'okBT'", Button.class);
    okView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is only given a listener; nothing on the dialog stores it.
    view = Utils.findRequiredView(source, 2131296657, "method 'onClick'");
    cancelView = view;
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
    SplashSecretDialog target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seeDetailTV = null;
    target.okBT = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
