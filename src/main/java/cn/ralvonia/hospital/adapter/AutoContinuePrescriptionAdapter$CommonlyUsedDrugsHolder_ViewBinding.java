/*
 * Binds the twelve views of an AutoContinuePrescriptionAdapter row holder to its fields and clears
 * them in unbind. ButterKnife.bind, called in the holder's constructor, reaches this constructor.
 * Each lookup is optional, so ids absent from the inflated layout, as in the footer row, leave
 * their fields null. unbind may run only once per binding.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class AutoContinuePrescriptionAdapter$CommonlyUsedDrugsHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds it null and throws.
     */
    private AutoContinuePrescriptionAdapter.CommonlyUsedDrugsHolder target;

    @UiThread
    public AutoContinuePrescriptionAdapter$CommonlyUsedDrugsHolder_ViewBinding(
        AutoContinuePrescriptionAdapter.CommonlyUsedDrugsHolder target,
        View source
    ) {
        this.target = target;

        // If a view is found under the id but has another class, the lookup throws, and the quoted
        // field name appears in the message.
        target.rxIV = Utils.findOptionalViewAsType(source, R.id.rxIV, "field 'rxIV'", ImageView.class);
        target.iconIV = Utils.findOptionalViewAsType(source, R.id.iconIV, "field 'iconIV'", ImageView.class);
        target.productNameTV = Utils.findOptionalViewAsType(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
        target.manufacturerTV = Utils.findOptionalViewAsType(source, R.id.manufacturerTV, "field 'manufacturerTV'", TextView.class);
        target.packingTV = Utils.findOptionalViewAsType(source, R.id.packingTV, "field 'packingTV'", TextView.class);
        target.purchasePriceTV = Utils.findOptionalViewAsType(source, R.id.purchasePriceTV, "field 'purchasePriceTV'", TextView.class);
        target.healthIndexTV = Utils.findOptionalViewAsType(source, R.id.healthIndexTV, "field 'healthIndexTV'", TextView.class);
        target.labelIV = Utils.findOptionalViewAsType(source, R.id.labelIV, "field 'labelIV'", ImageView.class);
        // dividerView and noProduct are plain View fields, so they are fetched without a cast.
        target.dividerView = source.findViewById(R.id.dividerView);
        // The rlBottom id is stored in the field spelled rlBotoom.
        target.rlBotoom = Utils.findOptionalViewAsType(source, R.id.rlBottom, "field 'rlBotoom'", RelativeLayout.class);
        target.rlContent = Utils.findOptionalViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.noProduct = source.findViewById(R.id.noProductTv);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The binding drops its target before clearing the fields, so afterwards it no longer
        // refers to the holder.
        AutoContinuePrescriptionAdapter.CommonlyUsedDrugsHolder localTarget = this.target;

        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        localTarget.rxIV = null;
        localTarget.iconIV = null;
        localTarget.productNameTV = null;
        localTarget.manufacturerTV = null;
        localTarget.packingTV = null;
        localTarget.purchasePriceTV = null;
        localTarget.healthIndexTV = null;
        localTarget.labelIV = null;
        localTarget.dividerView = null;
        localTarget.rlBotoom = null;
        localTarget.rlContent = null;
        localTarget.noProduct = null;
    }
}
