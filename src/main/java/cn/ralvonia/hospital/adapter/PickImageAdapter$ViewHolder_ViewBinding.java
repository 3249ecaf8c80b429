/*
 * Binds the two image views of a picker grid cell, the picture and its delete button, and clears
 * them on unbind. Both lookups are required, so a cell layout missing iv_image or deleteIV throws
 * when it is bound. Calling unbind() twice throws because the target is already null.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class PickImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PickImageAdapter.ViewHolder target;

    @UiThread
    public PickImageAdapter$ViewHolder_ViewBinding(PickImageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageview = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageview'", ImageView.class);
        target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PickImageAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageview = null;
        target.deleteIV = null;
    }
}
