/*
 * Connects a PrescriptionSendAdapter.ViewHolder to the views of one inflated row, then releases
 * them. The constructor looks up each view by id in the source view and assigns it to the matching
 * holder field. unbind clears those same fields. One binding object serves one holder, and unbind
 * may run only once for it.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.ExpandableTextView;

public class PrescriptionSendAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private PrescriptionSendAdapter.ViewHolder target;

  @UiThread
  public PrescriptionSendAdapter$ViewHolder_ViewBinding(PrescriptionSendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view or the view is not of
    // the given class. A layout lacking any of these ids therefore fails here, at bind time,
    // rather than later during display.
    target.productNameTV = Utils.findRequiredViewAsType(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
    target.packingTV = Utils.findRequiredViewAsType(source, R.id.packingTV, "field 'packingTV'", TextView.class);
    target.desInfoTV = Utils.findRequiredViewAsType(source, R.id.desInfoTV, "field 'desInfoTV'", ExpandableTextView.class);
    target.remarkLL = Utils.findRequiredView(source, R.id.remarkLL, "field 'remarkLL'");
    // The remarkTV field is filled from the usageTV id, and the adapter's expand-state switch uses
    // that same id for remarks.
    target.remarkTV = Utils.findRequiredViewAsType(source, R.id.usageTV, "field 'remarkTV'", ExpandableTextView.class);
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.amountTV, "field 'amountTV'", TextView.class);
    target.adjustTV = Utils.findRequiredViewAsType(source, R.id.adjustTV, "field 'adjustTV'", TextView.class);
    target.deleteTV = Utils.findRequiredViewAsType(source, R.id.deleteTV, "field 'deleteTV'", TextView.class);
    target.adjustLL = Utils.findRequiredView(source, R.id.adjustLL, "field 'adjustLL'");
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.priceTV, "field 'priceTV'", TextView.class);
    target.bottomDividerView = Utils.findRequiredView(source, R.id.bottomDividerView, "field 'bottomDividerView'");
    target.useDaysTV = Utils.findRequiredViewAsType(source, R.id.useDaysTV, "field 'useDaysTV'", TextView.class);
    target.overLimitTV = Utils.findRequiredViewAsType(source, R.id.overLimitTV, "field 'overLimitTV'", TextView.class);
    target.errorIV = Utils.findRequiredViewAsType(source, R.id.errorIV, "field 'errorIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionSendAdapter.ViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productNameTV = null;
    target.packingTV = null;
    target.desInfoTV = null;
    target.remarkLL = null;
    target.remarkTV = null;
    target.amountTV = null;
    target.adjustTV = null;
    target.deleteTV = null;
    target.adjustLL = null;
    target.priceTV = null;
    target.bottomDividerView = null;
    target.useDaysTV = null;
    target.overLimitTV = null;
    target.errorIV = null;
  }
}
