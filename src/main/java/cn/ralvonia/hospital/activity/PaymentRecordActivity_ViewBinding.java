/*
 * Connects PaymentRecordActivity's bound fields to views found in a source view, the window's
 * decor view by default, and routes clicks on the back button to the activity's onClick. The
 * constructor fills the fields and keeps the back view so unbind can detach its listener and clear
 * every field; unbind may run only once.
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

public class PaymentRecordActivity_ViewBinding implements Unbinder {
    private PaymentRecordActivity target;

    private View viewBackRL;

    @UiThread
    public PaymentRecordActivity_ViewBinding(PaymentRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentRecordActivity_ViewBinding(final PaymentRecordActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the view is missing or of another type, naming the field
        // in the message.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout,
                "field 'refreshLayout'", SmartRefreshLayout.class);
        target.paymentRecordRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.paymentRecordRV,
                "field 'paymentRecordRV'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyView,
                "field 'emptyView'", TextView.class);
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        viewBackRL = view;
        // The debouncing listener suppresses a repeat click arriving before the first one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentRecordActivity target = this.target;
        // Clearing target first makes any later unbind fail fast instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.refreshLayout = null;
        target.paymentRecordRV = null;
        target.emptyView = null;

        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
    }
}
