/*
 * Butter Knife binding for DrugObtainedDialog. It fills the dialog's RecyclerView field and wires
 * the knowTV view to the dialog's know method. knowTV has no field on the dialog, so its view is
 * kept here only so unbind can detach the listener. unbind clears the field and listener and
 * throws if it is called a second time.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DrugObtainedDialog_ViewBinding implements Unbinder {
    private DrugObtainedDialog target;
    
    /**
     * knowTV is bound for its click only, so this reference is the only thing that lets unbind
     * remove the listener.
     */
    private View knowTVView;
    
    @UiThread
    public DrugObtainedDialog_ViewBinding(DrugObtainedDialog target) {
        // The one-argument form searches the window's decor view, so the dialog's content view has
        // to be set first.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public DrugObtainedDialog_ViewBinding(final DrugObtainedDialog target, View source) {
        this.target = target;
        
        target.drugListRV = Utils.findRequiredViewAsType(source, R.id.drugListRV,"field 'drugListRV'", RecyclerView.class);
        // The error text names only the method, because no field takes this view.
        View view = Utils.findRequiredView(source, R.id.knowTV,"method 'know'");
        knowTVView = view;
        // The debouncing listener filters quick repeated taps, so know, and with it dismiss, is
        // not called twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.know();
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        DrugObtainedDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest, so a later unbind sees null and throws "Bindings already
        // cleared.".
        this.target = null;
        
        target.drugListRV = null;
        
        knowTVView.setOnClickListener(null);
        knowTVView = null;
    }
}
