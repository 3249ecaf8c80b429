/*
 * Looks up the screen's views by id, assigns them to the activity's bound fields and routes
 * back-row clicks to its onClick; unbind reverses this. The one-argument constructor binds against
 * the window's decor view, so the layout must already be set when it runs.
 */
package com.ralvonia.imshell.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.imshell.R;
import com.ralvonia.imshell.ui.view.JKIMFontSliderBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JKIMFontSettingActivity_ViewBinding implements Unbinder
{
    private JKIMFontSettingActivity target;

    /**
     * Kept so that unbind can remove the click listener after the activity fields are cleared.
     */
    private View clickableView;


    @UiThread
    public JKIMFontSettingActivity_ViewBinding(JKIMFontSettingActivity activity)
    {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public JKIMFontSettingActivity_ViewBinding(JKIMFontSettingActivity target, View source)
    {
        this.target = target;

        target.backRL = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
        clickableView = target.backRL;
        // The debouncing listener drops clicks that arrive in rapid succession, so a quick double
        // tap calls onClick once.
        target.backRL.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.fontSliderBar = Utils.findRequiredViewAsType(source, R.id.fontSliderBar, "field 'fontSliderBar'", JKIMFontSliderBar.class);
        target.fontRV = Utils.findRequiredViewAsType(source, R.id.fontRV, "field 'fontRV'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        JKIMFontSettingActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backRL = null;
        target.titleTV = null;
        target.fontSliderBar = null;
        target.fontRV = null;

        // Removing the listener drops the view's reference back to the activity.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
