/*
 * Binds the views of one drug row holder by looking up each view id in the row view and storing it
 * in the matching holder field, then clears those fields on unbind. The stored target is the only
 * state: it is set by the constructor and cleared by unbind, so unbind is valid once per binding.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class CommonlyUsedDrugsAdapter$CommonlyUsedDrugsHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which makes a second unbind
   * call fail.
   */
  private CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder target;

  @UiThread
  public CommonlyUsedDrugsAdapter$CommonlyUsedDrugsHolder_ViewBinding(
      CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder target, View source) {
    this.target = target;

    // Each typed lookup throws an exception naming the field if the row has no view with that id
    // or the view is of another type, so dropping or retyping one of these views breaks holder
    // creation at once.
    target.rxIV = Utils.findRequiredViewAsType(source, R.id.rxIV, "field 'rxIV'", ImageView.class);
    target.letterTV = Utils.findRequiredViewAsType(source, R.id.letterTV, "field 'letterTV'", TextView.class);
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.iconIV, "field 'iconIV'", ImageView.class);
    target.editIV = Utils.findRequiredViewAsType(source, R.id.editIV, "field 'editIV'", ImageView.class);
    target.productNameTV = Utils.findRequiredViewAsType(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
    target.manufacturerTV = Utils.findRequiredViewAsType(source, R.id.manufacturerTV, "field 'manufacturerTV'", TextView.class);
    target.packingTV = Utils.findRequiredViewAsType(source, R.id.packingTV, "field 'packingTV'", TextView.class);
    target.purchasePriceTV = Utils.findRequiredViewAsType(source, R.id.purchasePriceTV, "field 'purchasePriceTV'", TextView.class);
    target.stockNumTV = Utils.findRequiredViewAsType(source, R.id.stockNumTV, "field 'stockNumTV'", TextView.class);
    target.labelIV = Utils.findRequiredViewAsType(source, R.id.labelIV, "field 'labelIV'", ImageView.class);
    target.rightAddBT = Utils.findRequiredViewAsType(source, R.id.rightAddBT, "field 'rightAddBT'", Button.class);
    target.rightAddToPrescriptionBT = Utils.findRequiredViewAsType(source, R.id.rightAddToPrescriptionBT, "field 'rightAddToPrescriptionBT'", Button.class);
    // The untyped lookups for dividerView, noProduct and feedbackIV only require the view to
    // exist, because the holder declares those fields as plain View.
    target.dividerView = Utils.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    // Field rlBotoom is bound to id rlBottom, and renaming either side must keep this pairing.
    target.rlBotoom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBotoom'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.noProduct = Utils.findRequiredView(source, R.id.noProductTv, "field 'noProduct'");
    target.feedbackIV = Utils.findRequiredView(source, R.id.feedbackIV, "field 'feedbackIV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder target = this.target;
    // The null check rejects a repeated unbind before any holder field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views; the holder cannot
    // display data after this.
    target.rxIV = null;
    target.letterTV = null;
    target.iconIV = null;
    target.editIV = null;
    target.productNameTV = null;
    target.manufacturerTV = null;
    target.packingTV = null;
    target.purchasePriceTV = null;
    target.stockNumTV = null;
    target.labelIV = null;
    target.rightAddBT = null;
    target.rightAddToPrescriptionBT = null;
    target.dividerView = null;
    target.rlBotoom = null;
    target.rlContent = null;
    target.noProduct = null;
    target.feedbackIV = null;
  }
}
