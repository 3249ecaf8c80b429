/*
 * Binds GroupActivity's title, empty-state layout and group list to their views, and routes clicks
 * on the back and add-group views to the activity's onClick. Both clickable views are also kept
 * here so unbind can clear their listeners after nulling the activity's fields. unbind works once
 * and throws on any later call.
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

public class GroupActivity_ViewBinding implements Unbinder
{
    private GroupActivity target;
    private View          backRLView;
    private View          addGroupTVView;

    /**
     * Looks up views under the window's decor view, so the activity's content must already be set.
     */
    @UiThread
    public GroupActivity_ViewBinding(GroupActivity groupActivity)
    {
        this(groupActivity, groupActivity.getWindow().getDecorView());
    }

    @UiThread
    public GroupActivity_ViewBinding(final GroupActivity groupActivity, View view)
    {
        this.target = groupActivity;
        groupActivity.titleTV = Utils.findRequiredViewAsType(view, R.id.titleTV, "field 'titleTV'", TextView.class);
        groupActivity.noDataRL = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.noDataRL, "field 'noDataRL'", RelativeLayout.class);
        groupActivity.groupRV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.groupRV, "field 'groupRV'", RecyclerView.class);
        // backRL and addGroupTV have no activity fields. These two references are all that unbind
        // has for removing their click listeners.
        View findRequiredView = Utils.findRequiredView(view, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        this.backRLView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                groupActivity.onClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.addGroupTV, "method 'onClick'");
        this.addGroupTVView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                groupActivity.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Clearing target first makes a second unbind throw instead of touching the already-nulled
        // fields again.
        GroupActivity groupActivity = this.target;
        if (groupActivity != null)
        {
            this.target = null;
            groupActivity.titleTV = null;
            groupActivity.noDataRL = null;
            groupActivity.groupRV = null;
            this.backRLView.setOnClickListener(null);
            this.backRLView = null;
            this.addGroupTVView.setOnClickListener(null);
            this.addGroupTVView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
