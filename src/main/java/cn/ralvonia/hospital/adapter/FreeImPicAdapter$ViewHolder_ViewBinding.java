/*
 * Binds the image view of a FreeImPicAdapter row holder and releases it again: the constructor
 * looks up picIV in the row view, and unbind drops that reference.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class FreeImPicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FreeImPicAdapter.ViewHolder target;

    @UiThread
    public FreeImPicAdapter$ViewHolder_ViewBinding(FreeImPicAdapter.ViewHolder target, View source) {
        this.target = target;

        target.picIV = Utils.findRequiredViewAsType(source, R.id.picIV, "field 'picIV'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeImPicAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picIV = null;
    }
}
