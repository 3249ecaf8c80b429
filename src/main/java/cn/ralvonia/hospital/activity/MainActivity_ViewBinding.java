/*
 * Binds MainActivity's content container and bottom tab view from a root view, and unbind clears
 * both fields once, throwing if it is called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.JKBottomTabView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // containerFL is bound as a plain View with no cast, while tabItems must be a JKBottomTabView
    // or the lookup fails.
    target.containerFL = Utils.findRequiredView(source, R.id.containerFL, "field 'containerFL'");
    target.tabItems = Utils.findRequiredViewAsType(source, R.id.tabItems, "field 'tabItems'", JKBottomTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerFL = null;
    target.tabItems = null;
  }
}
