/*
 * Binds MyServiceFragment's views and click handlers to a layout view tree. The constructor looks
 * up each view by id in source and stores it in the fragment's fields. For each clickable view it
 * installs a debouncing listener that forwards to a fragment method, and it keeps that view in the
 * binding's own view* fields so unbind can detach the listener later. unbind may run only once
 * after construction: it nulls every fragment field the constructor set and removes every listener
 * it installed, so the fragment no longer references the view tree.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.ralvonia.live.R;
import com.ralvonia.ui.widget.banner.AdsLooper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyServiceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bindings. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private MyServiceFragment target;

    /**
     * Each view* field holds a clickable view only so unbind can clear its listener. The views for
     * unreceptionRL, imMsgRL, refreshTokenTV and gotoCertificateTV exist only here and are never
     * assigned to the fragment.
     */
    private View viewMessageRL;

    private View viewQrLogin;

    private View viewPrescrpitionLL;

    private View viewPrescrpition2LL;

    private View viewBbsLL;

    private View viewMyassistLL;

    private View viewUnreceptionRL;

    private View viewImMsgRL;

    private View viewRefreshTokenTV;

    private View viewGotoCertificateTV;

    /**
     * Runs on the UI thread. Each required lookup throws if source lacks the id, or if the view is
     * not of the requested class. The quoted string names the field or method for that error
     * message, so a layout missing any of these ids fails here rather than later as a null field.
     */
    @UiThread
    public MyServiceFragment_ViewBinding(MyServiceFragment target, View source) {
        this.target = target;

        // refreshLayout is resolved from the live module's R class, while every other id here
        // comes from the hospital module's R.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // A reused local: each clickable lookup assigns it, stores it both on the fragment and in
        // the binding's own field, and only then attaches the listener.
        View view;
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.messageRL, "field 'messageRL' and method 'messageCenterClick'");
        target.messageRL = view;
        viewMessageRL = view;
        // The ButterKnife debouncing wrapper ignores a tap that arrives before the previous
        // debounced click has been re-enabled on the main thread, so one double tap does not run
        // messageCenterClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.messageCenterClick();
            }
        });
        // messageUnreadIV is typed as TextView even though its name ends in IV; the class check
        // follows the type given here.
        target.messageUnreadIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.messageUnreadIV, "field 'messageUnreadIV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.qrLoginView, "field 'qrLoginView' and method 'onQrLoginIVClicked'");
        target.qrLoginView = view;
        viewQrLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQrLoginIVClicked();
            }
        });
        target.homeFloatBtn = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.homeFloatBtn, "field 'homeFloatBtn'", IMDragFrameLayoutView.class);
        target.homeFloatImg = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.homeFloatImg, "field 'homeFloatImg'", ImageView.class);
        // The layout id topLL is stored under the name mHeaderFirstChild, and operationLL under
        // mHeaderSecondChild below, so searches by layout id will not find these field names.
        target.mHeaderFirstChild =
                Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.topLL, "field 'mHeaderFirstChild'", LinearLayout.class);
        target.adsBannerHead = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ads_banner, "field 'adsBannerHead'", AdsLooper.class);
        target.mHeaderSecondChild =
                Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.operationLL, "field 'mHeaderSecondChild'", LinearLayout.class);
        target.operationRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.operationRV, "field 'operationRV'", RecyclerView.class);
        target.refreshTokenLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.refreshTokenLL, "field 'refreshTokenLL'");
        target.unCertificateLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.unCertificateLL, "field 'unCertificateLL'");
        target.unreceptionTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.unreceptionTV, "field 'unreceptionTV'", TextView.class);
        target.unreceptionRedIV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.unreceptionRedIV, "field 'unreceptionRedIV'");
        target.imMsgTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.imMsgTV, "field 'imMsgTV'", TextView.class);
        target.imMsgRedIV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.imMsgRedIV, "field 'imMsgRedIV'");
        // Eight views share target.onClick(v): prescrpitionLL, prescrpition2LL, bbsLL, myassistLL,
        // unreceptionRL, imMsgRL, refreshTokenTV and gotoCertificateTV. The clicked view is passed
        // through so onClick can tell them apart, while messageRL and qrLoginView call their own
        // no-argument methods.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescrpitionLL, "field 'prescrpitionLL' and method 'onClick'");
        target.prescrpitionLL = view;
        viewPrescrpitionLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.arrowIV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.arrowIV, "field 'arrowIV'");
        target.bbsAssistView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.bbsAssistView, "field 'bbsAssistView'");
        target.prescriptionNewView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescriptionNewView, "field 'prescriptionNewView'");
        target.bbsAssistDividerView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.bbsAssistDividerView, "field 'bbsAssistDividerView'");
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescrpition2LL, "field 'prescrpition2LL' and method 'onClick'");
        target.prescrpition2LL = view;
        viewPrescrpition2LL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.redPointView2 = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.redPointView2, "field 'redPointView2'");
        target.consultationLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.consultationLL, "field 'consultationLL'");
        target.consultationGuideIV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.consultationGuideIV, "field 'consultationGuideIV'");
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.bbsLL, "field 'bbsLL' and method 'onClick'");
        target.bbsLL = view;
        viewBbsLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.myassistLL, "field 'myassistLL' and method 'onClick'");
        target.myassistLL = view;
        viewMyassistLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.assistTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.assistTV, "field 'assistTV'", TextView.class);
        target.assistSubTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.assistSubTV, "field 'assistSubTV'", TextView.class);
        target.assistUnreadTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.assistUnreadTV, "field 'assistUnreadTV'", TextView.class);
        // The description names only the method, so no fragment field is assigned;
        // viewUnreceptionRL is the sole reference kept, and the next three lookups follow the same
        // pattern.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.unreceptionRL, "method 'onClick'");
        viewUnreceptionRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.imMsgRL, "method 'onClick'");
        viewImMsgRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.refreshTokenTV, "method 'onClick'");
        viewRefreshTokenTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.gotoCertificateTV, "method 'onClick'");
        viewGotoCertificateTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local before nulling this.target lets the rest of the method use the
        // fragment while the field already reads null. A second call finds null and throws instead
        // of clearing twice.
        MyServiceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every fragment field the constructor assigned is nulled, so the fragment stops holding
        // views from a destroyed layout. A field added to the constructor needs a matching line
        // here.
        target.smartRefreshLayout = null;
        target.messageRL = null;
        target.messageUnreadIV = null;
        target.qrLoginView = null;
        target.homeFloatBtn = null;
        target.homeFloatImg = null;
        target.mHeaderFirstChild = null;
        target.adsBannerHead = null;
        target.mHeaderSecondChild = null;
        target.operationRV = null;
        target.refreshTokenLL = null;
        target.unCertificateLL = null;
        target.unreceptionTV = null;
        target.unreceptionRedIV = null;
        target.imMsgTV = null;
        target.imMsgRedIV = null;
        target.prescrpitionLL = null;
        target.arrowIV = null;
        target.bbsAssistView = null;
        target.prescriptionNewView = null;
        target.bbsAssistDividerView = null;
        target.prescrpition2LL = null;
        target.redPointView2 = null;
        target.consultationLL = null;
        target.consultationGuideIV = null;
        target.bbsLL = null;
        target.myassistLL = null;
        target.assistTV = null;
        target.assistSubTV = null;
        target.assistUnreadTV = null;

        // Listeners are removed through the binding's own references, since four of these views
        // cannot be reached through the fragment. Removing them also drops the anonymous
        // listeners, which capture the fragment.
        viewMessageRL.setOnClickListener(null);
        viewMessageRL = null;
        viewQrLogin.setOnClickListener(null);
        viewQrLogin = null;
        viewPrescrpitionLL.setOnClickListener(null);
        viewPrescrpitionLL = null;
        viewPrescrpition2LL.setOnClickListener(null);
        viewPrescrpition2LL = null;
        viewBbsLL.setOnClickListener(null);
        viewBbsLL = null;
        viewMyassistLL.setOnClickListener(null);
        viewMyassistLL = null;
        viewUnreceptionRL.setOnClickListener(null);
        viewUnreceptionRL = null;
        viewImMsgRL.setOnClickListener(null);
        viewImMsgRL = null;
        viewRefreshTokenTV.setOnClickListener(null);
        viewRefreshTokenTV = null;
        viewGotoCertificateTV.setOnClickListener(null);
        viewGotoCertificateTV = null;
    }
}
