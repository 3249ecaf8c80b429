/*
 * ButterKnife binding for JKServiceProtocalDialog. It looks up the three annotated views, stores
 * them in the dialog's public fields and attaches listeners that forward to the dialog's
 * onCheckedChanged and onClick. The views that carry listeners are also kept here so unbind can
 * detach those listeners. Binding must happen on the UI thread before the dialog uses its fields,
 * and unbind may run only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class JKServiceProtocalDialog_ViewBinding implements Unbinder {
    private JKServiceProtocalDialog target;
    private View agreeCBView2131296434;
    private View agreeBTView2131296432;

    @UiThread
    public JKServiceProtocalDialog_ViewBinding(JKServiceProtocalDialog target) {
        // Convenience form that searches the dialog's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JKServiceProtocalDialog_ViewBinding(final JKServiceProtocalDialog target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is missing or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.serviceProtocalTV = Utils.findRequiredViewAsType(source, R.id.serviceProtocalTV, "field 'serviceProtocalTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.agreeCB, "field 'agreeCB' and method 'onCheckedChanged'");
        target.agreeCB = Utils.castView(view, R.id.agreeCB, "field 'agreeCB'", CheckBox.class);
        // Kept so unbind can remove the checked listener; the listener forwards to the dialog
        // first and then records tracking.
        agreeCBView2131296434 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
                SensorsDataAutoTrackHelper.trackViewOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agreeBT, "field 'agreeBT' and method 'onClick'");
        target.agreeBT = Utils.castView(view, R.id.agreeBT, "field 'agreeBT'", Button.class);
        agreeBTView2131296432 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so fast double taps on agree call
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JKServiceProtocalDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of quietly nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the dialog's fields and detaches both listeners, so neither the views nor the
        // dialog are reached through this binding afterwards.
        target.serviceProtocalTV = null;
        target.agreeCB = null;
        target.agreeBT = null;

        ((CompoundButton) agreeCBView2131296434).setOnCheckedChangeListener(null);
        agreeCBView2131296434 = null;
        agreeBTView2131296432.setOnClickListener(null);
        agreeBTView2131296432 = null;

    }
}
