/*
 * Binds HomeAdvertDialog's banner view and close button from a source view, and forwards debounced
 * close clicks to onClick with the clicked view. unbind may run only once; it nulls both fields
 * and detaches the one listener.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.RecyclerViewBanner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeAdvertDialog_ViewBinding implements Unbinder {
  private HomeAdvertDialog target;

  private View viewCloseBtn;

  @UiThread
  public HomeAdvertDialog_ViewBinding(HomeAdvertDialog target) {
    // The decor view is the source, so the layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAdvertDialog_ViewBinding(final HomeAdvertDialog target, View source) {
    this.target = target;

    View view;
    // rvbBanner is only looked up and type-checked. Its own listeners are set later by
    // setupContent.
    target.rvbBanner = Utils.findRequiredViewAsType(source, R.id.rvbBanner, "field 'rvbBanner'", RecyclerViewBanner.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClick'");
    // castView throws if the view is not an ImageButton.
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageButton.class);
    viewCloseBtn = view;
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
    HomeAdvertDialog target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvbBanner = null;
    target.closeBtn = null;

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
