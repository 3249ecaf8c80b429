/*
 * Looks up the required phone text view in a phone row and stores it in the holder's phoneTV
 * field. unbind clears that field and the stored holder. Calls must run as the constructor and
 * then a single unbind, because a second unbind throws.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class SubBankListAdapter$PhoneViewHolder_ViewBinding implements Unbinder {
  private SubBankListAdapter.PhoneViewHolder target;

  @UiThread
  public SubBankListAdapter$PhoneViewHolder_ViewBinding(SubBankListAdapter.PhoneViewHolder target,
      View source) {
    this.target = target;

    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubBankListAdapter.PhoneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTV = null;
  }
}
