/*
 * Connects DoubleQrFragment to its inflated layout. The constructor looks up each annotated view
 * by id in source, assigns it to the fragment's field, and attaches a debounced click listener
 * that forwards to target.onClick for the seven clickable ids. unbind reverses that, nulling the
 * fragment's view fields and removing the listeners, and may run only once per instance. The
 * constructor must run on the UI thread with a source that contains every required id.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class DoubleQrFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is null after unbind, which is how a second unbind is detected.
     */
    private DoubleQrFragment target;

    /**
     * Each clickable view is kept in its own field so unbind can remove its listener; the settings
     * and both copy-link views have no fragment field and are reachable only through these
     * references.
     */
    private View viewSendCodeShareTV;

    private View viewInviteCodeShare;

    private View viewGenerateInviteCodeTV;

    private View viewScanTV;

    private View viewSendCodeSettingTV;

    private View viewInviteCopyLinkTV;

    private View viewSendCodeCopyLinkTV;

    @UiThread
    public DoubleQrFragment_ViewBinding(final DoubleQrFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception that names the description string when the id
        // is absent or the view has another type, so a layout mismatch surfaces at bind time.
        target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'mFlRoot'", FrameLayout.class);
        target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
        target.inviteLL = Utils.findRequiredViewAsType(source, R.id.inviteLL, "field 'inviteLL'", LinearLayout.class);
        target.sendCodeIV = Utils.findRequiredViewAsType(source, R.id.sendCodeIV, "field 'sendCodeIV'", ImageView.class);
        target.inviteCodeIV = Utils.findRequiredViewAsType(source, R.id.inviteCodeIV, "field 'inviteCodeIV'", ImageView.class);
        target.sendLogoIV = Utils.findRequiredViewAsType(source, R.id.sendLogoIV, "field 'sendLogoIV'", ImageView.class);
        target.inviteLogoIV = Utils.findRequiredViewAsType(source, R.id.inviteLogoIV, "field 'inviteLogoIV'", ImageView.class);
        // The view is looked up once and then cast, because the same view is both stored in the
        // fragment field and given the listener.
        view = Utils.findRequiredView(source, R.id.sendCodeShareTV, "field 'sendCodeShareTV' and method 'onClick'");
        target.sendCodeShareTV = Utils.castView(view, R.id.sendCodeShareTV, "field 'sendCodeShareTV'", TextView.class);
        viewSendCodeShareTV = view;
        // The debouncing listener ignores repeat clicks until the main thread has handled the
        // current one, so a double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inviteCodeShare, "field 'inviteCodeShare' and method 'onClick'");
        target.inviteCodeShare = Utils.castView(view, R.id.inviteCodeShare, "field 'inviteCodeShare'", TextView.class);
        viewInviteCodeShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.inviteDesTV = Utils.findRequiredViewAsType(source, R.id.inviteDesTV, "field 'inviteDesTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.generateInviteCodeTV, "field 'generateInviteCodeTV' and method 'onClick'");
        target.generateInviteCodeTV = Utils.castView(view, R.id.generateInviteCodeTV, "field 'generateInviteCodeTV'", TextView.class);
        viewGenerateInviteCodeTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.hasInviteQrLL = Utils.findRequiredViewAsType(source, R.id.hasInviteQrLL, "field 'hasInviteQrLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.scanTV, "field 'scanTV' and method 'onClick'");
        target.scanTV = Utils.castView(view, R.id.scanTV, "field 'scanTV'", TextView.class);
        viewScanTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // sendCodeSettingTV has no field in the fragment, so only the listener is attached, and
        // the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.sendCodeSettingTV, "method 'onClick'");
        viewSendCodeSettingTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inviteCopyLinkTV, "method 'onClick'");
        viewInviteCopyLinkTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sendCodeCopyLinkTV, "method 'onClick'");
        viewSendCodeCopyLinkTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoubleQrFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlRoot = null;
        target.mView = null;
        target.inviteLL = null;
        target.sendCodeIV = null;
        target.inviteCodeIV = null;
        target.sendLogoIV = null;
        target.inviteLogoIV = null;
        target.sendCodeShareTV = null;
        target.inviteCodeShare = null;
        target.inviteDesTV = null;
        target.generateInviteCodeTV = null;
        target.hasInviteQrLL = null;
        target.scanTV = null;

        viewSendCodeShareTV.setOnClickListener(null);
        viewSendCodeShareTV = null;
        viewInviteCodeShare.setOnClickListener(null);
        viewInviteCodeShare = null;
        viewGenerateInviteCodeTV.setOnClickListener(null);
        viewGenerateInviteCodeTV = null;
        viewScanTV.setOnClickListener(null);
        viewScanTV = null;
        viewSendCodeSettingTV.setOnClickListener(null);
        viewSendCodeSettingTV = null;
        viewInviteCopyLinkTV.setOnClickListener(null);
        viewInviteCopyLinkTV = null;
        viewSendCodeCopyLinkTV.setOnClickListener(null);
        viewSendCodeCopyLinkTV = null;
    }
}
