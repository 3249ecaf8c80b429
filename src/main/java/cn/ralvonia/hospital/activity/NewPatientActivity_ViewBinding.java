/*
 * Binds NewPatientActivity's title, list and empty-state views from its window, and routes clicks
 * on the back area through a debouncing listener to the activity's onclick method. unbind clears
 * those fields and the listener, and it may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class NewPatientActivity_ViewBinding implements Unbinder {
    private NewPatientActivity target;

    private View backRLView;

    @UiThread
    public NewPatientActivity_ViewBinding(NewPatientActivity target) {
        // The decor view is the lookup root, so the activity's layout must be set before this
        // runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewPatientActivity_ViewBinding(final NewPatientActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.noDataTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noDataTV, "field 'noDataTV'", TextView.class);
        View view;
        // The back view is kept only in backRLView, because the activity has no field for it and
        // unbind must still detach its listener.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onclick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPatientActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.recyclerView = null;
        target.noDataTV = null;

        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
