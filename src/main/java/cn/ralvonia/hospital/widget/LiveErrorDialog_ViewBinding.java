package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds the dialog's text views and routes both button clicks to LiveErrorDialog.onClick. unbind
 * undoes this.
 */
public class LiveErrorDialog_ViewBinding implements Unbinder {
    private LiveErrorDialog target;

    private View cancelView;
    private View okView;

    @x0
    public LiveErrorDialog_ViewBinding(LiveErrorDialog target) {
        // Binds from the window's decor view, so the dialog's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @x0
    public LiveErrorDialog_ViewBinding(final LiveErrorDialog target, View source) {
        this.target = target;

        target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        View view;
        view = g_2.e(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
        target.cancelBT = g_2.c(view, R.id.cancelBT, "field 'cancelBT'",
                TextView.class);
        cancelView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        view = g_2.e(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = g_2.c(view, R.id.okBT, "field 'okBT'", TextView.class);
        okView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        LiveErrorDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.cancelBT = null;
        target.okBT = null;

        // Removing the listeners drops the views' references to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
