/*
 * Binds DoctorLicenseActivity's title bar and container views by id, and wires backRL to back()
 * and nextRL to submit() through debouncing click listeners. unbind reverses this: it clears the
 * fields and listeners, and throws if called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoctorLicenseActivity_ViewBinding implements Unbinder {
    private DoctorLicenseActivity activity;
    private View backRLView;
    private View nextRLView;

    @UiThread
    public DoctorLicenseActivity_ViewBinding(DoctorLicenseActivity activity) {
        // Uses the window's decor view as the root for finding views.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DoctorLicenseActivity_ViewBinding(final DoctorLicenseActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when the view is
        // missing or has the wrong type.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.backIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.backIV, "field 'backIV'", ImageView.class);
        target.titlebarRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'",
                RelativeLayout.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        View backRLView =
                Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'backRL' and method 'back'");
        target.backRL =
                Utils.castView(backRLView, com.ralvonia.live.R.id.backRL, "field 'backRL'", RelativeLayout.class);
        this.backRLView = backRLView;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls back()
        // once.
        backRLView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        View nextRLView =
                Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'submit'");
        target.nextRL =
                Utils.castView(nextRLView, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        this.nextRLView = nextRLView;
        nextRLView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.fragmentContainer =
                Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.fragment_container, "field 'fragmentContainer'",
                        FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorLicenseActivity target = this.activity;
        // activity is nulled just below, so a second unbind ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.titleTV = null;
        target.backIV = null;
        target.titlebarRL = null;
        target.nextTV = null;
        target.backRL = null;
        target.nextRL = null;
        target.fragmentContainer = null;
        // The listeners are removed so that the views no longer reference the activity.
        this.backRLView.setOnClickListener(null);
        this.backRLView = null;
        this.nextRLView.setOnClickListener(null);
        this.nextRLView = null;
    }
}
