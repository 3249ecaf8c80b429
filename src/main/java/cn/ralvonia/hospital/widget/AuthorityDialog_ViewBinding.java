/*
 * Binds AuthorityDialog's title, content and two buttons and routes both button taps through
 * debouncing listeners to its onClick; unbind nulls every field and removes the listeners, and can
 * run once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthorityDialog_ViewBinding implements Unbinder {
    private View cancelView;

    private View okView;

    private AuthorityDialog target;

    @UiThread
    public AuthorityDialog_ViewBinding(AuthorityDialog target) {
        // The one-argument form searches the dialog window's decor view, which holds the content
        // set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthorityDialog_ViewBinding(AuthorityDialog target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
        View view;
        // The buttons are both fields and click targets, so each is found once as a plain View,
        // cast to Button for the field and kept for the listener; a wrong type throws with the
        // given description.
        view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
        target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
        cancelView = view;
        // Debouncing drops a second tap that arrives before the first has been handled, so one
        // quick double tap dismisses and calls back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthorityDialog target = this.target;
        // A second unbind throws rather than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.contentTV = null;
        target.cancelBT = null;
        target.okBT = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
