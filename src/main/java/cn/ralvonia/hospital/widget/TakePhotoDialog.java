/*
 * Bottom-sheet dialog that offers taking a photo, picking one, or cancelling. onCreate sets the
 * layout, stretches the window to full width at the bottom of the screen, and binds the click
 * handler, keeping the unbinder. A press reports the choice and the caller's mode to the listener,
 * then dismiss releases the binding before closing.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public class TakePhotoDialog extends Dialog {

    public Context context;

    /**
     * Passed back to the listener unchanged, so the caller can tell which request the choice
     * belongs to.
     */
    private int mode;

    /**
     * May be null; the dialog still closes on every choice.
     */
    private OnPhotoChosenListener listener;

    /**
     * Null before onCreate and after the first dismiss.
     */
    private Unbinder unbinder;

    public TakePhotoDialog(@NonNull Context context, int mode, OnPhotoChosenListener listener) {
        // The style is applied to the dialog window when it is built.
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Safe to call before onCreate or more than once. The unbinder is set in onCreate and is
     * released only once, since unbinding twice throws IllegalStateException.
     */
    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }

    // The back key is ignored
    @Override
    public void onBackPressed() {
    }

    @OnClick({R.id.takePhotoBT, R.id.selectPhotoBT, com.ralvonia.x5.R.id.cancelBT})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The listener is called before dismiss, so it receives a dialog that is still showing.
        if (id == com.ralvonia.x5.R.id.cancelBT) {
            dismiss();
        } else if (id == R.id.selectPhotoBT) {
            if (listener != null) {
                // false means pick from the gallery and true means take a new photo, as the
                // interface comment states.
                listener.onPhotoChosen(this, false, mode);
            }
            dismiss();
        } else if (id == R.id.takePhotoBT) {
            if (listener != null) {
                listener.onPhotoChosen(this, true, mode);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_takephoto);

        // Cancelling with the back key still has no effect, because onBackPressed does nothing.
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height combined with BOTTOM gravity make the window sit along the
        // bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Must come after setContentView, because the binding searches the decor view for the
        // three buttons.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Receives the dialog itself so the implementer can use it.
     */
    public interface OnPhotoChosenListener {
        /**
         * 选择是否是拍照
         *
         * @param isTakePhoto false==相册选择true==直接拍照
         */
        void onPhotoChosen(Dialog dialog, boolean isTakePhoto, int mode);
    }
}
