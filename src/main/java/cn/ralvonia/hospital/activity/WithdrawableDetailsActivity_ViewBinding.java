package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds four views and the back button to a WithdrawableDetailsActivity and releases them in
 * unbind().
 */
public class WithdrawableDetailsActivity_ViewBinding implements Unbinder {
    private WithdrawableDetailsActivity target;

    private View backView;

    @x0
    public WithdrawableDetailsActivity_ViewBinding(WithdrawableDetailsActivity target) {
        // With no root given, lookups run under the window's decor view, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @x0
    public WithdrawableDetailsActivity_ViewBinding(final WithdrawableDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.withdrawableTipsTV = g_2.f(source, cn.ralvonia.hospital.R.id.withdrawableTipsTV, "field 'withdrawableTipsTV'", TextView.class);
        target.detailsRV = g_2.f(source, cn.ralvonia.hospital.R.id.detailsRV, "field 'detailsRV'", RecyclerView.class);
        target.totalMoneyTV = g_2.f(source, cn.ralvonia.hospital.R.id.totalMoneyTV, "field 'totalMoneyTV'", TextView.class);
        view = g_2.e(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        // backRL has no field on the target, so this binding keeps it in order to remove its
        // listener in unbind().
        backView = view;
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
        WithdrawableDetailsActivity target = this.target;
        // Clearing target first makes a second unbind() throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.withdrawableTipsTV = null;
        target.detailsRV = null;
        target.totalMoneyTV = null;

        // The listener holds target; removing it drops the back button's reference to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
