/*
 * ButterKnife binding for the history activity. The constructor looks up each bound id under the
 * source view and writes it into the activity's public fields. It throws when a required view is
 * missing or has the wrong type. unbind sets the same fields to null, and calling it a second time
 * throws.
 */
package com.ralvonia.imshell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.imkit.messages.JKIMMessageListView;
import com.ralvonia.imshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class JKIMChatHistoryActivity_ViewBinding implements Unbinder {
    private JKIMChatHistoryActivity target;

    @UiThread
    public JKIMChatHistoryActivity_ViewBinding(JKIMChatHistoryActivity target) {
        // With no source given, views are looked up from the window's decor view, so the layout
        // must already be set.
        this(target,target.getWindow().getDecorView());

    }

    @UiThread
    public JKIMChatHistoryActivity_ViewBinding(JKIMChatHistoryActivity target, View source) {
        this.target = target;

        // Plain View fields use findRequiredView, and typed fields use findRequiredViewAsType,
        // which also checks the class.
        target.imTitleBarRL = Utils.findRequiredView(source, R.id.imTitleBarRL, "field 'imTitleBarRL'");
        target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextRL = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL'");
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatView'", JKIMMessageListView.class);
        target.btnBottomLL = Utils.findRequiredViewAsType(source, R.id.btnBottomLL, "field 'btnBottomLL'", LinearLayout.class);
        target.tvAskDoctor = Utils.findRequiredViewAsType(source, R.id.tvAskDoctor, "field 'tvAskDoctor'", TextView.class);
        target.appraiseDoctorTV = Utils.findRequiredViewAsType(source, R.id.appraiseDoctorTV, "field 'appraiseDoctorTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JKIMChatHistoryActivity target = this.target;
        // Clearing target first means a second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imTitleBarRL = null;
        target.backIV = null;
        target.titleTV = null;
        target.nextRL = null;
        target.nextTV = null;
        target.nextIV = null;
        target.refreshLayout = null;
        target.mChatView = null;
        target.btnBottomLL = null;
        target.tvAskDoctor = null;
        target.appraiseDoctorTV = null;
    }
}
