/*
 * Binds the chat screen's views onto ABCChatActivity's fields, and later clears them. The
 * constructor looks up each view id under a root view with ButterKnife's Utils, casts it where a
 * concrete type is needed and stores it on the activity. unbind() nulls those same fields and can
 * run only once per binding.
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
import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ABCChatActivity_ViewBinding implements Unbinder
{
    /**
     * Holds the bound activity until unbind() runs; a null value here marks the binding as already
     * cleared.
     */
    private ABCChatActivity activity;

    @UiThread
    public ABCChatActivity_ViewBinding(ABCChatActivity activity)
    {
        // With no explicit root, the window's decor view is used, so every id below must be
        // somewhere in the activity's whole view tree.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ABCChatActivity_ViewBinding(ABCChatActivity activity, View source)
    {
        this.activity = activity;
        // findRequiredView throws if the id is absent; the quoted field name goes into that error
        // message. So a layout without any one of these ids fails here, during binding.
        activity.contentView = Utils.findRequiredView(source, R.id.chat_view, "field 'contentView'");
        activity.imTitleBarRL = Utils.findRequiredView(source, R.id.imTitleBarRL, "field 'imTitleBarRL'");
        // The AsType variant also checks the found view against the class given, so a layout that
        // uses another widget type for this id fails here rather than later at a cast.
        activity.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
        activity.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        activity.nextRL = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL'");
        activity.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        activity.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
        activity.mChatView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatView'", ABCMessageListView.class);
        activity.tvYellowTips = Utils.findRequiredViewAsType(source, R.id.tv_yellow_tips, "field 'tvYellowTips'", TextView.class);
        activity.llYellowTips = Utils.findRequiredViewAsType(source, R.id.ll_yellow_tips, "field 'llYellowTips'", LinearLayout.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        activity.chatEndView = Utils.findRequiredViewAsType(source, R.id.chatEndView, "field 'chatEndView'", IMDragFrameLayoutView.class);
        activity.visitTV = Utils.findRequiredViewAsType(source, R.id.visitTV, "field 'visitTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The field is copied into a local variable and the check runs first, so a second unbind()
        // throws instead of silently nulling fields on an activity that may have been bound again.
        ABCChatActivity activity = this.activity;
        if (activity == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Each field set in the constructor is reset here, so the activity keeps no view
        // references after unbinding. A field added to one list must be added to the other as
        // well.
        activity.contentView = null;
        activity.imTitleBarRL = null;
        activity.backIV = null;
        activity.titleTV = null;
        activity.nextRL = null;
        activity.nextTV = null;
        activity.nextIV = null;
        activity.mChatView = null;
        activity.tvYellowTips = null;
        activity.llYellowTips = null;
        activity.refreshLayout = null;
        activity.chatEndView = null;
        activity.visitTV = null;
    }
}
