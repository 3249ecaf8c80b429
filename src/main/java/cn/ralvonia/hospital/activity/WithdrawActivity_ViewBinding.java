/*
 * Wires the withdrawal screen into a WithdrawActivity: views for the amount, the account, the
 * avatar, license and qualification status, and the descriptive text become fields, and six views
 * forward taps to the activity's single onClick(View). All lookups happen in the constructor. Each
 * one throws IllegalStateException, with the quoted field text, if its id is absent from the
 * layout or has an unexpected type. unbind() later nulls every field it set and detaches every
 * listener. It refuses a second call because it clears target first.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind(); a null value is the
     * already-unbound test.
     */
    private WithdrawActivity target;

    /**
     * These six view references exist so unbind() can clear the listeners attached in the
     * constructor; three of them (back, alipay, bill detail) have no matching activity field at
     * all.
     */
    private View backView;

    private View nextView;

    private View licenseStateView;

    private View alipayView;

    private View qualificationStateView;

    private View seeBillDetailView;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // The decor view covers the whole window, so this overload works only after the layout has
        // been placed as the content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // nextRL is both a field, stored as a plain View, and a click target, so a single lookup
        // serves both.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = view;
        nextView = view;
        // Every listener here forwards to the same target.onClick, so the activity has to branch
        // on the clicked view's id; ButterKnife's debouncing wrapper filters rapid repeat taps
        // first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sumTV, "field 'sumTV'", TextView.class);
        target.withdrawBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawBT, "field 'withdrawBT'", Button.class);
        target.tvAlipay = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvAlipay, "field 'tvAlipay'", TextView.class);
        target.ivAccountAvatarSmall = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.accountAvatarSmallIV, "field 'ivAccountAvatarSmall'", ImageView.class);
        target.licenseRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.licenseRL, "field 'licenseRL'", RelativeLayout.class);
        // findRequiredView followed by castView splits the lookup from the type check, so the
        // untyped view can also be saved for listener removal.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.licenseStateTV, "field 'licenseStateTV' and method 'onClick'");
        target.licenseStateTV = Utils.castView(view, cn.ralvonia.hospital.R.id.licenseStateTV, "field 'licenseStateTV'", TextView.class);
        licenseStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.qualificationRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.qualificationRL, "field 'qualificationRL'", RelativeLayout.class);
        // Same pattern as the license status: a typed field on the activity plus the raw view
        // saved here for unbind().
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.qualificationStateTV, "field 'qualificationStateTV' and method 'onClick'");
        target.qualificationStateTV = Utils.castView(view, cn.ralvonia.hospital.R.id.qualificationStateTV, "field 'qualificationStateTV'", TextView.class);
        qualificationStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvGoPerfect = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.goPerfectTV, "field 'tvGoPerfect'", TextView.class);
        target.accountSuggestTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.accountSuggestTV, "field 'accountSuggestTV'", TextView.class);
        target.bottomDescTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.bottomDescTV, "field 'bottomDescTV'", TextView.class);
        target.withdrawConfigTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawConfigTV, "field 'withdrawConfigTV'", TextView.class);
        target.withdrawAccountTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawAccountTV, "field 'withdrawAccountTV'", TextView.class);
        target.withdrawAccountTipTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawAccountTipTV, "field 'withdrawAccountTipTV'", TextView.class);
        // The remaining three views are bound for clicks only, with no field on the activity.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.alipayRL, "method 'onClick'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.seeBillDetailTV, "method 'onClick'");
        seeBillDetailView = view;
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
        WithdrawActivity target = this.target;
        // Guards against a double unbind; the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each activity field the constructor set, so the activity no longer holds the view
        // hierarchy through them.
        target.titleTV = null;
        target.nextTV = null;
        target.nextRL = null;
        target.sumTV = null;
        target.withdrawBT = null;
        target.tvAlipay = null;
        target.ivAccountAvatarSmall = null;
        target.licenseRL = null;
        target.licenseStateTV = null;
        target.qualificationRL = null;
        target.qualificationStateTV = null;
        target.tvGoPerfect = null;
        target.accountSuggestTV = null;
        target.bottomDescTV = null;
        target.withdrawConfigTV = null;
        target.withdrawAccountTV = null;
        target.withdrawAccountTipTV = null;

        // Listener removal needs the saved views, because some were never stored on the activity
        // and the activity fields were just nulled.
        nextView.setOnClickListener(null);
        nextView = null;
        licenseStateView.setOnClickListener(null);
        licenseStateView = null;
        qualificationStateView.setOnClickListener(null);
        qualificationStateView = null;
        backView.setOnClickListener(null);
        backView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        seeBillDetailView.setOnClickListener(null);
        seeBillDetailView = null;
    }
}
