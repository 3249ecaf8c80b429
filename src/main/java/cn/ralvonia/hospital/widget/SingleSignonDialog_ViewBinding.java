/*
 * Binds SingleSignonDialog's content text, its two buttons and the right-button container from a
 * root view, and nulls them again on unbind. No click listeners are set here, because the dialog
 * attaches its own in initViews, so unbind has no listener to remove.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class SingleSignonDialog_ViewBinding implements Unbinder {
    private SingleSignonDialog target;

    @UiThread
    public SingleSignonDialog_ViewBinding(SingleSignonDialog target) {
        // The dialog's content must already be set, or the required lookups in the decor view
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleSignonDialog_ViewBinding(SingleSignonDialog target, View source) {
        this.target = target;

        target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
        target.leftBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.leftBT, "field 'leftBT'", Button.class);
        target.rightLL = Utils.findRequiredView(source, R.id.rightLL, "field 'rightLL'");
        target.rightBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rightBT, "field 'rightBT'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleSignonDialog target = this.target;
        // Throws if unbind is called a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTV = null;
        target.leftBT = null;
        target.rightLL = null;
        target.rightBT = null;
    }
}
