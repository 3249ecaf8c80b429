/*
 * Binds the holder's typeTV field to the TextView with id typeTV found in the source view, and
 * sets the field back to null in unbind. Each binding can be cleared once; a second unbind throws
 * IllegalStateException.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountCreditAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccountCreditAdapter.ViewHolder target;

    @UiThread
    public AccountCreditAdapter$ViewHolder_ViewBinding(AccountCreditAdapter.ViewHolder target, View source) {
        this.target = target;

        target.typeTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.typeTV, "field 'typeTV'", TextView.class);
    }

    @CallSuper @Override public void unbind() {
        AccountCreditAdapter.ViewHolder target = this.target;
        // The target is set to null right after this check, which is how a repeated unbind is
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeTV = null;
    }
}
