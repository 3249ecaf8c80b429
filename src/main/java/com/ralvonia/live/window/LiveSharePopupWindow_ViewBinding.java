/*
 * Connects the three share-sheet views in a given root to their LiveSharePopupWindow click
 * handlers, and can undo that wiring once. Each lookup throws if the id is missing from the root.
 * Clicks pass through a listener that drops rapid repeat taps.
 */
package com.ralvonia.live.window;

import android.view.View;

import butterknife.Unbinder;

import com.ralvonia.live.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveSharePopupWindow_ViewBinding implements Unbinder {
    private LiveSharePopupWindow target;

    /**
     * These are kept only so unbind can remove the listeners set here.
     */
    private View view2118;
    private View view2487;
    private View view2489;

    @UiThread
    public LiveSharePopupWindow_ViewBinding(final LiveSharePopupWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cancelTV, "method 'onCloseClicked'");
        view2118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.shareMomentTV, "method 'onLlCircleOfFriendsClicked'");
        view2487 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlCircleOfFriendsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.shareWeChatTV, "method 'onLlWeChatClicked'");
        view2489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlWeChatClicked();
            }
        });
    }

    /**
     * A second call throws because target is already null; otherwise it detaches every listener
     * and drops the view references so the sheet and its views can be collected.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveSharePopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2118.setOnClickListener(null);
        view2118 = null;
        view2487.setOnClickListener(null);
        view2487 = null;
        view2489.setOnClickListener(null);
        view2489 = null;
    }
}
