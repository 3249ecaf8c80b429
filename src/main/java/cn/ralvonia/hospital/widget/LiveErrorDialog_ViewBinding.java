/*
 * Binder for LiveErrorDialog: it finds the title and both buttons in a view tree, assigns them to
 * the dialog's fields and routes both buttons' clicks to the dialog's onClick. unbind clears the
 * fields and listeners again.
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

public class LiveErrorDialog_ViewBinding implements Unbinder {
    private LiveErrorDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public LiveErrorDialog_ViewBinding(LiveErrorDialog target) {
        // Searches the window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveErrorDialog_ViewBinding(final LiveErrorDialog target, View source) {
        this.target = target;

        // The required-view lookups throw if the id is missing or the view has the wrong type,
        // naming the field in the message.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
        target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'",
                TextView.class);
        cancelView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession before
        // forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", TextView.class);
        okView = view;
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
        LiveErrorDialog target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.cancelBT = null;
        target.okBT = null;

        // Listeners are removed so the buttons no longer reach the dialog through the anonymous
        // listeners.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
