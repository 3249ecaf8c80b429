/*
 * Butter Knife binding for EditDoseNumDialog. It fills the dialog's EditText and both buttons from
 * the source view. No click listeners are set here, because the dialog wires its own in initViews,
 * so unbind only nulls the three fields and throws if it is called twice.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class EditDoseNumDialog_ViewBinding implements Unbinder {
    private EditDoseNumDialog target;
    
    @UiThread
    public EditDoseNumDialog_ViewBinding(EditDoseNumDialog target) {
        // The decor view is searched, so the dialog's content has to be set before this runs.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public EditDoseNumDialog_ViewBinding(EditDoseNumDialog target, View source) {
        this.target = target;
        
        // content_et comes from cn.ralvonia.hospital.R, while both buttons come from
        // com.ralvonia.x5.R.
        target.contentET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.content_et,"field 'contentET'", EditText.class);
        // findRequiredViewAsType throws if the id is missing or the view is not a Button, naming
        // the field in the message.
        target.cancelBT = Utils.findRequiredViewAsType(source, R.id.cancelBT,"field 'cancelBT'", Button.class);
        target.okBT = Utils.findRequiredViewAsType(source, R.id.okBT,"field 'okBT'", Button.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        EditDoseNumDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated unbind fails with the IllegalStateException above.
        this.target = null;
        
        target.contentET = null;
        target.cancelBT = null;
        target.okBT = null;
    }
}
