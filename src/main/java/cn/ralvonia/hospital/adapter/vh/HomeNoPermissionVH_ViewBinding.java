/*
 * Connects HomeNoPermissionVH's outh view to its outh() method through a debouncing click
 * listener, and disconnects it on unbind.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class HomeNoPermissionVH_ViewBinding implements Unbinder {
    private HomeNoPermissionVH target;

    private View outhView;

    @UiThread
    public HomeNoPermissionVH_ViewBinding(final HomeNoPermissionVH target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout has no such view, so the holder's layout must
        // contain it.
        view = Utils.findRequiredView(source, R.id.outh, "method 'outh'");
        outhView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.outh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind twice throws; after the first call the listener is removed, so the view
        // no longer calls back into the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        outhView.setOnClickListener(null);
        outhView = null;
    }
}
