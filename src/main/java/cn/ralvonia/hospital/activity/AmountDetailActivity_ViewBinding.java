/*
 * Connects AmountDetailActivity's Butter Knife fields and click handler to its layout. The
 * one-argument constructor uses the window's decor view as the search root. The title and list
 * views are found, cast and stored in the activity's public fields, and the back button forwards
 * debounced clicks to onClick. unbind reverses this, nulling the fields and the listener, and
 * throws if called a second time.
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

public class AmountDetailActivity_ViewBinding implements Unbinder {
    private AmountDetailActivity target;

    private View backView;

    @UiThread
    public AmountDetailActivity_ViewBinding(AmountDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AmountDetailActivity_ViewBinding(final AmountDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        this.backView = view;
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
        AmountDetailActivity target = this.target;
        // target is cleared right after this check, so any later call to unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.recyclerView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
