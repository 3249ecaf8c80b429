/*
 * Connects HealthInfoFragment's list and no-network block to its inflated layout and sends clicks
 * on one more view to the fragment's onClick, undoing all of it on unbind.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class HealthInfoFragment_ViewBinding implements Unbinder {
  private HealthInfoFragment target;

  private View clickView;

  @UiThread
  public HealthInfoFragment_ViewBinding(final HealthInfoFragment target, View source) {
    this.target = target;

    View view;
    target.healthInfoRV = Utils.findRequiredViewAsType(source, R.id.healthInfoRV, "field 'healthInfoRV'", RecyclerView.class);
    target.noNetLL = Utils.findRequiredViewAsType(source, R.id.noNetLL, "field 'noNetLL'", LinearLayout.class);
    // This view is looked up by a numeric id; onClick reloads only when the clicked view's id
    // equals R.id.notNetRepeatBT, and otherwise the click is only tracked.
    view = Utils.findRequiredView(source, 2131297855, "method 'onClick'");
    clickView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps send one reload.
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
    HealthInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthInfoRV = null;
    target.noNetLL = null;

    // The listener is removed so the view stops pointing at the fragment after unbind.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
