/*
 * Assigns the title, list and refresh-layout views of PrescriptionRecordActivity to its fields and
 * routes clicks on the back view to back(). The lookups are required, so a missing view fails
 * binding at once. unbind clears those fields and the click listener, and it throws if called a
 * second time.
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

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrescriptionRecordActivity_ViewBinding implements Unbinder {
  private PrescriptionRecordActivity target;

  /**
   * Held only so unbind can detach the back click listener.
   */
  private View backView;

  @UiThread
  public PrescriptionRecordActivity_ViewBinding(PrescriptionRecordActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionRecordActivity_ViewBinding(PrescriptionRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.prescriptionRecordListRV, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.prescriptionRecordRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back view has no field; it is looked up only to attach the debounced click that calls
    // back().
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'back'");
    backView = view;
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
    PrescriptionRecordActivity target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
