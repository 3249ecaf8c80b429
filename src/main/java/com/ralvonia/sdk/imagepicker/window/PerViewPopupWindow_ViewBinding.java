/*
 * Connects a PerViewPopupWindow's btnFunction and pager fields to views found by id in a source
 * view, and sets them back to null on unbind.
 */
package com.ralvonia.sdk.imagepicker.window;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.sdk.imagepicker.R;

public class PerViewPopupWindow_ViewBinding implements Unbinder
{
    private PerViewPopupWindow target;

    @UiThread
    public PerViewPopupWindow_ViewBinding(PerViewPopupWindow target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted text names the field in that error.
        target.btnFunction = Utils.findRequiredViewAsType(source, R.id.btn_function, "field 'btnFunction'", TextView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PerViewPopupWindow target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnFunction = null;
        target.pager = null;
    }
}
