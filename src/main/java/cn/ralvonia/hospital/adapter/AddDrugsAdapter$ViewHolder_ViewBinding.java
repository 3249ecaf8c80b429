/*
 * Finds the eleven views of a drug row in the source view and stores them in the matching
 * AddDrugsAdapter.ViewHolder fields, then sets all of them back to null in unbind. Nine lookups
 * are checked as TextView or LinearLayout. Every lookup is required, so a row layout that lacks
 * any of these ids fails while the binding is being built.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AddDrugsAdapter$ViewHolder_ViewBinding implements Unbinder {

    private AddDrugsAdapter.ViewHolder target;

    @UiThread
    public AddDrugsAdapter$ViewHolder_ViewBinding(AddDrugsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.productNameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
        target.packingTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.packingTV, "field 'packingTV'", TextView.class);
        target.desInfoTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.desInfoTitleTV, "field 'desInfoTitleTV'", TextView.class);
        target.desInfoTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.desInfoTV, "field 'desInfoTV'", TextView.class);
        target.amountTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.amountTV, "field 'amountTV'", TextView.class);
        target.adjustTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adjustTV, "field 'adjustTV'", TextView.class);
        target.adjustLL = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adjustLL, "field 'adjustLL'", LinearLayout.class);
        // The two containers are kept as plain View, because the holder uses them only to attach
        // click listeners.
        target.adjustContainer = butterknife.internal.Utils.findRequiredView(source, R.id.adjust_container, "field 'adjustContainer'");
        target.deleteContainer = butterknife.internal.Utils.findRequiredView(source, R.id.delete_container, "field 'deleteContainer'");
        target.remarkTV = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.remarkTV,"field 'remarkTV'",TextView.class);
        target.remarkLL = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.remarkLL,"field 'remarkLL'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDrugsAdapter.ViewHolder target = this.target;
        // A binding is cleared at most once; after that, target is null and a further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eleven fields set in the constructor are released here, in the same order.
        target.productNameTV = null;
        target.packingTV = null;
        target.desInfoTitleTV = null;
        target.desInfoTV = null;
        target.amountTV = null;
        target.adjustTV = null;
        target.adjustLL = null;
        target.adjustContainer = null;
        target.deleteContainer = null;
        target.remarkTV = null;
        target.remarkLL = null;
    }
}
