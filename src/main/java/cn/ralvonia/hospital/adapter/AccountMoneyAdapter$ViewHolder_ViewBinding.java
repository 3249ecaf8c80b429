/*
 * Looks up the TextView with id typeTV in the source view and stores it in the money-filter
 * holder. unbind sets the field back to null, and a second unbind on the same binding throws
 * IllegalStateException.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountMoneyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccountMoneyAdapter.ViewHolder target;

    @UiThread
    public AccountMoneyAdapter$ViewHolder_ViewBinding(AccountMoneyAdapter.ViewHolder target, View source) {
        this.target = target;

        target.typeTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.typeTV, "field 'typeTV'", TextView.class);
    }

    @CallSuper @Override public void unbind() {
        AccountMoneyAdapter.ViewHolder target = this.target;
        // Clearing target below is what makes this check reject repeated unbind calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeTV = null;
    }
}
