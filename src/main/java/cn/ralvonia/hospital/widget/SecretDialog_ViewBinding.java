/*
 * Binds a SecretDialog's contentTV, remarkTV, cancelBT and okBT fields to views found by id, and
 * sends taps on both buttons to its onClick. unbind reverses this and throws if it is called
 * twice.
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

public class SecretDialog_ViewBinding implements Unbinder {
  private SecretDialog target;

  private View viewCancelBT;

  private View viewOkBT;

  @UiThread
  public SecretDialog_ViewBinding(SecretDialog target) {
    // The dialog's window must already exist; searching from its decor view reaches every view in
    // the dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretDialog_ViewBinding(final SecretDialog target, View source) {
    this.target = target;

    View view;
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
    target.remarkTV = Utils.findRequiredViewAsType(source, R.id.remarkTV, "field 'remarkTV'", TextView.class);
    // The found view is cast into the button field and also kept in viewCancelBT, so unbind can
    // remove the listener after the field is cleared; a missing id fails here with the quoted
    // message.
    view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    viewCancelBT = view;
    // The debouncing listener drops further taps until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    viewOkBT = view;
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
    SecretDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind throw instead of repeating the work.
    this.target = null;

    target.contentTV = null;
    target.remarkTV = null;
    target.cancelBT = null;
    target.okBT = null;

    viewCancelBT.setOnClickListener(null);
    viewCancelBT = null;
    viewOkBT.setOnClickListener(null);
    viewOkBT = null;
  }
}
