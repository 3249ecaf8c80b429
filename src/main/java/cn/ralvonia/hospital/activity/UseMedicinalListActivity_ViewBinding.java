/*
 * Wires the public view fields of UseMedicinalListActivity to its layout. It also routes clicks on
 * the error retry text, the back area and the filter selector to the activity's single onClick.
 * The constructor resolves each required view from the source tree and casts it to the field's
 * type; it also keeps the three clickable views so that unbind can detach their listeners. unbind
 * clears all eleven fields and the three listeners, and it throws if called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class UseMedicinalListActivity_ViewBinding implements Unbinder {
  private UseMedicinalListActivity target;

  /**
   * Kept only so unbind can remove its listener, since the selector has no field in the activity.
   */
  private View viewSelectLL;

  private View viewMedicinalErrorTV;

  private View viewBackRL;

  /**
   * Searches the whole window through its decor view, so the layout must be attached before
   * binding or the required lookups fail.
   */
  @UiThread
  public UseMedicinalListActivity_ViewBinding(UseMedicinalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseMedicinalListActivity_ViewBinding(final UseMedicinalListActivity target, View source) {
    this.target = target;

    View view;
    // The ids come from three R classes (this app's, com.ralvonia.live and com.ralvonia.x5),
    // matching the annotations in the activity. A mismatch would bind the wrong view or fail the
    // required lookup.
    target.selectTitleTV = Utils.findRequiredViewAsType(source, R.id.selectTitleTV, "field 'selectTitleTV'", TextView.class);
    target.selectNumTV = Utils.findRequiredViewAsType(source, R.id.selectNumTV, "field 'selectNumTV'", TextView.class);
    target.selectTextTV = Utils.findRequiredViewAsType(source, R.id.selectTextTV, "field 'selectTextTV'", TextView.class);
    target.selectImgIV = Utils.findRequiredViewAsType(source, R.id.selectImgIV, "field 'selectImgIV'", ImageView.class);
    target.medicinalRV = Utils.findRequiredViewAsType(source, R.id.medicinalRV, "field 'medicinalRV'", RecyclerView.class);
    target.medicinalEmptyLL = Utils.findRequiredViewAsType(source, R.id.medicinalEmptyLL, "field 'medicinalEmptyLL'", LinearLayout.class);
    // The retry text is both a field and a click target. One lookup serves both, and the raw view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.medicinalErrorTV, "field 'medicinalErrorTV' and method 'onClick'");
    target.medicinalErrorTV = Utils.castView(view, R.id.medicinalErrorTV, "field 'medicinalErrorTV'", TextView.class);
    viewMedicinalErrorTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.medicinalErrorLL = Utils.findRequiredViewAsType(source, R.id.medicinalErrorLL, "field 'medicinalErrorLL'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.titlebarRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'", RelativeLayout.class);
    // backRL and selectLL have no fields; they are looked up here only to forward their clicks.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectLL, "method 'onClick'");
    viewSelectLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseMedicinalListActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.selectTitleTV = null;
    target.selectNumTV = null;
    target.selectTextTV = null;
    target.selectImgIV = null;
    target.medicinalRV = null;
    target.medicinalEmptyLL = null;
    target.medicinalErrorTV = null;
    target.medicinalErrorLL = null;
    target.refreshLayout = null;
    target.titleTV = null;
    target.titlebarRL = null;

    // The listeners are removed so the detached views no longer call into the activity.
    viewMedicinalErrorTV.setOnClickListener(null);
    viewMedicinalErrorTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewSelectLL.setOnClickListener(null);
    viewSelectLL = null;
  }
}
