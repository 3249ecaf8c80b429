package com.ralvonia.imshell.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.imshell.R;
import com.ralvonia.imshell.ui.view.JKIMFontSliderBar;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

public class JKIMFontSettingActivity_ViewBinding implements Unbinder
{
    private JKIMFontSettingActivity target;

    private View clickableView;


    @x0
    public JKIMFontSettingActivity_ViewBinding(JKIMFontSettingActivity activity)
    {
        // Uses the window's decor view as the root for looking up the bound views.
        this(activity, activity.getWindow().getDecorView());
    }

    @x0
    public JKIMFontSettingActivity_ViewBinding(JKIMFontSettingActivity target, View source)
    {
        this.target = target;

        target.backRL = g_2.e(source, R.id.backRL, "field 'backRL' and method 'onClick'");
        // Kept so unbind() can detach the click listener later.
        clickableView = target.backRL;
        target.backRL.setOnClickListener(new c_2()
        {
            @Override
            public void a(View view)
            {
                // Clicks go to the same handler that the title bar and back press use.
                target.onClick(view);
            }
        });

        target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.fontSliderBar = g_2.f(source, R.id.fontSliderBar, "field 'fontSliderBar'", JKIMFontSliderBar.class);
        target.fontRV = g_2.f(source, R.id.fontRV, "field 'fontRV'", RecyclerView.class);
    }

    @i_2
    @Override
    public void unbind()
    {
        JKIMFontSettingActivity target = this.target;
        // target is cleared right after this check, so a second unbind() call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backRL = null;
        target.titleTV = null;
        target.fontSliderBar = null;
        target.fontRV = null;

        // The listener holds the target activity. Removing it stops the view from keeping the
        // activity alive after unbinding.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
