/*
 * Wires the views of ChatHistoryActivity to its fields and clears them again. The constructors
 * look up each required view by id in a source view, the window's decor view by default, and
 * assign it to the matching field. unbind nulls every field and forgets the activity, so it can
 * run only once.
 */
package com.jk.imlib.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletia.im.R;
import com.norletia.imkit.messages.ABCMessageListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatHistoryActivity_ViewBinding implements Unbinder {

    private ChatHistoryActivity target;

    @UiThread
    public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target) {
        // Must run after the activity's content is set, since views are searched for in the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field name when an id is absent, and the typed
        // variant also checks the view's class.
        target.imTitleBarRL = Utils.findRequiredView(source, R.id.imTitleBarRL, "field 'imTitleBarRL'");
        target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextRL = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL'");
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatView'", ABCMessageListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.btnBottomLL = Utils.findRequiredViewAsType(source, R.id.btnBottomLL, "field 'btnBottomLL'", LinearLayout.class);
        target.tvAskDoctor = Utils.findRequiredViewAsType(source, R.id.tvAskDoctor, "field 'tvAskDoctor'", TextView.class);
        target.appraiseDoctorTV = Utils.findRequiredViewAsType(source, R.id.appraiseDoctorTV, "field 'appraiseDoctorTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatHistoryActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imTitleBarRL = null;
        target.backIV = null;
        target.titleTV = null;
        target.nextRL = null;
        target.nextTV = null;
        target.nextIV = null;
        target.mChatView = null;
        target.refreshLayout = null;
        target.btnBottomLL = null;
        target.tvAskDoctor = null;
        target.appraiseDoctorTV = null;
    }
}
