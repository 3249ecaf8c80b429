/*
 * Connects a GroupMemberActivity to its layout: the constructor finds the title text view and the
 * member RecyclerView, stores them in the activity, and routes back-button clicks to the
 * activity's onClick. unbind undoes each step and throws if it is called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 群组全部成员
 */
public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  private View viewBackRL;

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberActivity_ViewBinding(final GroupMemberActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.allGroupMemberRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.allGroupMemberRV, "field 'allGroupMemberRV'", RecyclerView.class);
    // The back button has no field in the activity, only a listener, so it is kept in viewBackRL
    // for unbind to detach.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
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
    GroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.allGroupMemberRV = null;

    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
