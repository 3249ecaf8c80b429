/*
 * Connects GuideFourFragment to its inflated layout. The constructor finds the start button,
 * stores it in the fragment's field and sends its clicks through a debouncing listener to onClick.
 * unbind undoes this once and rejects any second call.
 */
package cn.ralvonia.hospital.fragment.guide;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class GuideFourFragment_ViewBinding implements Unbinder {

    private GuideFourFragment target;

    private View viewStartBT;

    @UiThread
    public GuideFourFragment_ViewBinding(final GuideFourFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks startBT; the description text names the field and method in
        // that error.
        View view = Utils.findRequiredView(source, R.id.startBT, "field 'startBT' and method 'onClick'");
        target.startBT = Utils.castView(view, R.id.startBT, "field 'startBT'", Button.class);
        // Kept here so unbind can still remove the listener after the fragment's own field is
        // cleared.
        viewStartBT = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideFourFragment target = this.target;
        // A null target means unbind already ran, so a repeat call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.startBT = null;
            // Removing the listener drops the anonymous class's reference to the fragment.
            viewStartBT.setOnClickListener(null);
            viewStartBT = null;
        }
    }
}
