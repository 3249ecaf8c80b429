/*
 * Butter Knife binding for EditDialog. It fills three text fields on the dialog and sends both
 * button clicks to the dialog's single onClick method. The buttons get no fields, only listeners,
 * and their views are kept here so unbind can remove those listeners. unbind nulls the three
 * fields, detaches both listeners and throws if it is called twice.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditDialog_ViewBinding implements Unbinder {
    private EditDialog target;
    
    /**
     * The dialog has no button fields, so these references are the only way unbind can reach the
     * buttons to clear their listeners.
     */
    private View cancelBTView;
    private View okBTView;
    
    @UiThread
    public EditDialog_ViewBinding(EditDialog target) {
        // The decor view is searched, so the dialog's content must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public EditDialog_ViewBinding(final EditDialog target, View source) {
        this.target = target;
        
        // The field is titleTV but the id is tv_title. The quoted string only appears in the
        // exception message if the lookup fails.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title,"field 'titleTV'", TextView.class);
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.content_tv,"field 'contentTV'", TextView.class);
        // contentET is cast to EditText, so a plain TextView under content_et fails here with an
        // exception naming the field.
        target.contentET = Utils.findRequiredViewAsType(source, R.id.content_et,"field 'contentET'", EditText.class);
        // The buttons are looked up by com.ralvonia.x5.R ids, and the lookup throws if the layout
        // lacks them.
        View view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.cancelBT,"method 'onClick'");
        cancelBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Both listeners call the same onClick(View), so EditDialog has to tell cancel
                // from OK by the view's id.
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.okBT,"method 'onClick'");
        okBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        EditDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, which makes a repeated unbind hit the IllegalStateException
        // above.
        this.target = null;
        
        target.titleTV = null;
        target.contentTV = null;
        target.contentET = null;
        
        // The listeners hold the target, so detaching them stops clicks from reaching the dialog
        // after unbinding.
        cancelBTView.setOnClickListener(null);
        cancelBTView = null;
        okBTView.setOnClickListener(null);
        okBTView = null;
    }
}
