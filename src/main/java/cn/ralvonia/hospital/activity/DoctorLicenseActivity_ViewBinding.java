package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds title bar views and the container to the activity, and wires back and submit clicks.
 */
public class DoctorLicenseActivity_ViewBinding implements Unbinder {
    private DoctorLicenseActivity activity;
    private View backRLView;
    private View nextRLView;

    @x0
    public DoctorLicenseActivity_ViewBinding(DoctorLicenseActivity activity) {
        // Without an explicit root, views are looked up from the window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @x0
    public DoctorLicenseActivity_ViewBinding(final DoctorLicenseActivity target, View source) {
        this.activity = target;
        target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.backIV = g_2.f(source, cn.ralvonia.hospital.R.id.backIV, "field 'backIV'", ImageView.class);
        target.titlebarRL = g_2.f(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'",
                RelativeLayout.class);
        target.nextTV = g_2.f(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        View backRLView =
                g_2.e(source, com.ralvonia.live.R.id.backRL, "field 'backRL' and method 'back'");
        target.backRL =
                g_2.c(backRLView, com.ralvonia.live.R.id.backRL, "field 'backRL'", RelativeLayout.class);
        this.backRLView = backRLView;
        // A tap on the back area runs the same unsaved-changes check as the back key.
        backRLView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.back();
            }
        });
        View nextRLView =
                g_2.e(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'submit'");
        target.nextRL =
                g_2.c(nextRLView, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        this.nextRLView = nextRLView;
        // A tap on the next area starts validation and submission.
        nextRLView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.submit();
            }
        });
        target.fragmentContainer =
                g_2.f(source, cn.ralvonia.hospital.R.id.fragment_container, "field 'fragmentContainer'",
                        FrameLayout.class);
    }

    @Override
    @i_2
    public void unbind() {
        DoctorLicenseActivity target = this.activity;
        // A second unbind throws instead of clearing silently.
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
        // Listeners are removed so the views no longer hold a reference to the activity.
        this.backRLView.setOnClickListener(null);
        this.backRLView = null;
        this.nextRLView.setOnClickListener(null);
        this.nextRLView = null;
    }
}
