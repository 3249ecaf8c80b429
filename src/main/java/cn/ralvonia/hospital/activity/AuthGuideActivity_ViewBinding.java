/*
 * Connects AuthGuideActivity's four TextView fields and its onClick handler to views found under a
 * root view, and undoes this in unbind. The one-argument constructor uses the activity window's
 * decor view as the root, so it must run after the content view has been set. The back view and
 * the start button both forward clicks to target.onClick through debouncing listeners. The binding
 * keeps references to them so unbind can detach the listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthGuideActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private AuthGuideActivity target;

    /**
     * These views are bound only for clicks and have no field on the target, so the binding keeps
     * them itself to remove their listeners later.
     */
    private View backRLView;
    private View startAuthBTView;

    @UiThread
    public AuthGuideActivity_ViewBinding(AuthGuideActivity target) {
        // The whole window hierarchy is searched, so ids from the x5 and live modules' layouts are
        // found as long as they are part of the inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthGuideActivity_ViewBinding(final AuthGuideActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
        // layout change fails right away at bind time.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
                TextView.class);
        target.medicalTreatmentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalTreatmentTV,
                "field 'medicalTreatmentTV'", TextView.class);
        target.hospitalManageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.hospitalManageTV,
                "field 'hospitalManageTV'", TextView.class);
        target.practiceManageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.practiceManageTV,
                "field 'practiceManageTV'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRLView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap does not start AuthSelectActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.startAuthBT, "method 'onClick'");
        startAuthBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthGuideActivity target = this.target;
        // A second unbind call throws rather than failing silently on the cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.medicalTreatmentTV = null;
        target.hospitalManageTV = null;
        target.practiceManageTV = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, and clearing
        // the fields releases the views.
        backRLView.setOnClickListener(null);
        backRLView = null;
        startAuthBTView.setOnClickListener(null);
        startAuthBTView = null;
    }
}
