/*
 * Dialog showing prescription notes, sized to the display, with its content pushed down by a top
 * margin from the caller. Taps on the commit view or the container dismiss it, and dismiss
 * releases the view bindings first, only once.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

/**
 * 显示处方注意事项的弹窗
 */
public class PrescriptionTipDialog extends Dialog {
    @BindView(R.id.contentContainerLL)
    public LinearLayout contentContainerLL;

    public Unbinder unbinder;

    /**
     * topInPx is in pixels and becomes the top margin of contentContainerLL.
     */
    public PrescriptionTipDialog(@NonNull Context context, int topInPx) {
        super(context, R.style.MyDialogTransparentBackground);

        // With no window the constructor returns before setting content, leaving
        // contentContainerLL and unbinder null.
        if (getWindow() == null) {

            return;
        }

        // The display size in pixels is used as the content's layout params so the content fills
        // the screen.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(width, height);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prescription_tip, null);
        setContentView(contentView, contentParams);
        // bind(this) searches the window's decor view, so it must follow setContentView.
        unbinder = ButterKnife.bind(this);
        setCancelable(true);

        // The cast requires the container's parent in the layout to be a FrameLayout; the margin
        // is changed on the same params object and takes effect at the next layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainerLL.getLayoutParams();
        params.topMargin = topInPx;
    }

    @Override
    @OnClick({R.id.commitTV, R.id.container})
    public void dismiss() {
        // Without this guard a second dismiss would unbind again and throw; after the first unbind
        // contentContainerLL is null.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }
}
