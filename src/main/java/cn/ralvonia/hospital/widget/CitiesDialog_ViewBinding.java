/*
 * Connects a CitiesDialog to its two RecyclerViews, leftRV and rightRV, found under a root view,
 * and later releases them. The constructor fills the dialog's fields and unbind clears them.
 * unbind may run only once for each binding.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class CitiesDialog_ViewBinding implements Unbinder {

    private CitiesDialog target;

    @UiThread
    public CitiesDialog_ViewBinding(CitiesDialog target) {
        // With no root given, the search root is the decor view of the dialog's window, so the
        // dialog's content must hold both lists.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public CitiesDialog_ViewBinding(CitiesDialog target, View source) {
        this.target = target;

        target.leftRV = Utils.findRequiredViewAsType(source, R.id.leftRV, "field 'leftRV'", RecyclerView.class);
        target.rightRV = Utils.findRequiredViewAsType(source, R.id.rightRV, "field 'rightRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitiesDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftRV = null;
        target.rightRV = null;
    }
}
