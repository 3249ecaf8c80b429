/*
 * Binds the effective time, title and content text views of a MessageListAdapter row holder and
 * clears them on unbind. Each lookup requires the id to exist in the row view as a TextView, so a
 * layout mismatch fails when the holder is built.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageListAdapter.ViewHolder target;

    @UiThread
    public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.effectiveTimeTV = Utils.findRequiredViewAsType(source, R.id.effectiveTimeTV, "field 'effectiveTimeTV'",
                TextView.class);
        target.messageTitleTV = Utils.findRequiredViewAsType(source, R.id.messageTitleTV, "field 'messageTitleTV'",
                TextView.class);
        // contentTV uses the id from com.ralvonia.x5.R, while the other two use the app's own R.
        target.contentTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.contentTV, "field 'contentTV'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind throw; then all three fields are nulled to
        // release the row views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.effectiveTimeTV = null;
        target.messageTitleTV = null;
        target.contentTV = null;
    }
}
