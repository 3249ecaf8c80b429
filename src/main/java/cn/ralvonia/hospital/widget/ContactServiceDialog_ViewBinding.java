/*
 * Binds ContactServiceDialog's two buttons, phone text, title and hours text under a root view.
 * Cancel, OK and the phone text each get a debouncing listener that calls the dialog's onClick,
 * which tells them apart by view id. The binding holds all three clickable views so unbind can
 * detach them after it clears the dialog's fields.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class ContactServiceDialog_ViewBinding implements Unbinder {

    private ContactServiceDialog target;
    private View cancelView;
    private View okView;
    private View phoneView;

    @UiThread
    public ContactServiceDialog_ViewBinding(ContactServiceDialog target) {
        // Uses the decor view of the dialog's window as the search root.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public ContactServiceDialog_ViewBinding(final ContactServiceDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
        target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
        target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
        this.okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // The phone text's id comes from the hospital resource class, while the other views use
        // the other R class; the inflated layout must contain both, or the lookup fails.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.contactPhoneTV, "field 'contactPhoneTV' and method 'onClick'");
        target.contactPhoneTV = Utils.castView(view, cn.ralvonia.hospital.R.id.contactPhoneTV, "field 'contactPhoneTV'",
                                            TextView.class);
        this.phoneView = view;
        // A tap on the number is routed just like a button tap, to the dialog's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.contactTimeTV = Utils.findRequiredViewAsType(source, R.id.contactTimeTV, "field 'contactTimeTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactServiceDialog target = this.target;
        // Fails fast on a repeat call. The target is cleared before anything else, so a second
        // call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancelBT = null;
        target.okBT = null;
        target.contactPhoneTV = null;
        target.titleTV = null;
        target.contactTimeTV = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
        // phoneView is stored only so that its listener can be removed here.
        phoneView.setOnClickListener(null);
        phoneView = null;
    }
}
