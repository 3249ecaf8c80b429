/*
 * Binds AutoContinueImportWarnDialog's OK view, title and content and routes the OK tap through a
 * debouncing listener to the dialog's onClick; unbind reverses this and may run only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AutoContinueImportWarnDialog_ViewBinding implements Unbinder {
    private View okView;

    private AutoContinueImportWarnDialog target;

    @UiThread
    public AutoContinueImportWarnDialog_ViewBinding(AutoContinueImportWarnDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoContinueImportWarnDialog_ViewBinding(AutoContinueImportWarnDialog target,
                                                    View source) {
        this.target = target;

        View view;
        // okBT is both a field and a click target, so the view is found once, cast to TextView for
        // the field and kept for removing its listener.
        view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'",
                TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Lookups throw when an id is missing, so the title and content must be in the layout even
        // though the dialog sets them only when non-empty.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field " +
                "'titleTV'", TextView.class);
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field " +
                "'contentTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AutoContinueImportWarnDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.okBT = null;
        target.titleTV = null;
        target.contentTV = null;

        // okView is the only view holding a listener, so it is the only one cleared here.
        okView.setOnClickListener(null);
        okView = null;
    }
}
