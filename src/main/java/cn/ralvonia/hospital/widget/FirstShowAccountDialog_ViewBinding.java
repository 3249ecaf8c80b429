/*
 * Butter Knife binding for FirstShowAccountDialog. It fills the integralRuleTV field and makes a
 * tap on the dialogContainerLL view call the dialog's dismiss. The container has no field on the
 * dialog, so its view is kept here only so unbind can detach the listener. The dialog's own
 * dismiss calls unbind, which throws if it runs a second time.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstShowAccountDialog_ViewBinding implements Unbinder {
    
    private FirstShowAccountDialog target;
    /**
     * This reference is the only path unbind has to the container, because the dialog keeps no
     * field for it.
     */
    private View dialogContainerView;
    
    @UiThread
    public FirstShowAccountDialog_ViewBinding(FirstShowAccountDialog target) {
        // The decor view is searched, so this form works only after the dialog's content view has
        // been set.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public FirstShowAccountDialog_ViewBinding(final FirstShowAccountDialog target, View source) {
        this.target = target;
        
        target.integralRuleTV = Utils.findRequiredViewAsType(source, R.id.integralRuleTV,"field 'integralRuleTV'", TextView.class);
        // The error message names only the method, because this view is bound for its click and
        // not stored on the dialog.
        View view = Utils.findRequiredView(source, R.id.dialogContainerLL,"method 'dismiss'");
        dialogContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // dismiss calls back into unbind through the dialog's unbinder, so the listener
                // removes itself during this click.
                target.dismiss();
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        FirstShowAccountDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled first, so a second unbind hits the IllegalStateException above.
        this.target = null;
        
        target.integralRuleTV = null;
        
        dialogContainerView.setOnClickListener(null);
        dialogContainerView = null;
    }
}
