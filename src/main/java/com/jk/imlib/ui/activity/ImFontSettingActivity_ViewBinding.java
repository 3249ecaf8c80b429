/*
 * Connects ImFontSettingActivity's annotated view fields and its back-button click handler to the
 * views in its layout. The constructor looks up each required view and assigns it, and unbind
 * clears those fields and the click listener. Calling unbind a second time throws.
 */
package com.jk.imlib.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletia.im.R;
import com.jk.imlib.ui.view.FontSliderBar;

public class ImFontSettingActivity_ViewBinding implements Unbinder {
    private ImFontSettingActivity target;

    private View backRLView;

    @UiThread
    public ImFontSettingActivity_ViewBinding(ImFontSettingActivity target) {
        // Uses the window's decor view as the root to search, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImFontSettingActivity_ViewBinding(final ImFontSettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing view throws, and the description string appears in the error message.
        view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
        target.backRL = view;
        backRLView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive before it resets,
        // then forwards the click to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.fontSliderBar = Utils.findRequiredViewAsType(source, R.id.fontSliderBar, "field 'fontSliderBar'", FontSliderBar.class);
        target.fontRV = Utils.findRequiredViewAsType(source, R.id.fontRV, "field 'fontRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImFontSettingActivity target = this.target;
        // target is nulled first, so a second unbind lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backRL = null;
        target.titleTV = null;
        target.fontSliderBar = null;
        target.fontRV = null;

        // Detaches the listener so the view no longer reaches the activity.
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
