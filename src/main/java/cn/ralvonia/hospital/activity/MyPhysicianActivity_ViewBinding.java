/*
 * Binds MyPhysicianActivity's five text views and routes taps on the start, end, back and query
 * views to its onClick. A debouncing listener drops rapid repeat taps. unbind nulls every bound
 * field and removes all four listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class MyPhysicianActivity_ViewBinding implements Unbinder {
    private MyPhysicianActivity target;

    private View backView;
    private View startTimeView;
    private View endTimeView;
    private View queryView;

    @UiThread
    public MyPhysicianActivity_ViewBinding(MyPhysicianActivity target) {
        // Uses the activity window's decor view as the root for finding the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPhysicianActivity_ViewBinding(final MyPhysicianActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        // The start view is looked up once. The same view fills the field and receives the click
        // listener.
        View view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.startTimeTV, "field 'startTimeTV' and method 'onClick'");
        target.startTimeTV = Utils.castView(view, cn.ralvonia.hospital.R.id.startTimeTV, "field 'startTimeTV'", TextView.class);
        startTimeView = view;
        startTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The end view is found once as well and serves as both the bound field and the click
        // source.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.endTimeTV, "field 'endTimeTV' and method 'onClick'");
        target.endTimeTV = Utils.castView(view, cn.ralvonia.hospital.R.id.endTimeTV, "field 'endTimeTV'", TextView.class);
        endTimeView = view;
        endTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.askNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.askNumTV, "field 'askNumTV'", TextView.class);
        target.askTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.askTimeTV, "field 'askTimeTV'", TextView.class);

        // Back and query are click sources only, with no field in the activity. Each tap still
        // reaches the same onClick switch.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.queryBT, "method 'onClick'");
        queryView = view;
        queryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MyPhysicianActivity target = this.target;
        // Calling unbind a second time throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.startTimeTV = null;
        target.endTimeTV = null;
        target.askNumTV = null;
        target.askTimeTV = null;

        // Listeners are removed before the references are dropped, so a later tap cannot reach the
        // released activity.
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        backView.setOnClickListener(null);
        backView = null;
        queryView.setOnClickListener(null);
        queryView = null;
    }
}
