/*
 * Adds the image and sub-text views on top of the base single-button binding. The super
 * constructor binds the shared views first. unbind clears this class's two fields and then hands
 * off to the base unbind.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class SingleButtonWithImageDialog_ViewBinding extends SingleButtonDialog_ViewBinding {
    /**
     * Separate from the base class's private target, so each level checks and clears its own.
     */
    private SingleButtonWithImageDialog target;

    @UiThread
    public SingleButtonWithImageDialog_ViewBinding(SingleButtonWithImageDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleButtonWithImageDialog_ViewBinding(SingleButtonWithImageDialog target, View source) {
        super(target, source);

        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.contentSubTV = Utils.findRequiredViewAsType(source, R.id.contentSubTV, "field 'contentSubTV'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleButtonWithImageDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.contentSubTV = null;

        // Base unbind runs last; it nulls the shared fields and detaches the OK listener.
        super.unbind();
    }
}
