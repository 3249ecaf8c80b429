/*
 * Shows a full-width sheet pinned to the bottom of the window and turns each of its three buttons
 * into a numeric code for the listener set with setOnTakePhotoResultListener. While a listener is
 * set, the dialog never dismisses itself, so the listener decides when it closes.
 */
package com.fenlelio.sdk.wbui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.norletia.livemeeting.sdk.wbui.R;

/**
 * Bottom sheet asking where a whiteboard photo comes from: camera (1), gallery (2) or cancel (3).
 */
public class PhotoDialog extends Dialog {

    public interface OnTakePhotoListener {
        void onTakeResult(int type);
    }

    private OnTakePhotoListener listener;

    public PhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnTakePhotoResultListener(OnTakePhotoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_photo_dialog);
        Window window = getWindow();
        // getWindow can return null, and then the gravity and layout are left unchanged.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.wb_photo_camera).setOnClickListener(v -> deliver(1));
        findViewById(R.id.wb_photo_gallery).setOnClickListener(v -> deliver(2));
        findViewById(R.id.wb_photo_cancel).setOnClickListener(v -> deliver(3));
    }

    /**
     * With no listener set, only cancel does anything and it dismisses the dialog. Camera and
     * gallery clicks are ignored.
     */
    private void deliver(int type) {
        if (listener != null) {
            listener.onTakeResult(type);
        } else if (type == 3) {
            dismiss();
        }
    }
}
