/*
 * Keeps at most one ProgressDialog for the whole app in a static field, attached to the Activity
 * found by unwrapping the caller's Context. Every public show method ends in the private
 * six-argument show, which first runs dismiss and then builds, records and shows a new dialog; the
 * other show and dismiss names only forward. A positive timeout posts one shared Runnable on a
 * main-looper Handler that calls dismiss. Because dismiss always removes that Runnable before
 * closing anything, a timeout can only close the dialog it was posted for.
 */
package com.ralvonia.ui.window;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The app's one modal loading dialog. Showing it again replaces the one on screen; any of the
 * dismiss forms closes it. A timeout, when given, closes it by itself after that many milliseconds.
 */
public class ShowProgressDialog {

    /**
     * The dialog last shown here, or null after dismiss has run.
     */
    private static ProgressDialog progressDialog;
    /**
     * Bound to the main looper so the timeout Runnable runs on the UI thread, whichever thread
     * called show.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in dismiss can find and cancel whatever timeout is
     * pending.
     */
    private static final Runnable timeoutDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void show(Context context, CharSequence title, CharSequence message) {
        // The short forms default to an indeterminate spinner and no timeout; a timeout of 0 means
        // the dialog stays until dismissed.
        show(context, title, message, true, true, 0);
    }

    public static void show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        show(context, title, message, true, cancelable, 0);
    }

    public static void show(Context context, CharSequence title, CharSequence message,
                            boolean indeterminate, boolean cancelable) {
        show(context, title, message, indeterminate, cancelable, 0);
    }

    public static void show(Context context, CharSequence title, CharSequence message,
                            boolean cancelable, long timeoutMillis) {
        show(context, title, message, true, cancelable, timeoutMillis);
    }

    private static void show(Context context, CharSequence title, CharSequence message,
                             boolean indeterminate, boolean cancelable, long timeoutMillis) {
        // Closing the previous dialog here also removes its pending timeout, so an old timer
        // cannot close the dialog built below.
        dismiss();
        Activity activity = findActivity(context);
        // Nothing is shown without an Activity, for example with an application context, or when
        // the Activity is finishing. The old dialog is already gone, so such a call leaves no
        // dialog on screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        // An empty title is not set, and an empty message falls back to the title: title "Loading"
        // with message null shows "Loading" as the message.
        dialog.setMessage(TextUtils.isEmpty(message) ? title : message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // Touches outside never cancel, even when cancelable is true; then only the Back key does.
        dialog.setCanceledOnTouchOutside(false);
        progressDialog = dialog;
        dialog.show();
        // Zero or negative values post no timer.
        if (timeoutMillis > 0) {
            handler.postDelayed(timeoutDismiss, timeoutMillis);
        }
    }

    /**
     * Follows getBaseContext through ContextWrapper layers, such as a theme wrapper around an
     * Activity, until one is an Activity. A null context, or a chain that ends in a plain Context,
     * gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void showProgress(Context context, CharSequence title, CharSequence message) {
        show(context, title, message);
    }

    public static void showProgress(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        show(context, title, message, cancelable);
    }

    public static void showProgressOn(Context context, CharSequence title, CharSequence message) {
        show(context, title, message);
    }

    public static void showProgressOn(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        show(context, title, message, cancelable);
    }

    public static void showProgressOn(Context context, CharSequence title, CharSequence message,
                                      boolean cancelable, long timeoutMillis) {
        show(context, title, message, cancelable, timeoutMillis);
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message) {
        show(context, title, message);
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        show(context, title, message, cancelable);
    }

    public static void showLoading(Context context, CharSequence title, CharSequence message) {
        show(context, title, message);
    }

    public static void showMessage(Context context, CharSequence title, CharSequence message) {
        show(context, title, message);
    }

    public static void showCancelable(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        show(context, title, message, cancelable);
    }

    public static void showLoadingDialog(Context context, CharSequence title, CharSequence message,
                                         boolean indeterminate, boolean cancelable) {
        show(context, title, message, indeterminate, cancelable);
    }

    public static void showWithOptions(Context context, CharSequence title, CharSequence message,
                                       boolean indeterminate, boolean cancelable) {
        show(context, title, message, indeterminate, cancelable);
    }

    public static void showWithFlags(Context context, CharSequence title, CharSequence message,
                                     boolean indeterminate, boolean cancelable) {
        show(context, title, message, indeterminate, cancelable);
    }

    public static void showWithTimeout(Context context, CharSequence title, CharSequence message,
                                       boolean cancelable, long timeoutMillis) {
        show(context, title, message, cancelable, timeoutMillis);
    }

    public static boolean isShowing() {
        // Both checks are needed, because the field can still hold a dialog the user cancelled
        // with Back.
        return progressDialog != null && progressDialog.isShowing();
    }

    public static boolean isDialogShowing() {
        return isShowing();
    }

    public static void dismiss() {
        // Runs even when no dialog is open, so a pending timer never fires later.
        handler.removeCallbacks(timeoutDismiss);
        ProgressDialog dialog = progressDialog;
        // The field is cleared before any check, so it is null afterwards even when the close
        // below is skipped.
        progressDialog = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        Activity activity = findActivity(context);
        // The Activity is found again from the dialog's own context; when it is destroyed,
        // dismiss() is not called on the dialog.
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    public static void dismissProgress() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void dismissAll() {
        dismiss();
    }

    public static void hideProgress() {
        dismiss();
    }

    public static void hideDialog() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void showProgressOff() {
        dismiss();
    }

    public static void release() {
        dismiss();
    }
}
