/*
 * Binds the views of an AutoContinueImportActivity: fourteen fields are filled from the given root
 * by resource id and type, and clicks on nextTV and backRL go to the activity's onClick. Each
 * lookup is required, so a missing id, or a view of the wrong class, fails while the constructor
 * runs. unbind nulls every field, removes both click listeners and drops its own references, and
 * it can run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.AutoImportButton;

import com.ralvonia.ui.widget.AutoShadeButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AutoContinueImportActivity_ViewBinding implements Unbinder {
  private AutoContinueImportActivity target;

  private View nextTVView;
  private View backRLView;

  @UiThread
  public AutoContinueImportActivity_ViewBinding(AutoContinueImportActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoContinueImportActivity_ViewBinding(final AutoContinueImportActivity target,
      View source) {
    this.target = target;

    View view;
    target.rootLL = Utils.findRequiredViewAsType(source, R.id.rootLL, "field 'rootLL'", LinearLayout.class);
    target.yellowTipRL = Utils.findRequiredViewAsType(source, R.id.yellowTipRL, "field 'yellowTipRL'", RelativeLayout.class);
    target.warnTipTV = Utils.findRequiredViewAsType(source, R.id.warnTipTV, "field 'warnTipTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // nextTV is both a field and a click source: the raw view is kept in nextTVView for unbind,
    // and castView checks that it is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.nextTV, "field 'nextTV' and method 'onClick'");
    target.nextTV = Utils.castView(view, R.id.nextTV, "field 'nextTV'", TextView.class);
    nextTVView = view;
    // The listener passes the clicked view to onClick, which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addOtherDrugLL = Utils.findRequiredViewAsType(source, R.id.addOtherDrugLL, "field 'addOtherDrugLL'", LinearLayout.class);
    target.addOtherDrugBT = Utils.findRequiredViewAsType(source, R.id.addOtherDrugBT, "field 'addOtherDrugBT'", AutoShadeButton.class);
    target.importEditRL = Utils.findRequiredViewAsType(source, R.id.importEditRL, "field 'importEditRL'", RelativeLayout.class);
    target.selectAllCB = Utils.findRequiredViewAsType(source, R.id.selectAllCB, "field 'selectAllCB'", CheckBox.class);
    target.importEditBT = Utils.findRequiredViewAsType(source, R.id.importEditBT, "field 'importEditBT'", AutoImportButton.class);
    // emptyIV is declared as a plain View, so no type is checked for it.
    target.emptyIV = Utils.findRequiredView(source, R.id.emptyIV, "field 'emptyIV'");
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.emptyTV, "field 'emptyTV'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.slideRecyclerView = Utils.findRequiredViewAsType(source, R.id.slideRecyclerView, "field 'slideRecyclerView'", RecyclerView.class);
    // backRL has no field on the activity; it is kept here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
    backRLView = view;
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
    AutoContinueImportActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of working on fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLL = null;
    target.yellowTipRL = null;
    target.warnTipTV = null;
    target.titleTV = null;
    target.nextTV = null;
    target.addOtherDrugLL = null;
    target.addOtherDrugBT = null;
    target.importEditRL = null;
    target.selectAllCB = null;
    target.importEditBT = null;
    target.emptyIV = null;
    target.emptyTV = null;
    target.refreshLayout = null;
    target.slideRecyclerView = null;

    nextTVView.setOnClickListener(null);
    nextTVView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
