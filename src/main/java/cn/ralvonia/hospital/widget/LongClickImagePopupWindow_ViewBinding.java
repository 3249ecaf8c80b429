/*
 * Generated view binding for the image popup. It connects the preview and save views to their
 * methods and the background and cancel views to dismiss, each through a debouncing listener.
 * unbind detaches all four listeners exactly once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LongClickImagePopupWindow_ViewBinding implements Unbinder {
    private LongClickImagePopupWindow target;

    private View previewView;
    private View saveView;
    private View backgroundView;
    private View cancelView;

    @UiThread
    public LongClickImagePopupWindow_ViewBinding(final LongClickImagePopupWindow target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted method description if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.preView, "method 'preView'");
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preView();
            }
        });
        view = Utils.findRequiredView(source, R.id.save, "method 'save'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        // The background and cancel views both lead to dismiss, so either one closes the popup
        // without any listener callback.
        view = Utils.findRequiredView(source, R.id.rlBackGround, "method 'dismiss'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'dismiss'");
        cancelView = view;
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
        LongClickImagePopupWindow target = this.target;
        // Bindings may be cleared only once, and a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the listeners stops the views from calling into the popup after unbind.
        previewView.setOnClickListener(null);
        previewView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
