/*
 * Butter Knife binder for SetGroupActivity: it binds the title, label, Complete area, list and
 * empty view, routes clicks on the Complete, back and add-group views to the single onClick
 * method, and unbind clears everything exactly once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetGroupActivity_ViewBinding implements Unbinder {
  private SetGroupActivity target;

  private View viewNextRL;

  private View viewBackRL;

  private View viewAddGroupTV;

  @UiThread
  public SetGroupActivity_ViewBinding(SetGroupActivity target) {
    // All views are looked up from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGroupActivity_ViewBinding(final SetGroupActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    // One lookup serves as both the nextRL field and its click target; castView throws if it is
    // not a RelativeLayout.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    viewNextRL = view;
    // All three listeners call the same onClick, which switches on the view id; debouncing stops a
    // fast double tap from saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.setGroupRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.setGroupRV, "field 'setGroupRV'", RecyclerView.class);
    target.noDataRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noDataRL, "field 'noDataRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addGroupTV, "method 'onClick'");
    viewAddGroupTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGroupActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.nextRL = null;
    target.setGroupRV = null;
    target.noDataRL = null;

    // Listeners are detached through the kept view references, so the views no longer point back
    // to the activity.
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewAddGroupTV.setOnClickListener(null);
    viewAddGroupTV = null;
  }
}
