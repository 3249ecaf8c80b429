/*
 * Finds the title, password and submit views of a ResetPwdActivity in a view tree and stores them
 * in its fields. It also sends taps on the back row to the activity's onClick through a debouncing
 * listener. unbind undoes both and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {

    private ResetPwdActivity target;

    private View backView;

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.pwdET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.pwdET, "field 'pwdET'", EditText.class);
        target.submitTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.submitTV, "field 'submitTV'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        // Kept only so unbind can detach the listener, since the back row has no field on the
        // activity.
        backView = view;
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
        ResetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind call hits the exception above
        // instead of running twice.
        this.target = null;

        target.titleTV = null;
        target.pwdET = null;
        target.submitTV = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
