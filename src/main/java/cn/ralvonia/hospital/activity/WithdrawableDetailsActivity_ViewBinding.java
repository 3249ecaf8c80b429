/*
 * Binds four view fields of WithdrawableDetailsActivity and routes the back view's click to its
 * onClick(View). Construction throws IllegalStateException when an id is missing or of another
 * type. unbind() clears the fields and the listener, and a second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawableDetailsActivity_ViewBinding implements Unbinder {
    private WithdrawableDetailsActivity target;

    /**
     * The only click target; it is kept so unbind() can detach its listener, since the activity
     * has no field for it.
     */
    private View backView;

    @UiThread
    public WithdrawableDetailsActivity_ViewBinding(WithdrawableDetailsActivity target) {
        // The lookup root is the decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawableDetailsActivity_ViewBinding(final WithdrawableDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.withdrawableTipsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawableTipsTV, "field 'withdrawableTipsTV'", TextView.class);
        target.detailsRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.detailsRV, "field 'detailsRV'", RecyclerView.class);
        target.totalMoneyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.totalMoneyTV, "field 'totalMoneyTV'", TextView.class);
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        // Taps pass through the debouncing wrapper to onClick, which finishes the activity for
        // this id.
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
        WithdrawableDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.withdrawableTipsTV = null;
        target.detailsRV = null;
        target.totalMoneyTV = null;

        // Detaching the listener keeps the back view from calling into the released activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
