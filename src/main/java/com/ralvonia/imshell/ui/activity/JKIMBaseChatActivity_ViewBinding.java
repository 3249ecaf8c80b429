/*
 * ButterKnife binding for the chat base screen. The constructor finds each required view by id
 * under a root view and stores it, cast to its type, in the screen's field. unbind nulls those
 * fields again and clears the target. A second unbind therefore throws instead of running twice.
 */
package com.ralvonia.imshell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.ralvonia.imkit.messages.JKIMMessageListView;
import com.ralvonia.imshell.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

/**
 * Binds the views of the chat screens' base class; the chat screens' own bindings extend it.
 */
public class JKIMBaseChatActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; null means the bindings have already been cleared.
     */
    private JKIMBaseChatActivity target;

    @UiThread
    public JKIMBaseChatActivity_ViewBinding(JKIMBaseChatActivity target) {
        // Uses the window's decor view as the root, so the screen's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JKIMBaseChatActivity_ViewBinding(JKIMBaseChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.backIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIV'", ImageView.class);
        target.chatEndView = Utils.findRequiredViewAsType(source, R.id.v_chat_end, "field 'chatEndView'", IMDragFrameLayoutView.class);
        // contentView, imTitleBarRL and nextRL are bound as plain View, with no cast.
        target.contentView = Utils.findRequiredView(source, R.id.m_chat_ll, "field 'contentView'");
        target.imTitleBarRL = Utils.findRequiredView(source, R.id.im_title_bar_rl, "field 'imTitleBarRL'");
        target.llYellowTips = Utils.findRequiredViewAsType(source, R.id.ll_yellow_tips, "field 'llYellowTips'", LinearLayout.class);
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.m_chat_messages, "field 'mChatView'", JKIMMessageListView.class);
        target.nextIV = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'nextIV'", ImageView.class);
        target.nextRL = Utils.findRequiredView(source, R.id.v_next, "field 'nextRL'");
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'nextTV'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.m_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        target.tvYellowTips = Utils.findRequiredViewAsType(source, R.id.tv_yellow_tips, "field 'tvYellowTips'", TextView.class);
        target.visitTV = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'visitTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JKIMBaseChatActivity target = this.target;
        // Calling unbind twice fails here rather than silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so even this method leaves the binding marked
        // as used up.
        this.target = null;

        target.backIV = null;
        target.chatEndView = null;
        target.contentView = null;
        target.imTitleBarRL = null;
        target.llYellowTips = null;
        target.mChatView = null;
        target.nextIV = null;
        target.nextRL = null;
        target.nextTV = null;
        target.refreshLayout = null;
        target.titleTV = null;
        target.tvYellowTips = null;
        target.visitTV = null;
    }
}
