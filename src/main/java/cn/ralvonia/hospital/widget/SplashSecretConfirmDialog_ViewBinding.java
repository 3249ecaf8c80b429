/*
 * Binds the confirm dialog's OK button into its field and sends clicks on both OK and cancel
 * through debouncing listeners to the dialog's onClick, which tells them apart by id. The cancel
 * button has no field in the dialog, so it is looked up only to get a listener and is kept here
 * only so unbind can remove that listener.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class SplashSecretConfirmDialog_ViewBinding implements Unbinder {
    private SplashSecretConfirmDialog target;

    private View okBTView;
    private View cancelBTView;

    @UiThread
    public SplashSecretConfirmDialog_ViewBinding(SplashSecretConfirmDialog target) {
        // Requires the dialog's content to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashSecretConfirmDialog_ViewBinding(final SplashSecretConfirmDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
        okBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The error text names only the method, since no field receives this view.
        view = Utils.findRequiredView(source, R.id.cancelBT, "method 'onClick'");
        cancelBTView = view;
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
        SplashSecretConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only okBT is a dialog field; the cancel view is released below along with its listener.
        target.okBT = null;

        okBTView.setOnClickListener(null);
        okBTView = null;
        cancelBTView.setOnClickListener(null);
        cancelBTView = null;
    }
}
