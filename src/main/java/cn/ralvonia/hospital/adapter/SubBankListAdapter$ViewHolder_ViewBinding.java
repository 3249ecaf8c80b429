/*
 * Looks up the required bank name text view in a branch row and stores it in the holder's
 * bankNameTV field. unbind clears that field and the stored holder. Calls must run as the
 * constructor and then a single unbind, because a second unbind throws.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class SubBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubBankListAdapter.ViewHolder target;

  @UiThread
  public SubBankListAdapter$ViewHolder_ViewBinding(SubBankListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.bankNameTV = Utils.findRequiredViewAsType(source, R.id.bankNameTV, "field 'bankNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubBankListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankNameTV = null;
  }
}
