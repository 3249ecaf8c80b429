/*
 * Binds OutPatientDetailActivity's header text views and record list from its window, and routes a
 * click on the back area through a debouncing listener to handleClick. Every view is required, so
 * a layout missing any of these ids throws during binding. unbind nulls the fields and removes the
 * listener, and it throws if called a second time.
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

public class OutPatientDetailActivity_ViewBinding implements Unbinder {
    private OutPatientDetailActivity target;

    private View backRLView;

    @UiThread
    public OutPatientDetailActivity_ViewBinding(OutPatientDetailActivity target) {
        // The decor view is the lookup root, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutPatientDetailActivity_ViewBinding(final OutPatientDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field name in its message, if the id is missing or
        // the view is not the declared TextView or RecyclerView. Layout changes therefore show up
        // here rather than as null fields.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.outPatientTitleTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.outPatientTitleTV, "field 'outPatientTitleTV'", TextView.class);
        target.hospitalNameTitleTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.hospitalNameTitleTV, "field 'hospitalNameTitleTV'", TextView.class);
        target.outPatientIdTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.outPatientIdTV, "field 'outPatientIdTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
        target.ageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
        target.sexTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
        target.departmentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.departmentTV, "field 'departmentTV'", TextView.class);
        target.outPatientDetailRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.outPatientDetailRV, "field 'outPatientDetailRV'", RecyclerView.class);
        target.doctorNameTV = Utils.findRequiredViewAsType(source, com.ralvonia.shortvideo.R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
        View view;
        // backRL has no field on the activity. The view is kept only in backRLView so that unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'handleClick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // handleClick takes no argument, so the clicked view is not passed on.
                target.handleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local first lets this.target be cleared, which makes a second
        // unbind throw, while the activity's fields below are still nulled.
        OutPatientDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.outPatientTitleTV = null;
        target.hospitalNameTitleTV = null;
        target.outPatientIdTV = null;
        target.timeTV = null;
        target.nameTV = null;
        target.ageTV = null;
        target.sexTV = null;
        target.departmentTV = null;
        target.outPatientDetailRV = null;
        target.doctorNameTV = null;

        // Removing the listener drops the anonymous class that captured the activity, so the view
        // tree no longer keeps the activity reachable.
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
