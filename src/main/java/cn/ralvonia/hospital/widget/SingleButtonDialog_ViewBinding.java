/*
 * Binds SingleButtonDialog's title, content, divider and OK button from a root view and sends OK
 * clicks through a debouncing listener to onClick; unbind clears those fields and the listener.
 * SingleButtonWithImageDialog's binding extends this class, so this lookup runs first for that
 * dialog too.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class SingleButtonDialog_ViewBinding implements Unbinder {
    private SingleButtonDialog target;

    /**
     * Kept apart from target.okBT so unbind can detach the listener after nulling the field.
     */
    private View okBTView;

    @UiThread
    public SingleButtonDialog_ViewBinding(SingleButtonDialog target) {
        // Needs the dialog's content already set, because lookups in the decor view throw for a
        // missing id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleButtonDialog_ViewBinding(final SingleButtonDialog target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
        okBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'",
                TextView.class);
        // Bound as a plain View, since the dialog only changes its visibility.
        target.divider = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.title_divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleButtonDialog target = this.target;
        // Throws if unbind is called twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.okBT = null;
        target.contentTV = null;
        target.divider = null;

        okBTView.setOnClickListener(null);
        okBTView = null;
    }
}
