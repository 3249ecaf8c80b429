/*
 * Binds the five views of an IncomeDetailAdapter row holder from the row view and releases them on
 * unbind. Each required lookup checks that the view is present, and the typed lookups also check
 * its class. A layout without one of these ids, or with a different widget class behind it, fails
 * when the holder is built.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class IncomeDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IncomeDetailAdapter.ViewHolder target;

    @UiThread
    public IncomeDetailAdapter$ViewHolder_ViewBinding(IncomeDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // The ids come from three R classes: com.ralvonia.x5, com.ralvonia.imshell and
        // cn.ralvonia.hospital. Each must match the row layout, or the lookup throws.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
                TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'",
                TextView.class);
        target.moneyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.moneyTV, "field 'moneyTV'",
                TextView.class);
        target.arrowIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.arrowIV, "field 'arrowIV'",
                ImageView.class);
        // dividerV is looked up without a type, since the holder only toggles its visibility.
        target.dividerV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.dividerV, "field 'dividerV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeDetailAdapter.ViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw; the fields are then nulled so the
        // holder stops referencing the row views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.timeTV = null;
        target.moneyTV = null;
        target.arrowIV = null;
        target.dividerV = null;
    }
}
