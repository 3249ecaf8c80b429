// Stand-in for Android-PickerView 4.x (not served by any registry).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The frame of every picker: a panel (contentContainer) that subclasses fill, shown at the bottom
 * of the activity over a dimmed background, or in a dialog when isDialog() is true.
 * Subclasses call initViews(), setDialogOutSideCancelable(), initAnim() and initEvents() before
 * filling contentContainer.
 */
public class BasePickerView {

    private static final int DEFAULT_OUTSIDE_COLOR = 0x60000000;

    protected final Context context;
    protected PickerOptions mPickerOptions;
    /** Holds the picker's own views. */
    protected ViewGroup contentContainer;
    /** The dimmed full-screen layer the panel sits in (not used in dialog mode). */
    protected ViewGroup rootView;
    /** The view passed to show(View), handed back to the select listeners. */
    protected View clickView;

    private Dialog mDialog;
    private boolean mShowing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    private PickerOptions options() {
        if (mPickerOptions == null) {
            mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        }
        return mPickerOptions;
    }

    protected void initViews() {
        PickerOptions options = options();
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        if (isDialog()) {
            FrameLayout dialogFrame = new FrameLayout(context);
            dialogFrame.addView(contentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mDialog = options.pickerTheme != 0 ? new Dialog(context, options.pickerTheme) : new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(dialogFrame);
            mDialog.setOnDismissListener(dialog -> mShowing = false);
        } else {
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setBackgroundColor(options.outSideColor == -1 ? DEFAULT_OUTSIDE_COLOR : options.outSideColor);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** Applies PickerOptions.cancelable: whether touching outside (or back, for a dialog) dismisses. */
    protected void setDialogOutSideCancelable() {
        if (mDialog != null) {
            mDialog.setCancelable(options().cancelable);
            mDialog.setCanceledOnTouchOutside(options().cancelable);
        }
    }

    /** The panel appears without animation. */
    protected void initAnim() {
    }

    protected void initEvents() {
        if (rootView != null) {
            rootView.setOnClickListener(v -> {
                if (options().cancelable) {
                    dismiss();
                }
            });
        }
    }

    public View findViewById(int id) {
        return contentContainer == null ? null : contentContainer.findViewById(id);
    }

    public boolean isDialog() {
        return false;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (contentContainer == null) {
            initViews();
            setDialogOutSideCancelable();
            initEvents();
        }
        if (mDialog != null) {
            mDialog.show();
            mShowing = true;
            return;
        }
        ViewGroup decorView = options().decorView;
        if (decorView == null) {
            Activity activity = findActivity(context);
            if (activity == null) {
                throw new IllegalStateException("A picker that is not a dialog needs an Activity or a decorView to show in");
            }
            decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        decorView.addView(rootView);
        rootView.requestFocus();
        mShowing = true;
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return mShowing && rootView != null && rootView.getParent() != null;
    }

    /**
     * Takes the panel out of its parent at once, with no out animation, unlike the library's
     * picker, which by default plays its slide-out animation first and removes the panel only when
     * that animation ends.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        mShowing = false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
