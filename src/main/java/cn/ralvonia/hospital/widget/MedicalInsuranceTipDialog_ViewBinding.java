/*
 * Generated view binding for the tip dialog. It finds the content text view and makes the OK view
 * call dismiss through a debouncing listener. unbind clears both and throws if it is called a
 * second time.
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

public class MedicalInsuranceTipDialog_ViewBinding implements Unbinder {
    private MedicalInsuranceTipDialog target;

    private View okView;

    @UiThread
    public MedicalInsuranceTipDialog_ViewBinding(MedicalInsuranceTipDialog target) {
        // Looks up views under the dialog window's decor view, so the window must already exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalInsuranceTipDialog_ViewBinding(final MedicalInsuranceTipDialog target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field description if the content view is missing or is not a
        // TextView.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.okTV, "method 'dismiss'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicalInsuranceTipDialog target = this.target;
        // Guards against clearing twice, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
