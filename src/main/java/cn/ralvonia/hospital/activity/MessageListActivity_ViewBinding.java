/*
 * Binds the title, list and refresh layout of MessageListActivity and makes the back view call the
 * activity's finish directly. unbind clears the fields and the listener and throws if called
 * twice.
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

public class MessageListActivity_ViewBinding implements Unbinder {

    private MessageListActivity target;
    private View backView;

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target) {
        // The views are looked up under the window's decor view, so setContentView must have run,
        // and a missing required view makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
        this.target = target;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'finish'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click calls target.finish(), so the activity's overriding finish runs.
                target.finish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListActivity target = this.target;
        // target is nulled first, so any later unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTV = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        // Detaching the listener stops back clicks from reaching a released activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
