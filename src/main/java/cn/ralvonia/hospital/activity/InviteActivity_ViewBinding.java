/*
 * Connects InviteActivity's view fields and click handlers to the inflated layout, and later tears
 * that wiring down. The constructor looks up each view, assigns it to the activity's public fields
 * and installs click listeners that call onRightTopRlClick and exit. unbind reverses all of this
 * and may succeed only once per binding.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteActivity_ViewBinding implements Unbinder {

    private InviteActivity target;

    private View nextRLView;
    private View backRLView;

    @UiThread
    public InviteActivity_ViewBinding(InviteActivity activity) {
        // Convenience form that searches the window's whole decor view, so the content view must
        // already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public InviteActivity_ViewBinding(final InviteActivity target, View view) {
        this.target = target;

        // The findRequired lookups throw if the id is absent from the view tree, naming the field
        // or method in the message.
        target.titleTV = Utils.findRequiredViewAsType(view, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTv = Utils.findRequiredViewAsType(view, com.ralvonia.live.R.id.nextTV, "field 'nextTv'", TextView.class);
        View nextRL = Utils.findRequiredView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onRightTopRlClick'");
        target.nextRL = nextRL;
        this.nextRLView = nextRL;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap runs the handler
        // once.
        nextRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRightTopRlClick();
            }
        });
        target.titlebarRL = Utils.findRequiredView(view, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'");
        target.nextIV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
        // backRL is kept only for its click listener; the activity has no field for it.
        View backRL = Utils.findRequiredView(view, com.ralvonia.live.R.id.backRL, "method 'exit'");
        this.backRLView = backRL;
        backRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.exit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteActivity target = this.target;
        // target is cleared right after this check, so a second unbind call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.nextTv = null;
        target.nextRL = null;
        target.titlebarRL = null;
        target.nextIV = null;

        // Listeners are removed so the views no longer hold a reference back to the activity.
        nextRLView.setOnClickListener(null);
        nextRLView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
