package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import d.b.i_2;
import d.b.x0;

import e.c.g_2;

public class CommonlyUsedDrugsAdapter$CommonlyUsedDrugsHolder_ViewBinding implements Unbinder {
  private CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder target;

  @x0
  public CommonlyUsedDrugsAdapter$CommonlyUsedDrugsHolder_ViewBinding(
      CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder target, View source) {
    this.target = target;

    target.rxIV = g_2.f(source, R.id.rxIV, "field 'rxIV'", ImageView.class);
    target.letterTV = g_2.f(source, R.id.letterTV, "field 'letterTV'", TextView.class);
    target.iconIV = g_2.f(source, R.id.iconIV, "field 'iconIV'", ImageView.class);
    target.editIV = g_2.f(source, R.id.editIV, "field 'editIV'", ImageView.class);
    target.productNameTV = g_2.f(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
    target.manufacturerTV = g_2.f(source, R.id.manufacturerTV, "field 'manufacturerTV'", TextView.class);
    target.packingTV = g_2.f(source, R.id.packingTV, "field 'packingTV'", TextView.class);
    target.purchasePriceTV = g_2.f(source, R.id.purchasePriceTV, "field 'purchasePriceTV'", TextView.class);
    target.stockNumTV = g_2.f(source, R.id.stockNumTV, "field 'stockNumTV'", TextView.class);
    target.labelIV = g_2.f(source, R.id.labelIV, "field 'labelIV'", ImageView.class);
    target.rightAddBT = g_2.f(source, R.id.rightAddBT, "field 'rightAddBT'", Button.class);
    target.rightAddToPrescriptionBT = g_2.f(source, R.id.rightAddToPrescriptionBT, "field 'rightAddToPrescriptionBT'", Button.class);
    // dividerView, noProduct and feedbackIV are declared as plain View, so no class argument is
    // passed for them.
    target.dividerView = g_2.e(source, R.id.dividerView, "field 'dividerView'");
    target.rlBotoom = g_2.f(source, R.id.rlBottom, "field 'rlBotoom'", RelativeLayout.class);
    target.rlContent = g_2.f(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.noProduct = g_2.e(source, R.id.noProductTv, "field 'noProduct'");
    target.feedbackIV = g_2.e(source, R.id.feedbackIV, "field 'feedbackIV'");
  }

  @Override
  @i_2
  public void unbind() {
    CommonlyUsedDrugsAdapter.CommonlyUsedDrugsHolder target = this.target;
    // A second unbind throws, because target is cleared here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder no longer references the row's views.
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
