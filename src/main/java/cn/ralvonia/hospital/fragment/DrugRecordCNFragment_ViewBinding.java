/*
 * Connects DrugRecordCNFragment's public view fields and handlers with ButterKnife. The
 * constructor looks up each required view in the inflated source, stores it in the fragment, sends
 * select-all check changes to onAllSelectCBCheckChange and sends delete clicks to deleteSelected.
 * unbind reverses all of this and may be called only once.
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

public class DrugRecordCNFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private DrugRecordCNFragment target;

  /**
   * Views kept here so unbind can detach the listeners after the fragment's fields have been
   * cleared.
   */
  private View allselectCBView;

  private View deleteBtnView;

  @UiThread
  public DrugRecordCNFragment_ViewBinding(final DrugRecordCNFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the id is missing from the layout or the view
    // has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.deleteRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.deleteRL, "field 'deleteRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB' and method 'onAllSelectCBCheckChange'");
    target.allselectCB = Utils.castView(view, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB'", CheckBox.class);
    allselectCBView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onAllSelectCBCheckChange(button, checked);
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteBtn, "field 'deleteBtn' and method 'deleteSelected'");
    target.deleteBtn = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteBtn, "field 'deleteBtn'", Button.class);
    deleteBtnView = view;
    // The debouncing listener ignores rapid repeated taps, so a quick double tap does not run
    // deleteSelected twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugRecordCNFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails at the check above.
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
