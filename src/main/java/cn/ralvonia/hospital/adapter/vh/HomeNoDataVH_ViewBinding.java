/*
 * Wires HomeNoDataVH to its inflated views. The constructor fills noDataLL and sends taps on one
 * view to the holder's onClick; unbind undoes both.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class HomeNoDataVH_ViewBinding implements Unbinder {
    private HomeNoDataVH target;

    private View clickView;

    @UiThread
    public HomeNoDataVH_ViewBinding(final HomeNoDataVH target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks the view, so the holder's layout must
        // contain both views.
        target.noDataLL = Utils.findRequiredView(source, R.id.noDataLL, "field 'noDataLL'");
        view = Utils.findRequiredView(source, 2131297437, "method 'onClick'");
        clickView = view;
        // Taps go through a debouncing listener, so a second tap that comes in quick succession is
        // dropped.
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
        HomeNoDataVH target = this.target;
        // A second unbind throws; clearing target first marks this binding as spent before the
        // view references are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDataLL = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
