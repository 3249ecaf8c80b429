/*
 * Attaches a CommonDosageDialog to its list, empty view and tip text, and routes taps on the
 * confirm and close views to confirm and dismiss. The clickable views are kept so unbind can
 * remove their listeners. unbind also nulls the dialog's fields and fails on a second call.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class CommonDosageDialog_ViewBinding implements Unbinder {

    private CommonDosageDialog target;
    private View confirmView;
    private View dismissView;

    @UiThread
    public CommonDosageDialog_ViewBinding(CommonDosageDialog target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public CommonDosageDialog_ViewBinding(final CommonDosageDialog target, View source) {
        this.target = target;

        target.commonDiagnosisRV = Utils.findRequiredViewAsType(source, R.id.commonDiagnosisRV, "field 'commonDiagnosisRV'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        // The tip text is looked up with an id from a different resource class than the one used
        // for the other views.
        target.tipTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.tipTV, "field 'tipTV'", TextView.class);

        this.confirmView = Utils.findRequiredView(source, R.id.confirmTV, "method 'confirm'");
        // Debouncing listeners drop rapid repeat taps, so a double tap does not run confirm twice.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.confirm();
            }
        });
        this.dismissView = Utils.findRequiredView(source, R.id.dismissIV, "method 'dismiss'");
        dismissView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDosageDialog target = this.target;
        // A cleared target means unbind already ran; a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonDiagnosisRV = null;
        target.emptyView = null;
        target.tipTV = null;

        // Removing the listeners stops the views from keeping the dialog alive after unbinding.
        confirmView.setOnClickListener(null);
        confirmView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
