/*
 * Binds the four views of a PictureItemAdapter.ViewHolder from an inflated item view, and clears
 * them again on unbind. The constructor looks up each view by id and casts it to the field's type,
 * and fails if one is missing. unbind sets the same four fields back to null.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class PictureItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PictureItemAdapter.ViewHolder target;

    @UiThread
    public PictureItemAdapter$ViewHolder_ViewBinding(PictureItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.detailTV = Utils.findRequiredViewAsType(source, R.id.detailTV, "field 'detailTV'", TextView.class);
        target.perfectTV = Utils.findRequiredViewAsType(source, R.id.perfectTV, "field 'perfectTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PictureItemAdapter.ViewHolder target = this.target;
        // unbind may run only once, because the first call sets target to null and any later call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailTV = null;
        target.perfectTV = null;
        target.nameTV = null;
        target.itemContainer = null;
    }
}
