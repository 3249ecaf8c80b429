/*
 * Binds PrescripActivity's title, empty container, list and refresh-layout fields, and forwards
 * clicks on the back bar to its onClick. Lookups search under a root view, which is the window's
 * decor view by default. Ids come from the x5, hospital and live resource classes. unbind nulls
 * the fields and detaches the listener, and it may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescripActivity_ViewBinding implements Unbinder {

    private PrescripActivity target;

    /**
     * The only view with a listener, kept so unbind can remove that listener.
     */
    private View backView;

    @UiThread
    public PrescripActivity_ViewBinding(PrescripActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrescripActivity_ViewBinding(PrescripActivity target, View source) {
        this.target = target;

        // R here is com.ralvonia.x5.R. The other ids are fully qualified.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.emptyContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.emptyContainer, "field 'emptyContainer'");
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The back bar is bound to a method only; the activity has no field for it.
        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClick finishes the activity when the id is the back bar's.
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrescripActivity target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.emptyContainer = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        // backView is non-null only between construction and the first unbind, so the repeat check
        // has to come first.
        backView.setOnClickListener(null);
        backView = null;
    }
}
