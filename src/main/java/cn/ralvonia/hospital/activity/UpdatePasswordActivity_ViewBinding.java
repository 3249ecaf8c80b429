/*
 * Connects UpdatePasswordActivity to its layout. The constructor looks up each required view in
 * the source tree, casts it and stores it in the activity's public fields, and it routes clicks on
 * the reset hint and the back area to the activity's single onClick. unbind reverses this by
 * clearing the fields and removing both listeners, and it throws if called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  /**
   * The two clickable views are kept here so that unbind can detach their listeners.
   */
  private View viewResetPwdTV;

  private View viewBackRL;

  /**
   * Uses the window's decor view as the search root, so the layout must already be attached or the
   * required lookups fail.
   */
  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.okBT = Utils.findRequiredViewAsType(source, R.id.okBT, "field 'okBT'", Button.class);
    target.oldPwdTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.oldPwdET, "field 'oldPwdTV'", TextView.class);
    target.newPwdTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.newPwdET, "field 'newPwdTV'", TextView.class);
    // The reset hint is both a field and a click target. It is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.resetPwdTV, "field 'resetPwdTV' and method 'onClick'");
    target.resetPwdTV = Utils.castView(view, cn.ralvonia.hospital.R.id.resetPwdTV, "field 'resetPwdTV'", TextView.class);
    viewResetPwdTV = view;
    // Both listeners delegate to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.okBT = null;
    target.oldPwdTV = null;
    target.newPwdTV = null;
    target.resetPwdTV = null;

    // With the listeners removed, clicks on these views no longer reach the released activity.
    viewResetPwdTV.setOnClickListener(null);
    viewResetPwdTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
