/*
 * Connects SelectWithdrawDialog's @BindView fields and its @OnClick handler to views in the
 * dialog's layout. The constructor looks up each view by id, failing with an IllegalStateException
 * that names the field when a required view is absent. It wires the add-account row and the close
 * icon to the dialog's single onClick method through debounced listeners. unbind clears those
 * fields and listeners and may run only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectWithdrawDialog_ViewBinding implements Unbinder {
  private SelectWithdrawDialog target;

  private View addAccountView;

  private View dismissView;

  @UiThread
  public SelectWithdrawDialog_ViewBinding(SelectWithdrawDialog target) {
    // With no root given, lookups start from the dialog window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectWithdrawDialog_ViewBinding(final SelectWithdrawDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSelectAccount, "field 'recyclerView'", RecyclerView.class);
    // The add-account row is both a field and a click source, so it is found once, cast for the
    // field and kept for unbind.
    addAccountView = view = Utils.findRequiredView(source, R.id.rlAddNewAccount, "field 'rlAddNewAccount' and method 'onClick'");
    target.rlAddNewAccount = Utils.castView(view, R.id.rlAddNewAccount, "field 'rlAddNewAccount'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addNewAccountTV = Utils.findRequiredViewAsType(source, R.id.addNewAccountTV, "field 'addNewAccountTV'", TextView.class);
    // The close icon has no field on the dialog; only its listener is set, and the view is kept so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ivDismiss, "method 'onClick'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWithdrawDialog target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rlAddNewAccount = null;
    target.addNewAccountTV = null;

    addAccountView.setOnClickListener(null);
    addAccountView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
