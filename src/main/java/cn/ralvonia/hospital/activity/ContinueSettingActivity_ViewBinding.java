/*
 * Connects ContinueSettingActivity's fields to views in a given hierarchy and sends clicks on
 * nextRL, continueAutoDrugRL and backRL to onViewClick, which picks the action by view id. The
 * constructor finds each required view under the source root and writes the activity's fields. It
 * keeps the three clickable views here so that unbind can detach their listeners. unbind clears
 * the activity's fields and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class ContinueSettingActivity_ViewBinding implements Unbinder {
  private ContinueSettingActivity target;

  private View viewNextRL;

  private View viewContinueAutoDrugRL;

  private View viewBackRL;

  @UiThread
  public ContinueSettingActivity_ViewBinding(ContinueSettingActivity target) {
    // With this constructor, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinueSettingActivity_ViewBinding(final ContinueSettingActivity target, View source) {
    this.target = target;

    View view;
    // nextRL is stored as an activity field and also bound for clicks. The quoted text names both
    // bindings in the error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onViewClick'");
    target.nextRL = view;
    viewNextRL = view;
    // Debouncing lets only the first of several rapid taps reach onViewClick until its shared
    // reset has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    // The checkboxes are bound only as fields. Their change listeners are attached later by the
    // activity's initData.
    target.continuePermissionCB = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.continuePermissionCB, "field 'continuePermissionCB'", CheckBox.class);
    target.continuePermissionDes = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.continuePermissionDes, "field 'continuePermissionDes'", TextView.class);
    // The two rows are bound as plain Views because the activity only changes their visibility.
    target.continueCheckLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.continueCheckLL, "field 'continueCheckLL'");
    target.continueCheckCB = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.continueCheckCB, "field 'continueCheckCB'", CheckBox.class);
    target.continueCheckDes = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.continueCheckDes, "field 'continueCheckDes'", TextView.class);
    target.continueDrugRL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.continueDrugRL, "field 'continueDrugRL'");
    target.continueEditCheckCB = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.continueEditCheckCB, "field 'continueEditCheckCB'", CheckBox.class);
    target.continueEditCheckDes = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.continueEditCheckDes, "field 'continueEditCheckDes'", TextView.class);
    // continueAutoDrugRL is bound for clicks only and gets no field on the activity.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.continueAutoDrugRL, "method 'onViewClick'");
    viewContinueAutoDrugRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onViewClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueSettingActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code must not touch these fields, since they are null.
    target.nextRL = null;
    target.nextTV = null;
    target.titleTV = null;
    target.continuePermissionCB = null;
    target.continuePermissionDes = null;
    target.continueCheckLL = null;
    target.continueCheckCB = null;
    target.continueCheckDes = null;
    target.continueDrugRL = null;
    target.continueEditCheckCB = null;
    target.continueEditCheckDes = null;

    // Each listener holds the activity, so it is removed from its view before the reference is
    // dropped.
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewContinueAutoDrugRL.setOnClickListener(null);
    viewContinueAutoDrugRL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
