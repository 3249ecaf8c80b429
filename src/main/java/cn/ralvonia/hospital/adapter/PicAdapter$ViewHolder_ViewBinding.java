/*
 * Binds the picture holder's single image field to the picIV view of a row and clears it on
 * unbind. The lookup is required, so a layout without picIV throws at bind time. A second unbind()
 * throws because the target is already null.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class PicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PicAdapter.ViewHolder target;

    @UiThread
    public PicAdapter$ViewHolder_ViewBinding(PicAdapter.ViewHolder target, View source) {
        this.target = target;

        target.picIV = Utils.findRequiredViewAsType(source, R.id.picIV, "field 'picIV'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PicAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picIV = null;
    }
}
