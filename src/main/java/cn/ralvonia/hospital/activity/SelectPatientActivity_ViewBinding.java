/*
 * Butter Knife binder for SelectPatientActivity: it binds the title, expandable list, select-all
 * box and Complete button, routes the check change, Complete and back events to the activity, and
 * adds a tracking call on the select-all box.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectPatientActivity_ViewBinding implements Unbinder {
  private SelectPatientActivity target;

  private View viewAllselectCB;

  private View viewCompleteBtn;

  private View viewBackRL;

  @UiThread
  public SelectPatientActivity_ViewBinding(SelectPatientActivity target) {
    // Resolves every view from the window's decor view, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPatientActivity_ViewBinding(final SelectPatientActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    target.expandListELV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.expandListELV, "field 'expandListELV'", ExpandableListView.class);
    // One lookup serves both as the field and as the listener target; castView throws if the view
    // is not a CheckBox.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB' and method 'onAllChecked'");
    target.allselectCB = Utils.castView(view, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB'", CheckBox.class);
    viewAllselectCB = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Runs for programmatic checks as well as taps, which is why onAllChecked filters on
        // isPressed; the tracking call comes after the activity's handler.
        target.onAllChecked(button, checked);
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.completeBtn, "field 'completeBtn' and method 'complete'");
    target.completeBtn = Utils.castView(view, cn.ralvonia.hospital.R.id.completeBtn, "field 'completeBtn'", Button.class);
    viewCompleteBtn = view;
    // Debounced so that rapid repeated taps do not post the groups twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
    viewBackRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'back'");
    viewBackRL.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPatientActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; the separately kept view references let the listeners be detached
    // even after the fields are nulled.
    target.mTitleTV = null;
    target.expandListELV = null;
    target.allselectCB = null;
    target.completeBtn = null;

    ((CompoundButton) viewAllselectCB).setOnCheckedChangeListener(null);
    viewAllselectCB = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
