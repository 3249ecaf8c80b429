/*
 * Assigns PerviewPopupWindow's saveBtn and pager from the given source view and sets them back to
 * null on unbind. It has no single-argument constructor and sets no click listeners; the popup
 * wires its save click itself. A second unbind throws.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class PerviewPopupWindow_ViewBinding implements Unbinder {
  private PerviewPopupWindow target;

  @UiThread
  public PerviewPopupWindow_ViewBinding(PerviewPopupWindow target, View source) {
    this.target = target;

    // Throws if either id is missing from the inflated view or is not of the expected type.
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveBtn'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerviewPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBtn = null;
    target.pager = null;
  }
}
