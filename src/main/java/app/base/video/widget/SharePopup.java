/*
 * Shows a focusable, full-width popup, inflated from the share layout and pinned to the bottom of
 * a given parent view. Taps on the two share targets and on cancel go to whichever listener is set
 * when the tap happens. Only cancel also closes the panel; a share pick leaves it open.
 */
package app.base.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvonia.shortvideo.R;

/**
 * Bottom panel offering WeChat and WeChat moments for sharing a video. A pick or cancel reports to
 * the listener; cancel also closes the panel.
 */
public class SharePopup {
    private final PopupWindow popupWindow;
    private OnShareClickListener shareListener;

    private SharePopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.sv_popup_share, null);
        // The final true makes the window focusable, so it receives key events such as back. The
        // width fills the parent and the height follows the layout.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // With setOutsideTouchable, a tap outside the panel closes it. The transparent background
        // leaves the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The listener is read at tap time, so it may be set before or after show. With none set,
        // the share taps do nothing.
        contentView.findViewById(R.id.svShareWeChat).setOnClickListener(v -> {
            if (shareListener != null) {
                shareListener.onWeChat();
            }
        });
        contentView.findViewById(R.id.svShareWeChatCircle).setOnClickListener(v -> {
            if (shareListener != null) {
                shareListener.onWeChatCircle();
            }
        });
        contentView.findViewById(R.id.svShareCancel).setOnClickListener(v -> {
            if (shareListener != null) {
                shareListener.onCancel();
            }
            // Closes after notifying the listener, and also closes when no listener is set.
            dismiss();
        });
    }

    public static SharePopup create(Context context) {
        return new SharePopup(context);
    }

    public void setShareListener(OnShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Guarded so a second dismiss, for example after cancel, does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnShareClickListener {
        void onWeChat();

        void onWeChatCircle();

        void onCancel();
    }
}
