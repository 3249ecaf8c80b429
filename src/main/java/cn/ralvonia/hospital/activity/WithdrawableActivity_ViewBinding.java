package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds the title views, refresh layout and list to a WithdrawableActivity and wires three click
 * targets to its onClick.
 */
public class WithdrawableActivity_ViewBinding implements Unbinder {
    private WithdrawableActivity target;

    private View backView;

    private View nextView;

    private View toWithdrawalView;

    @x0
    public WithdrawableActivity_ViewBinding(WithdrawableActivity target) {
        // Falls back to the window's decor view as the lookup root, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @x0
    public WithdrawableActivity_ViewBinding(final WithdrawableActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = g_2.f(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.refreshLayout = g_2.f(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.withdrawalRV = g_2.f(source, cn.ralvonia.hospital.R.id.withdrawalRV, "field 'withdrawalRV'", RecyclerView.class);
        // backRL, nextRL and toWithdrawalBT have no fields on the target; these binding fields are
        // the only references unbind() can use to remove their listeners.
        view = g_2.e(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        // All three listeners call target.onClick, which switches on the view id.
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        view = g_2.e(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        view = g_2.e(source, cn.ralvonia.hospital.R.id.toWithdrawalBT, "method 'onClick'");
        toWithdrawalView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        WithdrawableActivity target = this.target;
        // target is cleared first, so a second unbind() throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.refreshLayout = null;
        target.withdrawalRV = null;

        // The anonymous listeners hold target; removing them stops the views from keeping the
        // activity alive.
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        toWithdrawalView.setOnClickListener(null);
        toWithdrawalView = null;
    }
}
