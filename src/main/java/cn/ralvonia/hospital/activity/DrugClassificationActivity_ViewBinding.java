/*
 * Binds DrugClassificationActivity's view fields and click handlers with ButterKnife helpers and
 * releases them in unbind. The one-argument constructor binds against the window's decor view. The
 * two-argument constructor looks up each required view, assigns the target's fields, and routes
 * clicks on addRecRL, backRL and searchDragLL to target.onClick. The clickable views are also kept
 * here so unbind can detach their listeners; calling unbind twice throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DrugClassificationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a repeated unbind is detected.
     */
    private DrugClassificationActivity target;

    private View addRecRLView;
    private View backView;
    private View searchDragView;

    @UiThread
    public DrugClassificationActivity_ViewBinding(DrugClassificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrugClassificationActivity_ViewBinding(final DrugClassificationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field from the description string.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addRecRL, "field 'addRecRL' and method 'onClick'");
        target.addRecRL = view;
        addRecRLView = view;
        // DebouncingOnClickListener drops rapid repeated taps before forwarding to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.numTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.numTV, "field 'numTV'", TextView.class);
        target.emptyIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyIV, "field 'emptyIV'", ImageView.class);
        target.emptyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyTV, "field 'emptyTV'", TextView.class);
        // backRL has no field on the activity; it is kept only here so its listener can be removed
        // later.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchDragLL, "method 'onClick'");
        searchDragView = view;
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
        DrugClassificationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshLayout = null;
        target.titleTV = null;
        target.recyclerView = null;
        target.addRecRL = null;
        target.numTV = null;
        target.emptyIV = null;
        target.emptyTV = null;

        // Listeners are detached so the views no longer call into the unbound activity.
        addRecRLView.setOnClickListener(null);
        addRecRLView = null;
        backView.setOnClickListener(null);
        backView = null;
        searchDragView.setOnClickListener(null);
        searchDragView = null;
    }
}
