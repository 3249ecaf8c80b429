/*
 * Binds HospitalLiveListActivity's views for ButterKnife: the title text field, and a debounced
 * click on the back area that calls onBackPressed. unbind clears the field, the listener and the
 * target so the activity's views are released, and calling unbind twice throws.
 */
package com.ralvonia.live.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class HospitalLiveListActivity_ViewBinding implements Unbinder {
    private HospitalLiveListActivity target;

    private View backView;

    @UiThread
    public HospitalLiveListActivity_ViewBinding(HospitalLiveListActivity target) {
        // Without an explicit source, views are looked up from the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HospitalLiveListActivity_ViewBinding(final HospitalLiveListActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HospitalLiveListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;

        // backView is kept only so its listener can be removed here.
        backView.setOnClickListener(null);
        backView = null;
    }
}
