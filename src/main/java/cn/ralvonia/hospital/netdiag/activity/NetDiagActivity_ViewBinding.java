/*
 * Binds NetDiagActivity's three text views by id, wires the retry and back views to its click
 * handlers, and undoes all of it in unbind. The two-argument constructor does the work; the
 * one-argument form searches from the activity window's decor view.
 */
package cn.ralvonia.hospital.netdiag.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class NetDiagActivity_ViewBinding implements Unbinder {

    private NetDiagActivity target;

    private View nextView;

    private View backView;

    @UiThread
    public NetDiagActivity_ViewBinding(NetDiagActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetDiagActivity_ViewBinding(final NetDiagActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field if the id is
        // missing from the layout or the view has another type.
        target.descTv = Utils.findRequiredViewAsType(
                source,
                R.id.descTv,
                "field 'descTv'",
                TextView.class);
        target.titleTV = Utils.findRequiredViewAsType(
                source,
                R.id.titleTV,
                "field 'titleTV'",
                TextView.class);
        View view;
        // One lookup serves both the nextTV field and its click listener, and that view is kept in
        // nextView so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.nextTV, "field 'nextTV' and method 'onNextViewClicked'");
        target.nextTV = Utils.castView(
                view,
                R.id.nextTV,
                "field 'nextTV'",
                TextView.class);
        nextView = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap reaches onNextViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onBackViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetDiagActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one nulls target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.descTv = null;
        target.titleTV = null;
        target.nextTV = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
