/*
 * Fills the five view fields of a RegisterProgressView by looking up their ids in a source view
 * and clears them again on unbind. The one-argument constructor uses the target itself as the
 * source, and setProgress must not run after unbind because the fields are then null.
 */
package cn.ralvonia.hospital.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class RegisterProgressView_ViewBinding implements Unbinder {
    private RegisterProgressView target;

    @UiThread
    public RegisterProgressView_ViewBinding(RegisterProgressView target) {
        this(target, target);
    }

    @UiThread
    public RegisterProgressView_ViewBinding(RegisterProgressView target, View source) {
        this.target = target;

        // The required lookups fail when an id is absent from the source, so the layout must
        // contain all five ids; the quoted text names the field in that failure.
        target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling this.target before clearing the fields makes a second unbind throw instead of
        // repeating silently.
        RegisterProgressView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.line1 = null;
        target.line2 = null;
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
    }
}
