/*
 * Binds MyLiveActivity's title, list and refresh views from a root view, and makes clicks on the
 * back view call finish. unbind reverses this. It nulls the bound fields and removes the back
 * listener.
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

public class MyLiveActivity_ViewBinding implements Unbinder {
    private MyLiveActivity target;

    private View backView;

    @UiThread
    public MyLiveActivity_ViewBinding(MyLiveActivity target) {
        // Uses the activity window's decor view as the root for finding the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyLiveActivity_ViewBinding(final MyLiveActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

        // The back view is only a click source, not a field. The debouncing listener swallows
        // rapid repeat taps before calling finish.
        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'finish'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.finish();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MyLiveActivity target = this.target;
        // A second unbind throws, because the target has already been cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
