/*
 * Binds the message text and heart icon of a LivingChatAdapter row holder and clears them on
 * unbind. The field names differ from the layout ids: tvMsg comes from messageTV and hearIV from
 * heartIV.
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

public class LivingChatAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LivingChatAdapter.ViewHolder target;

    @UiThread
    public LivingChatAdapter$ViewHolder_ViewBinding(LivingChatAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.messageTV, "field 'tvMsg'",
                TextView.class);
        target.hearIV = Utils.findRequiredViewAsType(source, R.id.heartIV, "field 'hearIV'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivingChatAdapter.ViewHolder target = this.target;
        // Nulling target before the fields makes a second unbind throw; the fields are then
        // cleared so the holder drops the row views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMsg = null;
        target.hearIV = null;
    }
}
