/*
 * Wires each view field of a DrugListAdapter.SearchHolder to the matching child of an inflated
 * search-result row, and later clears those fields. The constructor looks up every id in the
 * source view through ButterKnife's Utils, which throws with a message naming the field if a
 * required view is missing or has the wrong type. unbind may run only once after binding; it nulls
 * the same fields so the holder stops referencing the row's views.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class DrugListAdapter$SearchHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private DrugListAdapter.SearchHolder target;

  @UiThread
  public DrugListAdapter$SearchHolder_ViewBinding(DrugListAdapter.SearchHolder target, View source) {
    this.target = target;

    target.rxIV = Utils.findRequiredViewAsType(source, R.id.rxIV, "field 'rxIV'", ImageView.class);
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.iconIV, "field 'iconIV'", ImageView.class);
    target.editIV = Utils.findRequiredViewAsType(source, R.id.editIV, "field 'editIV'", ImageView.class);
    target.productNameTV = Utils.findRequiredViewAsType(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
    target.manufacturerTV = Utils.findRequiredViewAsType(source, R.id.manufacturerTV, "field 'manufacturerTV'", TextView.class);
    target.packingTV = Utils.findRequiredViewAsType(source, R.id.packingTV, "field 'packingTV'", TextView.class);
    target.purchasePriceTV = Utils.findRequiredViewAsType(source, R.id.purchasePriceTV, "field 'purchasePriceTV'", TextView.class);
    target.stockNumTV = Utils.findRequiredViewAsType(source, R.id.stockNumTV, "field 'stockNumTV'", TextView.class);
    target.labelIV = Utils.findRequiredViewAsType(source, R.id.labelIV, "field 'labelIV'", ImageView.class);
    // addRL, llContent, outerRL, noProduct and feedbackIV are fetched with findRequiredView and no
    // type cast, because the holder declares them as plain View.
    target.addRL = Utils.findRequiredView(source, R.id.addRL, "field 'addRL'");
    target.rightAddBT = Utils.findRequiredViewAsType(source, R.id.rightAddBT, "field 'rightAddBT'", Button.class);
    target.rightAddToPrescriptionBT = Utils.findRequiredViewAsType(source, R.id.rightAddToPrescriptionBT, "field 'rightAddToPrescriptionBT'", Button.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.iconRL = Utils.findRequiredViewAsType(source, R.id.iconRL, "field 'iconRL'", RelativeLayout.class);
    target.llContent = Utils.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.outerRL = Utils.findRequiredView(source, R.id.outerRL, "field 'outerRL'");
    // The layout id noProductTv differs from the field name noProduct; the description names the
    // field so a failed lookup points at the holder member, not the id.
    target.noProduct = Utils.findRequiredView(source, R.id.noProductTv, "field 'noProduct'");
    target.feedbackIV = Utils.findRequiredView(source, R.id.feedbackIV, "field 'feedbackIV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugListAdapter.SearchHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call trips the guard above.
    this.target = null;

    target.rxIV = null;
    target.iconIV = null;
    target.editIV = null;
    target.productNameTV = null;
    target.manufacturerTV = null;
    target.packingTV = null;
    target.purchasePriceTV = null;
    target.stockNumTV = null;
    target.labelIV = null;
    target.addRL = null;
    target.rightAddBT = null;
    target.rightAddToPrescriptionBT = null;
    target.rlBottom = null;
    target.iconRL = null;
    target.llContent = null;
    target.outerRL = null;
    target.noProduct = null;
    target.feedbackIV = null;
  }
}
