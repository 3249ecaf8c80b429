/*
 * Binds EvaluationDetailsActivity's title, pager and tab views and sends back-button clicks to its
 * onClick. The constructor looks up each view by id under a source view and writes it into the
 * activity's fields. unbind nulls those fields and removes the listener, and it may run only once
 * per binding.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EvaluationDetailsActivity_ViewBinding implements Unbinder {
    private EvaluationDetailsActivity target;

    private View viewBackRL;

    @UiThread
    public EvaluationDetailsActivity_ViewBinding(EvaluationDetailsActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set before this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluationDetailsActivity_ViewBinding(final EvaluationDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The backRL id comes from the com.ralvonia.live R class, not the x5 one used for the
        // title, pager and tabs.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        // Kept so unbind can detach the listener from this exact view.
        viewBackRL = view;
        // The debouncing listener drops rapid repeat taps before they are forwarded to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluationDetailsActivity target = this.target;
        // target doubles as the "still bound" marker, so a second unbind throws instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.viewPager = null;
        target.tabLayout = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
    }
}
