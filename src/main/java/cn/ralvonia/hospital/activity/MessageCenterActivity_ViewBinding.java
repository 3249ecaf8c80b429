/*
 * Binds a MessageCenterActivity's views to its public fields and sends clicks on the next and back
 * views to its onClick, and unbind undoes both steps. The one-argument constructor searches the
 * activity's window decor view, while the two-argument one accepts any root view. Resource ids
 * come from several R classes, so each id must exist in the layout that is actually inflated.
 * unbind clears the target before anything else, so a second call fails fast instead of touching
 * released views.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {

    private MessageCenterActivity target;
    private View nextView;
    private View backView;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
        // The lookup starts at the decor view, so the content view must already be set. Otherwise
        // every required lookup below fails and throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
        this.target = target;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // A single lookup serves both as the field value and as the click source. The reference is
        // also kept in nextView so unbind can detach its listener later.
        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV' and method 'onClick'");
        target.nextTV = Utils.castView(view, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        nextView = view;
        // DebouncingOnClickListener filters out rapid repeat taps before they reach the activity's
        // onClick, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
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
        MessageCenterActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTV = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.nextTV = null;
        // The listeners are detached so these views no longer reach the activity through the
        // anonymous listener objects.
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
