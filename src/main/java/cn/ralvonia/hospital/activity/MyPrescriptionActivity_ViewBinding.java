/*
 * Binds MyPrescriptionActivity's annotated view fields by looking up required views under a root
 * view, and routes clicks on five views to target.onClick. unbind clears those fields and detaches
 * the listeners, and a second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

/**
 * The clickable views are kept here so that unbind can detach their listeners, including for views
 * that have no field on the target.
 */
public class MyPrescriptionActivity_ViewBinding implements Unbinder {
    private MyPrescriptionActivity target;

    private View addRecRLView;
    private View nextRLView;
    private View backRLView;
    private View titleSearchLLView;
    private View searchDragLLView;

    @UiThread
    public MyPrescriptionActivity_ViewBinding(MyPrescriptionActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPrescriptionActivity_ViewBinding(final MyPrescriptionActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // addRecRL is bound both as a plain View field and as a click source.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addRecRL, "field 'addRecRL' and method 'onClick'");
        target.addRecRL = view;
        addRecRLView = view;
        // The debouncing listener suppresses rapid repeat clicks before handing a click to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.numTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.numTV, "field 'numTV'", TextView.class);

        target.leftRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.leftRV, "field 'leftRV'", RecyclerView.class);
        target.rightRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rightRV, "field 'rightRV'",
                RecyclerView.class);
        // nextRL is looked up once and then cast, so a single view serves both the nextRl field
        // and the click binding.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRl' and method 'onClick'");
        target.nextRl = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRl'",
                RelativeLayout.class);
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // backRL, titleSearchLL and searchDragLL are bound for clicks only and get no field on the
        // target.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.titleSearchLL, "method 'onClick'");
        titleSearchLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchDragLL, "method 'onClick'");
        searchDragLLView = view;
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
        // target is copied locally and then nulled, so a second unbind call hits the null check
        // and throws.
        MyPrescriptionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.addRecRL = null;
        target.numTV = null;

        target.leftRV = null;
        target.rightRV = null;
        target.nextRl = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the anonymous listeners, which reference the activity.
        addRecRLView.setOnClickListener(null);
        addRecRLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;

        backRLView.setOnClickListener(null);
        backRLView = null;
        titleSearchLLView.setOnClickListener(null);
        titleSearchLLView = null;
        searchDragLLView.setOnClickListener(null);
        searchDragLLView = null;
    }
}
