/*
 * Binds an AssistantChatActivity's fields to views under a root view, using the same pattern as
 * the other ViewBinding classes. It assigns nine fields and wires one back button to
 * onBackBtnClick. unbind nulls the fields and detaches that listener, and it may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.imkit.messages.JKIMMessageListView;
import com.ralvonia.imshell.ui.keyboard.widget.KeyBoardRelativeLayout;
import com.ralvonia.imshell.ui.view.JKIMDoctorAssistantInputView;
import cn.ralvonia.hospital.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssistantChatActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private AssistantChatActivity target;

    private View backView;

    @UiThread
    public AssistantChatActivity_ViewBinding(AssistantChatActivity target) {
        // The decor view is the lookup root, so the ids must be in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssistantChatActivity_ViewBinding(final AssistantChatActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.onlineStatusTV = Utils.findRequiredViewAsType(source, R.id.onlineStatusTV, "field 'onlineStatusTV'", TextView.class);
        // Field names differ from ids here: msg_list fills mChatView and chat_view fills
        // keyboardLL, so a layout change must keep those ids.
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatView'", JKIMMessageListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.doctorChatInputView = Utils.findRequiredViewAsType(source, R.id.chatInputView, "field 'doctorChatInputView'", JKIMDoctorAssistantInputView.class);
        target.srContainer = Utils.findRequiredViewAsType(source, R.id.srContainer, "field 'srContainer'", FrameLayout.class);
        target.keyboardLL = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'keyboardLL'", KeyBoardRelativeLayout.class);
        // panelView and emojiView are assigned without a cast, so their fields receive a plain
        // View.
        target.panelView = Utils.findRequiredView(source, R.id.panelView, "field 'panelView'");
        target.emojiView = Utils.findRequiredView(source, R.id.emojiView, "field 'emojiView'");
        View view;
        // The click handler ignores the clicked view and calls onBackBtnClick with no argument;
        // the debouncing listener filters rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.backIV, "method 'onBackBtnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AssistantChatActivity target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.onlineStatusTV = null;
        target.mChatView = null;
        target.refreshLayout = null;
        target.doctorChatInputView = null;
        target.srContainer = null;
        target.keyboardLL = null;
        target.panelView = null;
        target.emojiView = null;
        // The stored view is needed only to remove this listener, since the back button has no
        // field on the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
