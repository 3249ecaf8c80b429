/*
 * Binds AbstractBbsFragment's list and pull-to-refresh views from an inflated layout, then clears
 * them again on unbind. The constructor writes straight into the fragment's public fields, and
 * unbind may run at most once after it.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AbstractBbsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private AbstractBbsFragment target;

  @UiThread
  public AbstractBbsFragment_ViewBinding(AbstractBbsFragment target, View source) {
    this.target = target;

    // Both views are required; a missing ID in the layout throws at bind time. refreshLayout's ID
    // comes from com.ralvonia.live.R.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractBbsFragment target = this.target;
    // A repeated call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the released views be collected; the fragment must not use them
    // after this point.
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
