/*
 * Binds the three views of a BankListAdapter holder to its fields and clears them in unbind. Each
 * lookup is optional, so any view the inflated layout lacks is left null.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class BankListAdapter$BankListVH_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a repeated unbind throws.
     */
    private BankListAdapter.BankListVH target;

    @UiThread
    public BankListAdapter$BankListVH_ViewBinding(BankListAdapter.BankListVH target, View source) {
        this.target = target;

        target.footTV = Utils.findOptionalViewAsType(source, R.id.footTV, "field 'footTV'", TextView.class);
        target.itemFoot = Utils.findOptionalViewAsType(source, R.id.itemFoot, "field 'itemFoot'", LinearLayout.class);
        target.bankNameTV = Utils.findOptionalViewAsType(source, R.id.bankNameTV, "field 'bankNameTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BankListAdapter.BankListVH localTarget = this.target;

        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The binding drops the holder first, then the holder drops its views.
        this.target = null;
        localTarget.footTV = null;
        localTarget.itemFoot = null;
        localTarget.bankNameTV = null;
    }
}
