/*
 * Binds the diagnosis text, drug container and send button of a PrescripAdapter.PrescripHolder,
 * and clears them on unbind. Views missing from the layout leave their field null instead of
 * failing. This matters because the same holder class serves both the prescription row and the
 * footer layout.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class PrescripAdapter$PrescripHolder_ViewBinding implements Unbinder {
    private PrescripAdapter.PrescripHolder target;

    @UiThread
    public PrescripAdapter$PrescripHolder_ViewBinding(PrescripAdapter.PrescripHolder target, View source) {
        this.target = target;

        target.diaTV = Utils.findOptionalViewAsType(source, R.id.diaTV, "field 'diaTV'", TextView.class);
        target.innerLL = Utils.findOptionalViewAsType(source, R.id.innerLL, "field 'innerLL'", LinearLayout.class);
        target.sendTV = Utils.findOptionalViewAsType(source, R.id.sendTV, "field 'sendTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PrescripAdapter.PrescripHolder target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.diaTV = null;
        target.innerLL = null;
        target.sendTV = null;
    }
}
