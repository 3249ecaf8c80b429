/*
 * Binds the withdrawable-balance screen: the title and record-link text views, the refresh layout
 * and the balance list become fields of a WithdrawableActivity, and the back, record and withdraw
 * views forward taps to its onClick(View). The lookups run once in the constructor and throw
 * IllegalStateException naming the field when an id is missing or has another type. unbind()
 * reverses both steps, once.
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

public class WithdrawableActivity_ViewBinding implements Unbinder {
    private WithdrawableActivity target;

    /**
     * Three click-only views with no activity field, so these references are the only way unbind()
     * can reach them.
     */
    private View backView;

    private View nextView;

    private View toWithdrawalView;

    @UiThread
    public WithdrawableActivity_ViewBinding(WithdrawableActivity target) {
        // Needs the content view to be set already, since the lookups search the window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawableActivity_ViewBinding(final WithdrawableActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // Cast to SmartRefreshLayout, which the activity configures in initRefresh.
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.withdrawalRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawalRV, "field 'withdrawalRV'", RecyclerView.class);
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        // The debouncing wrapper filters rapid repeat taps; all three views forward to the same
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.toWithdrawalBT, "method 'onClick'");
        toWithdrawalView = view;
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
        WithdrawableActivity target = this.target;
        // Throws on a second call, since target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.refreshLayout = null;
        target.withdrawalRV = null;

        // Removing the listeners stops these views from forwarding clicks to the released
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        toWithdrawalView.setOnClickListener(null);
        toWithdrawalView = null;
    }
}
