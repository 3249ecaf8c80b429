/*
 * Binds AddApplyDrugDialog's list and refresh layout and routes taps on its close, add and help
 * views to the dialog's onClick; unbind releases all of it. ButterKnife.bind on the dialog uses
 * the one-argument constructor, which searches the window's decor view.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddApplyDrugDialog_ViewBinding implements Unbinder {
    private View closeView;

    private View addView;

    private View applyHelpView;

    private AddApplyDrugDialog target;

    @UiThread
    public AddApplyDrugDialog_ViewBinding(AddApplyDrugDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddApplyDrugDialog_ViewBinding(AddApplyDrugDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the view tree or the view has another type,
        // so the dialog layout must contain all five ids.
        target.drugListRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugListRV, "field 'drugListRV'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.closeIV, "method 'onClick'");
        closeView = view;
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addTV, "method 'onClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.applyHelpTV, "method 'onClick'");
        applyHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AddApplyDrugDialog target = this.target;
        // A binder unbinds only once; a second call throws, which is why BaseDialog nulls its
        // unbinder after use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drugListRV = null;
        target.refreshLayout = null;
        // Clearing the listeners drops their references to the dialog, so the views no longer call
        // into it.
        closeView.setOnClickListener(null);
        closeView = null;
        addView.setOnClickListener(null);
        addView = null;
        applyHelpView.setOnClickListener(null);
        applyHelpView = null;
    }
}
