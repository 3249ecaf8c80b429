/*
 * Binds titleTV and the okBT click of UserBusinessChangeDialog from the dialog window using ids
 * from com.ralvonia.x5.R, and undoes both in unbind. okBT has no field in the dialog, so its view
 * is kept here only so the listener can be removed.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserBusinessChangeDialog_ViewBinding implements Unbinder {
  private UserBusinessChangeDialog target;

  private View okView;

  @UiThread
  public UserBusinessChangeDialog_ViewBinding(UserBusinessChangeDialog target) {
    // Uses the decor view, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBusinessChangeDialog_ViewBinding(final UserBusinessChangeDialog target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // Throws IllegalStateException if the layout has no okBT view.
    view = Utils.findRequiredView(source, R.id.okBT, "method 'onClick'");
    okView = view;
    // Debouncing drops a tap that follows another too quickly, so onConfirm is not run twice by a
    // double tap.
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
    UserBusinessChangeDialog target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
