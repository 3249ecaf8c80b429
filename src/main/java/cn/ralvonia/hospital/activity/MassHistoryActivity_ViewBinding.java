/*
 * Binds MassHistoryActivity's root, title, refresh layout and list fields and wires the back
 * button to target.back(). Views come from three different R classes, so the ids must exist in the
 * inflated layout. unbind clears all fields and the listener, and throws if called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MassHistoryActivity_ViewBinding implements Unbinder {
  private MassHistoryActivity target;

  /**
   * Holds the back button view only so unbind can remove its click listener.
   */
  private View view2131296571;

  @UiThread
  public MassHistoryActivity_ViewBinding(MassHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassHistoryActivity_ViewBinding(final MassHistoryActivity target, View source) {
    this.target = target;

    // The title comes from the x5 resource ids and the back button from the live ones, matching
    // the ids named in the activity's annotations.
    target.rootView = Utils.findRequiredView(source, R.id.massHistoryRoot, "field 'rootView'");
    target.mTitleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'mTitleTV'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.massHistorySRL, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.massHistoryListRV, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'back'");
    view2131296571 = view;
    // The debouncing listener collapses rapid repeat taps, so back() is not run several times for
    // one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MassHistoryActivity target = this.target;
    // target doubles as the "still bound" marker; once nulled, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mTitleTV = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    view2131296571.setOnClickListener(null);
    view2131296571 = null;
  }
}
