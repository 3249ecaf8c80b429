/*
 * Binds the settings screen's views to fields of a SettingActivity, routes their clicks and
 * checkbox changes back to it, and undoes all of that on unbind. The constructor looks up each
 * view in the given root, writes it into the activity where a field exists, and attaches a
 * listener. Views that carry a listener are also kept in this object's own fields, because unbind
 * needs them to detach listeners after the activity's fields are cleared. Construction must run
 * after the layout exists, and unbind works only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * Private copies of each view that was given a listener. Some of them, such as backRL and
   * exitTV, exist only here and are never written into the activity, since only their click
   * handler is bound.
   */
  private View notificationRL;

  private View clearCacheRL;

  private View wechatNumberTV;

  private View receiveMsgCB;

  private View receiveMindCB;

  private View aboutUsRL;

  private View backRL;

  private View exitTV;

  private View contactLL;

  private View secretRL;

  private View serviceRL;

  private View checkUpdateRL;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException quoting the description string when the id
    // is absent. A layout missing any of these ids fails here, at bind time. Ids come from three R
    // classes: this one, cn.ralvonia.hospital.R and com.ralvonia.live.R.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    View view;
    // One local is reused for each view that gets a listener: it is found as a plain View, stored
    // in the activity (cast where the field type needs it) and in this object, and then given its
    // listener.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.notificationRL, "field 'notificationRL' and method 'onClick'");
    target.notificationRL = view;
    notificationRL = view;
    // Every click binding uses ButterKnife's debouncing listener, which suppresses clicks that
    // arrive in quick succession. All of them share the activity's single onClick handler, which
    // must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.notificationTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.notificationTV, "field 'notificationTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.phoneTV, "field 'phoneTV'", TextView.class);
    target.contactTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contactTimeTV, "field 'contactTimeTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.clearCacheRL, "field 'clearCacheRL' and method 'onClick'");
    // castView throws IllegalStateException, naming the field, if the view found under this id is
    // not a RelativeLayout.
    target.clearCacheRL = Utils.castView(view, cn.ralvonia.hospital.R.id.clearCacheRL, "field 'clearCacheRL'", RelativeLayout.class);
    clearCacheRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.versionTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.versionTV, "field 'versionTV'", TextView.class);
    target.cacheTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.cacheTV, "field 'cacheTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.wechatNumberTV, "field 'wechatNumberTV' and method 'onClick'");
    target.wechatNumberTV = Utils.castView(view, cn.ralvonia.hospital.R.id.wechatNumberTV, "field 'wechatNumberTV'", TextView.class);
    wechatNumberTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.receiveMsgCB, "field 'receiveMsgCB' and method 'obCbCheckChanged'");
    target.receiveMsgCB = Utils.castView(view, cn.ralvonia.hospital.R.id.receiveMsgCB, "field 'receiveMsgCB'", CheckBox.class);
    receiveMsgCB = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @SensorsDataInstrumented
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.obCbCheckChanged(buttonView, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      }
    });
    // Bound without any listener, so unbind only clears the activity's field and this object keeps
    // no private copy.
    target.receiveHeartRL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.receiveHeartRL, "field 'receiveHeartRL'");
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.receiveMindCB, "field 'receiveMindCB' and method 'obCbCheckChanged'");
    target.receiveMindCB = Utils.castView(view, cn.ralvonia.hospital.R.id.receiveMindCB, "field 'receiveMindCB'", CheckBox.class);
    receiveMindCB = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @SensorsDataInstrumented
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.obCbCheckChanged(buttonView, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      }
    });
    target.receiveSmsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.receiveSmsTV, "field 'receiveSmsTV'", TextView.class);
    target.receiveHeartTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.receiveHeartTV, "field 'receiveHeartTV'", TextView.class);
    target.tvDisturbedSettingTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_disturbed_setting_tips, "field 'tvDisturbedSettingTips'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.aboutUsRL, "field 'aboutUsRL' and method 'onClick'");
    target.aboutUsRL = Utils.castView(view, cn.ralvonia.hospital.R.id.aboutUsRL, "field 'aboutUsRL'", RelativeLayout.class);
    aboutUsRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on each view is bound only for its click. The activity holds no field for it, and
    // only this object keeps the reference needed to detach the listener.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.exitTV, "method 'onClick'");
    exitTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.contactLL, "method 'onClick'");
    contactLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.secretRL, "method 'onClick'");
    secretRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.serviceRL, "method 'onClick'");
    serviceRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.checkUpdateRL, "method 'onClick'");
    checkUpdateRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first means a second unbind call throws
    // instead of clearing twice.
    SettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every activity field the constructor wrote, so the activity stops holding these views
    // after unbind.
    target.titleTV = null;
    target.notificationRL = null;
    target.notificationTV = null;
    target.phoneTV = null;
    target.contactTimeTV = null;
    target.clearCacheRL = null;
    target.versionTV = null;
    target.cacheTV = null;
    target.wechatNumberTV = null;
    target.receiveMsgCB = null;
    target.receiveHeartRL = null;
    target.receiveMindCB = null;
    target.receiveSmsTV = null;
    target.receiveHeartTV = null;
    target.tvDisturbedSettingTips = null;
    target.aboutUsRL = null;

    // Clearing each listener drops the anonymous listener, which captures the activity, from its
    // view; each stored view is nulled right after.
    notificationRL.setOnClickListener(null);
    notificationRL = null;
    clearCacheRL.setOnClickListener(null);
    clearCacheRL = null;
    wechatNumberTV.setOnClickListener(null);
    wechatNumberTV = null;
    ((CompoundButton) receiveMsgCB).setOnCheckedChangeListener(null);
    receiveMsgCB = null;
    ((CompoundButton) receiveMindCB).setOnCheckedChangeListener(null);
    receiveMindCB = null;
    aboutUsRL.setOnClickListener(null);
    aboutUsRL = null;
    backRL.setOnClickListener(null);
    backRL = null;
    exitTV.setOnClickListener(null);
    exitTV = null;
    contactLL.setOnClickListener(null);
    contactLL = null;
    secretRL.setOnClickListener(null);
    secretRL = null;
    serviceRL.setOnClickListener(null);
    serviceRL = null;
    checkUpdateRL.setOnClickListener(null);
    checkUpdateRL = null;
  }
}
