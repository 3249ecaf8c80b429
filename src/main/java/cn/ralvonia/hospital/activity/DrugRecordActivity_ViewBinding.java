/*
 * Connects DrugRecordActivity's annotated view fields to views inside a root view and sends clicks
 * on the header and tab views to the activity's onClick and onTabClick. The constructor keeps each
 * clickable view in a private field so that unbind can later detach its listener. unbind also
 * nulls every bound field on the activity and drops the target, which makes the binding
 * single-use.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

/**
 * Binds views and click handlers. Each required lookup throws if the layout lacks the id, and the
 * message names the field or method. Ids come from the R class of whichever module declares the
 * view, so nextTV, nextRL and backRL use com.ralvonia.live.R and the rest use cn.ralvonia.hospital.R.
 */
public class DrugRecordActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, and a second unbind call then throws.
   */
  private DrugRecordActivity target;

  /**
   * Kept only so unbind can clear its listener, because the activity has no field for backRL.
   */
  private View viewBackRL;

  private View viewLeftTabTV;

  private View viewRightTabTV;

  private View viewNextRL;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public DrugRecordActivity_ViewBinding(DrugRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugRecordActivity_ViewBinding(final DrugRecordActivity target, View source) {
    this.target = target;

    View view;
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    // The field is a plain View, so unlike the tab views no castView step is needed.
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = view;
    viewNextRL = view;
    // Filters rapid repeat clicks before forwarding to the activity, so a quick double tap does
    // not toggle edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleRL, "field 'titleRL'", RelativeLayout.class);
    target.tabTitleLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tabTitleLL, "field 'tabTitleLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.leftTabTV, "field 'westernDrugTV' and method 'onTabClick'");
    // castView checks that the found view is a TextView and throws with the field name in the
    // message if it is not.
    target.westernDrugTV = Utils.castView(view, cn.ralvonia.hospital.R.id.leftTabTV, "field 'westernDrugTV'", TextView.class);
    viewLeftTabTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tabs go to the same onTabClick, which tells them apart by view id.
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rightTabTV, "field 'chineseDrugTV' and method 'onTabClick'");
    target.chineseDrugTV = Utils.castView(view, cn.ralvonia.hospital.R.id.rightTabTV, "field 'chineseDrugTV'", TextView.class);
    viewRightTabTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    target.containerFL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.containerFL, "field 'containerFL'");
    // Bound only for its click handler; the message names the method because there is no field.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
    viewBackRL = view;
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
    DrugRecordActivity target = this.target;
    // A repeated unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled; the local copy is what the following lines use.
    this.target = null;

    target.nextTV = null;
    target.nextRL = null;
    target.titleRL = null;
    target.tabTitleLL = null;
    target.westernDrugTV = null;
    target.chineseDrugTV = null;
    target.containerFL = null;

    // Each listener is removed so the views no longer hold the anonymous classes that reference
    // the activity.
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewLeftTabTV.setOnClickListener(null);
    viewLeftTabTV = null;
    viewRightTabTV.setOnClickListener(null);
    viewRightTabTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
