/*
 * Butter Knife binding for DoubleButtonDialog. The constructor looks up the title and both buttons
 * in a source view, stores them in the dialog's public fields, and sends both button clicks to the
 * dialog's single onClick. The one-argument form searches the window's decor view, so the dialog's
 * content must already be set. unbind clears the fields and detaches the listeners, and it may run
 * only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoubleButtonDialog_ViewBinding implements Unbinder {
    private DoubleButtonDialog target;
    
    /**
     * The button views are held here as well so unbind can detach their listeners after the
     * target's fields are nulled.
     */
    private View cancelBTView;
    private View okBTView;
    
    @UiThread
    public DoubleButtonDialog_ViewBinding(DoubleButtonDialog target) {
        // getDecorView covers the whole dialog window, so any view set as content can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public DoubleButtonDialog_ViewBinding(final DoubleButtonDialog target, View source) {
        this.target = target;
        
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV,"field 'titleTV'", TextView.class);
        // findRequiredView throws if the layout has no such id, and the message names the field
        // and method that needed it.
        View view = Utils.findRequiredView(source, R.id.cancelBT,"field 'cancelBT' and method 'onClick'");
        target.cancelBT = Utils.castView(view, R.id.cancelBT,"field 'cancelBT'", Button.class);
        cancelBTView = view;
        // DebouncingOnClickListener filters repeated clicks that arrive in quick succession, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The view variable is reused for OK, which gets the same lookup, cast and listener as
        // cancel.
        view = Utils.findRequiredView(source, R.id.okBT,"field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT,"field 'okBT'", Button.class);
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
        DoubleButtonDialog target = this.target;
        // A second unbind throws instead of passing silently, which shows that a binding was
        // cleared twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the views are cleared, so this binding no longer holds the
        // dialog.
        this.target = null;
        
        target.titleTV = null;
        target.cancelBT = null;
        target.okBT = null;
        
        cancelBTView.setOnClickListener(null);
        cancelBTView = null;
        okBTView.setOnClickListener(null);
        okBTView = null;
    }
}
