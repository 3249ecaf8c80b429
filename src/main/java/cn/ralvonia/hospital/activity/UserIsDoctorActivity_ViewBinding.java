/*
 * Routes clicks on the two buttons of UserIsDoctorActivity to its onClick. No view fields are
 * assigned, so the binding stores the buttons only to remove their listeners in unbind, which
 * throws if called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class UserIsDoctorActivity_ViewBinding implements Unbinder {
  private UserIsDoctorActivity target;

  private View viewToLoginBT;

  private View viewToRegisteBT;

  @UiThread
  public UserIsDoctorActivity_ViewBinding(UserIsDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIsDoctorActivity_ViewBinding(final UserIsDoctorActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required, so a layout missing either button fails when binding.
    view = Utils.findRequiredView(source, R.id.toLoginBT, "method 'onClick'");
    viewToLoginBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.toRegisteBT, "method 'onClick'");
    viewToRegisteBT = view;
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
    UserIsDoctorActivity target = this.target;
    // A null target marks a binding that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewToLoginBT.setOnClickListener(null);
    viewToLoginBT = null;
    viewToRegisteBT.setOnClickListener(null);
    viewToRegisteBT = null;
  }
}
