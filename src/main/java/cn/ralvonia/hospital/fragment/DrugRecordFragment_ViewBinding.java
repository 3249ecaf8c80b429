/*
 * Connects DrugRecordFragment's view fields and handlers to an inflated layout and later releases
 * them. The constructor assigns each view. It also gives allselectCB a checked-change listener
 * that forwards to onAllSelectCBCheckChange and then reports the event to the analytics helper.
 * deleteBtn gets a debounced click listener that calls deleteSelected. unbind reverses all of this
 * and works only once.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DrugRecordFragment_ViewBinding implements Unbinder {
  private DrugRecordFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's fields have been nulled.
   */
  private View allselectCBView;

  private View deleteBtnView;

  /**
   * This finds each bound view and wires the check and click handlers. findRequiredView throws if
   * the layout lacks an id. refreshLayout is looked up through com.ralvonia.live.R and the others
   * through cn.ralvonia.hospital.R, matching the fragment's annotations.
   */
  @UiThread
  public DrugRecordFragment_ViewBinding(final DrugRecordFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.deleteRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.deleteRL, "field 'deleteRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB' and method 'onAllSelectCBCheckChange'");
    target.allselectCB = Utils.castView(view, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB'", CheckBox.class);
    allselectCBView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The fragment's handler runs first and ignores changes not caused by a press, but the
        // tracking call below runs for every change, including ones made in code.
        target.onAllSelectCBCheckChange(p0, p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteBtn, "field 'deleteBtn' and method 'deleteSelected'");
    target.deleteBtn = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteBtn, "field 'deleteBtn'", Button.class);
    deleteBtnView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap leads to one
    // deleteSelected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugRecordFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.deleteRL = null;
    target.allselectCB = null;
    target.deleteBtn = null;

    ((CompoundButton) allselectCBView).setOnCheckedChangeListener(null);
    allselectCBView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
