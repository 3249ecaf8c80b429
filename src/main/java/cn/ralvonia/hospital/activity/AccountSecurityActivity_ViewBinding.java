/*
 * Connects AccountSecurityActivity to its layout. It fills the three TextView fields and sends
 * taps on four views to onPhonePwdClick, and unbind undoes both. The constructor must run after
 * the layout is set, because each lookup is required and fails with an exception naming the field
 * or method when the id is missing.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it so that a second unbind can be
   * detected.
   */
  private AccountSecurityActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewChangePhone;

  private View viewChangePwd;

  private View viewBack;

  private View viewDestroyAccount;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // The ids come from several R classes, and each one must exist in the inflated view tree or
    // the required lookup throws.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.phoneTV, "field 'phoneTV'", TextView.class);
    target.destroyAccountTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.destroyAccountTV, "field 'destroyAccountTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.changePhoneLL, "method 'onPhonePwdClick'");
    viewChangePhone = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one,
    // which stops a double tap from launching the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhonePwdClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.changePwdTV, "method 'onPhonePwdClick'");
    viewChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhonePwdClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onPhonePwdClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhonePwdClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.destroyAccountLL, "method 'onPhonePwdClick'");
    viewDestroyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhonePwdClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.phoneTV = null;
    target.destroyAccountTV = null;

    // Detaching the listeners stops the views from holding anonymous listeners that reference the
    // activity after unbind.
    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
    viewChangePwd.setOnClickListener(null);
    viewChangePwd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDestroyAccount.setOnClickListener(null);
    viewDestroyAccount = null;
  }
}
