/*
 * Butter Knife binding for GuideDialog. It fills the dialog's img field from the source view, and
 * unbind nulls it again, throwing if it is called a second time. No listeners are set, because the
 * image's click handler comes from GuideDialog.setImage.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class GuideDialog_ViewBinding implements Unbinder {
    private GuideDialog target;
    
    @UiThread
    public GuideDialog_ViewBinding(GuideDialog target) {
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public GuideDialog_ViewBinding(GuideDialog target, View source) {
        this.target = target;
        
        // The lookup throws if img is missing or is not an ImageView, naming the field in the
        // message.
        target.img = Utils.findRequiredViewAsType(source, R.id.img,"field 'img'", ImageView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        GuideDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a repeated unbind fails with the IllegalStateException above.
        this.target = null;
        
        target.img = null;
    }
}
