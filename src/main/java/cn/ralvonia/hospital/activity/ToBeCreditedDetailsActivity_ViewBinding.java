/*
 * Binds the pending-credit details activity to its layout. The constructor looks up four required
 * views under the source view, stores them in the activity's fields and sends debounced back taps
 * to target.onClick. unbind reverses this and clears the references.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ToBeCreditedDetailsActivity_ViewBinding implements Unbinder {
    private ToBeCreditedDetailsActivity target;

    private View backRLView;

    @UiThread
    public ToBeCreditedDetailsActivity_ViewBinding(ToBeCreditedDetailsActivity target) {
        // With no source given, the window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ToBeCreditedDetailsActivity_ViewBinding(final ToBeCreditedDetailsActivity target,
        View source) {
        this.target = target;

        View view;
        // A required lookup throws when the view is absent, and the text names both the field and
        // the click method tied to this id.
        view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
        target.backRL = view;
        backRLView = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToBeCreditedDetailsActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backRL = null;
        target.titleTV = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Removing the listener stops the back view from keeping this binding and its activity
        // reachable.
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
