/*
 * Binds the icon, title, content, time and unread marker of a MessageCenterAdapter row holder and
 * clears them on unbind. The required lookups fail while the holder is built if an id is absent
 * from the row layout. The typed fields also fail if their id belongs to another widget class.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MessageCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageCenterAdapter.ViewHolder target;

    @UiThread
    public MessageCenterAdapter$ViewHolder_ViewBinding(MessageCenterAdapter.ViewHolder target, View source) {
        this.target = target;

        // iconIV and redPointV come from cn.ralvonia.hospital.R, titleTV and contentTV from
        // com.ralvonia.x5.R, and timeTV from com.ralvonia.imshell.R.
        target.iconIV = Utils.findRequiredViewAsType(source, R.id.iconIV, "field 'iconIV'",
                ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'",
                TextView.class);
        target.contentTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.contentTV, "field 'contentTV'",
                TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'",
                TextView.class);
        // redPointV is fetched as a plain View because only its visibility is changed.
        target.redPointV = Utils.findRequiredView(source, R.id.redPointV, "field 'redPointV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind throw; afterward each of the five fields is
        // nulled so the holder no longer references the row.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconIV = null;
        target.titleTV = null;
        target.contentTV = null;
        target.timeTV = null;
        target.redPointV = null;
    }
}
