/*
 * Binds the account-list screen's views from a root view into fields of a WithdrawAccountActivity,
 * and routes taps on the add-account, add-bank-account and back views to its onClick(View). The
 * constructor does every lookup at once. A missing id or a wrong widget type fails there through
 * ButterKnife's Utils with an IllegalStateException that quotes the field text. The clickable
 * views are also kept here so unbind() can detach their listeners after it clears the activity's
 * fields, and unbind() works only once per instance.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawAccountActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null as its already-cleared marker.
     */
    private WithdrawAccountActivity target;

    /**
     * Kept so that unbind() can reach every view whose click listener the constructor set.
     */
    private View addAccountView;

    private View addBankAccountView;

    /**
     * The back view has no field on the activity, so this is the only reference unbind() has to
     * it.
     */
    private View backView;

    @UiThread
    public WithdrawAccountActivity_ViewBinding(WithdrawAccountActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawAccountActivity_ViewBinding(final WithdrawAccountActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.accountListRV, "field 'recyclerView'", RecyclerView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noDataRL, "field 'rlNoData'", RelativeLayout.class);
        target.rlHaveData = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.haveDataRL, "field 'rlHaveData'", RelativeLayout.class);
        // Looked up without a type cast, so tvAddAccount receives a plain View; the same view also
        // gets a click listener, which is why the description names both the field and the method.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addAccountTV, "field 'tvAddAccount' and method 'onClick'");
        target.tvAddAccount = view;
        addAccountView = view;
        // ButterKnife's debouncing listener filters rapid repeat taps before it forwards to the
        // activity, which tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tipContentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipContentTV, "field 'tipContentTV'", TextView.class);
        target.tipContainerLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipContainerLL, "field 'tipContainerLL'", LinearLayout.class);
        target.titlebarRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'", RelativeLayout.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addBankAccountTV, "field 'addBankAccountTV' and method 'onClick'");
        // Unlike the add-account view, this one is cast to TextView, which fails at bind time if
        // the layout declares a different widget under this id.
        target.addBankAccountTV = Utils.castView(view, cn.ralvonia.hospital.R.id.addBankAccountTV, "field 'addBankAccountTV'", TextView.class);
        addBankAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound only for clicks; no activity field refers to the back view.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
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
        WithdrawAccountActivity target = this.target;
        // A second unbind() fails here instead of touching fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTV = null;
        target.recyclerView = null;
        target.rlNoData = null;
        target.rlHaveData = null;
        target.tvAddAccount = null;
        target.tipContentTV = null;
        target.tipContainerLL = null;
        target.titlebarRL = null;
        target.addBankAccountTV = null;

        // Listeners are removed as well as references, so these views no longer call into the
        // released activity.
        addAccountView.setOnClickListener(null);
        addAccountView = null;
        addBankAccountView.setOnClickListener(null);
        addBankAccountView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
