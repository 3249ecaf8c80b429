/*
 * A full-screen, transparent popup that offers preview and save actions for an image. Each action
 * notifies the optional listener and then closes the popup, while a tap on the background or on
 * cancel just closes it.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

public class LongClickImagePopupWindow extends PopupWindow {

    public interface ImageActionListener {
        void onPreView();

        void onSave();
    }

    private ImageActionListener listener;

    public LongClickImagePopupWindow(Context context, ImageActionListener listener) {
        super(context);
        // The window fills the screen, so a tap outside the visible panel lands on the layout's
        // background view and closes the popup.
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View popView = LayoutInflater.from(context).inflate(R.layout.window_webview_image_pop, null);
        // Binds against the inflated layout rather than the window, so the generated binding looks
        // up the ids inside popView.
        ButterKnife.bind(this, popView);
        setContentView(popView);
        setFocusable(true);

        this.listener = listener;

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showAt(View parentView) {
        // The window fills the screen, so LEFT with zero offsets only anchors it at the parent
        // window's origin.
        showAtLocation(parentView, Gravity.LEFT, 0, 0);
    }

    @OnClick(R.id.preView)
    public void preView() {
        // A null listener is skipped, and the popup still closes.
        if (null != listener) {
            listener.onPreView();
        }
        dismiss();
    }

    @OnClick(R.id.save)
    public void save() {
        if (null != listener) {
            listener.onSave();
        }
        dismiss();
    }

    /**
     * Bound to the background and cancel views, so those taps close the popup without calling the
     * listener.
     */
    @Override
    @OnClick({R.id.rlBackGround, R.id.cancel})
    public void dismiss() {
        super.dismiss();
    }
}
