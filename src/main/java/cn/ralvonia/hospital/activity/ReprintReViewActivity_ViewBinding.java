/*
 * Connects ReprintReViewActivity's view fields to views found under a root view and routes clicks
 * on backRL, departmentLL, nextRL and repeatTV to its onClick. The one-argument constructor uses
 * the window's decor view as that root. Every lookup is required, so a missing id or a view of the
 * wrong type fails at binding time with the given field description. unbind reverses the work: it
 * clears the target's fields and the stored click listeners, and it can run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.jsbridge.ReprintWebView;

import com.ralvonia.live.R;

/**
 * 转载文章界面的控件绑定
 */
public class ReprintReViewActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ReprintReViewActivity target;

    /**
     * The four clickable views are kept here so unbind can remove their listeners after the
     * target's own fields are already null.
     */
    private View viewBackRL;
    private View viewDepartmentLL;
    private View viewNextRL;
    private View viewRepeatTV;

    @UiThread
    public ReprintReViewActivity_ViewBinding(ReprintReViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReprintReViewActivity_ViewBinding(final ReprintReViewActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and appears in the error when the view
        // is missing.
        view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
        target.backRL = Utils.castView(view, R.id.backRL, "field 'backRL'", RelativeLayout.class);
        viewBackRL = view;
        // Clicks pass through DebouncingOnClickListener, which filters quick repeats, before
        // reaching the activity's shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.inputTitleET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.inputTitleET, "field 'inputTitleET'", EditText.class);
        target.webView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.webView, "field 'webView'", ReprintWebView.class);
        target.departmentRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.departmentRV, "field 'departmentRV'", RecyclerView.class);
        target.selectDepartmentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.selectDepartmentTV, "field 'selectDepartmentTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.departmentLL, "field 'departmentLL' and method 'onClick'");
        target.departmentLL = Utils.castView(view, R.id.departmentLL, "field 'departmentLL'", LinearLayout.class);
        viewDepartmentLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        viewNextRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.loadProgressBar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.repeatTV, "field 'repeatTV' and method 'onClick'");
        target.repeatTV = Utils.castView(view, cn.ralvonia.hospital.R.id.repeatTV, "field 'repeatTV'", TextView.class);
        viewRepeatTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.errorLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.errorLL, "field 'errorLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReprintReViewActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backRL = null;
        target.nextTV = null;
        target.titleTV = null;
        target.inputTitleET = null;
        target.webView = null;
        target.departmentRV = null;
        target.selectDepartmentTV = null;
        target.departmentLL = null;
        target.nextRL = null;
        target.mProgressBar = null;
        target.repeatTV = null;
        target.errorLL = null;

        // The listeners are cleared through the stored references, since target.backRL and the
        // other fields were nulled above.
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
        viewDepartmentLL.setOnClickListener(null);
        viewDepartmentLL = null;
        viewNextRL.setOnClickListener(null);
        viewNextRL = null;
        viewRepeatTV.setOnClickListener(null);
        viewRepeatTV = null;
    }
}
