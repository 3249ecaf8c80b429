/*
 * Binds the add-picture popup of PickerWrapperActivity. It finds the background, take-photo, album
 * and cancel views under a root view and routes their clicks to the activity's handlers through
 * debouncing listeners. Each clicked view is kept in a field, so that unbind can detach its
 * listener. unbind also clears backGround and the target, and can run only once.
 */
package com.ralvonia.sdk.imagepicker.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.sdk.imagepicker.R;

public class PickerWrapperActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private PickerWrapperActivity target;

    /**
     * These fields hold the background, take-photo, album and cancel views, in the order they are
     * bound below.
     */
    private View view1371;
    private View view1426;
    private View view1396;
    private View view1241;

    @UiThread
    public PickerWrapperActivity_ViewBinding(PickerWrapperActivity target) {
        // With no root given, the lookup searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickerWrapperActivity_ViewBinding(final PickerWrapperActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the message names the field and the method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.rlBackGround, "field 'backGround' and method 'onCancelClicked'");
        // castView also checks that the found view really is a RelativeLayout before it is
        // assigned.
        target.backGround = Utils.castView(view, R.id.rlBackGround, "field 'backGround'", RelativeLayout.class);
        view1371 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photos, "method 'onTakePhotosClicked'");
        view1426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakePhotosClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_photos_from_albums, "method 'onSelectPhotosFromAlbumsClicked'");
        view1396 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectPhotosFromAlbumsClicked();
            }
        });
        // Both the cancel button and the background call the same onCancelClicked handler.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
        view1241 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PickerWrapperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backGround = null;

        // Listeners are removed so that the views stop referring back to the activity through the
        // anonymous listeners.
        view1371.setOnClickListener(null);
        view1371 = null;
        view1426.setOnClickListener(null);
        view1426 = null;
        view1396.setOnClickListener(null);
        view1396 = null;
        view1241.setOnClickListener(null);
        view1241 = null;
    }
}
