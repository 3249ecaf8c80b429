/*
 * A loading dialog that cannot be cancelled. onCreate inflates the progress layout, shows the
 * progress view, makes the window wrap its content and centres it. setGravity can move it later,
 * and it resets width and height to WRAP_CONTENT each time. The key listener returns false, so
 * keys get default handling, where back does not cancel because cancelable is false.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class ImLoadingDialog extends Dialog {

    public Context context;
    private View loadingView;

    public ImLoadingDialog(@NonNull Context context) {
        // Defaults to the CustomProgressDialog theme.
        this(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    public ImLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_progress_dialog);
        loadingView = findViewById(R.id.loadingProgressBar);
        Window windowInstance = getWindow();
        if (null != windowInstance) {
            WindowManager.LayoutParams wlp = windowInstance.getAttributes();
            // This only changes the attributes object; centerWindow below writes the attributes
            // back through setAttributes.
            wlp.gravity = Gravity.CENTER;
        }
        setCancelable(false);
        centerWindow();
        showProgress(savedInstanceState);
        // Returning false leaves every key event to the dialog's default handling.
        setOnKeyListener((dialog, keyCode, event) -> {
            return false;
        });
    }

    private void showProgress(Bundle savedInstanceState) {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void centerWindow() {
        setGravity(Gravity.CENTER);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        // Assumes getWindow is non-null, so call it only while the dialog has a window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
