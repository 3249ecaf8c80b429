/*
 * Assigns ElectronicMedicalRecordFragment's five view fields from an inflated layout and wires
 * failureLL to handleFailure through a debounced click listener. unbind clears the fields and the
 * listener, and it throws if called a second time.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ElectronicMedicalRecordFragment_ViewBinding implements Unbinder {
  private ElectronicMedicalRecordFragment target;

  /**
   * Held so unbind can remove the click listener after target.failureLL has been nulled.
   */
  private View failureLLView;

  /**
   * This looks up the bound views, and findRequiredView throws if failureLL is missing.
   * refreshLayout comes from com.ralvonia.live.R and the rest from cn.ralvonia.hospital.R, as in the
   * fragment's annotations.
   */
  @UiThread
  public ElectronicMedicalRecordFragment_ViewBinding(final ElectronicMedicalRecordFragment target,
      View source) {
    this.target = target;

    View view;
    target.electronicMedicalRecordRV = Utils.findRequiredViewAsType(source, R.id.electronicMedicalRecordRV, "field 'electronicMedicalRecordRV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyFailureNSV = Utils.findRequiredViewAsType(source, R.id.emptyFailureNSV, "field 'emptyFailureNSV'", NestedScrollView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.emptyLL, "field 'emptyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.failureLL, "field 'failureLL' and method 'handleFailure'");
    target.failureLL = Utils.castView(view, R.id.failureLL, "field 'failureLL'", LinearLayout.class);
    failureLLView = view;
    // Rapid repeated taps on the failure view are dropped, so one burst of taps starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFailure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicMedicalRecordFragment target = this.target;
    // target is nulled just below, so a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.electronicMedicalRecordRV = null;
    target.refreshLayout = null;
    target.emptyFailureNSV = null;
    target.emptyLL = null;
    target.failureLL = null;

    failureLLView.setOnClickListener(null);
    failureLLView = null;
  }
}
