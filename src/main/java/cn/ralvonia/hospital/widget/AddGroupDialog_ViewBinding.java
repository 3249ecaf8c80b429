/*
 * Wires AddGroupDialog's name field and its two buttons, sending both button taps through
 * debouncing listeners to the dialog's onClick and undoing every link in unbind.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for AddGroupDialog. The button ids come from com.ralvonia.x5.R and the field
 * id from cn.ralvonia.hospital.R, and all of them must be found in the dialog's view or binding
 * throws.
 */
public class AddGroupDialog_ViewBinding implements Unbinder {
    private View cancelView;

    private View okView;

    private AddGroupDialog target;

    @UiThread
    public AddGroupDialog_ViewBinding(AddGroupDialog target) {
        // Searching from the decor view finds the bound views only once the content view is set,
        // as it is in BaseDialog.onCreate before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddGroupDialog_ViewBinding(AddGroupDialog target, View source) {
        this.target = target;

        target.inputGroupNameET = Utils.findRequiredViewAsType(source, R.id.inputGroupNameET, "field 'inputGroupNameET'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.cancelBT, "method 'onClick'");
        cancelView = view;
        // A debounced listener lets one tap through and drops another that comes before the first
        // is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.okBT, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AddGroupDialog target = this.target;
        // Only the first unbind succeeds; target is cleared before the fields so a repeat call
        // fails fast instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputGroupNameET = null;
        // Removing the listeners keeps the buttons from calling into the dialog after unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
