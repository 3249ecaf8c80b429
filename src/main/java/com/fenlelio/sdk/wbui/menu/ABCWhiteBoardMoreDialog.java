/*
 * Builds a bottom sheet in code with four text rows, top to bottom: save image, send image, send
 * video, cancel. Each row's click runs its listener method only when a listener is set. The
 * listener is read at click time, so it may be set before or after showing. The send-video row is
 * kept in a field so HintSendVideo can hide it. Since the rows exist only after onCreate,
 * HintSendVideo forces creation first.
 */
package com.fenlelio.sdk.wbui.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The whiteboard's "more" sheet: save the board as an image, send it as an image, send the
 * recorded video, or leave.
 */
public class ABCWhiteBoardMoreDialog extends Dialog {

    public interface onItemClickListener {
        void onSaveImage();

        void onSendImage();

        void onSendVideo();

        void onCancel();
    }

    private onItemClickListener listener;
    /**
     * Null until onCreate runs; isCreated relies on this.
     */
    private TextView sendVideoView;

    public ABCWhiteBoardMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        addItem(sheet, "保存图片", new Runnable() {
            @Override
            public void run() {
                listener.onSaveImage();
            }
        });
        addItem(sheet, "发送图片", new Runnable() {
            @Override
            public void run() {
                listener.onSendImage();
            }
        });
        sendVideoView = addItem(sheet, "发送视频", new Runnable() {
            @Override
            public void run() {
                listener.onSendVideo();
            }
        });
        addItem(sheet, "取消", new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        setContentView(sheet);
        // Bottom gravity places the sheet at the foot of the screen; its width is left to the
        // theme.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private TextView addItem(LinearLayout sheet, String text, final Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // 16 dp of padding on every side: at density 2.0 that is 32 px, and the cast truncates any
        // fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing. No row dismisses the dialog itself;
                // that is left to the listener.
                if (listener != null) {
                    action.run();
                }
            }
        });
        sheet.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /** Hides "send video", for conversations that cannot take a video. */
    public void HintSendVideo() {
        // create() runs onCreate without showing the dialog. A later show() does not build the
        // rows again, so the hidden row stays hidden.
        if (!isCreated()) {
            create();
        }
        // GONE drops the row from the layout so the rows below close the gap. No method in this
        // class shows it again.
        sendVideoView.setVisibility(View.GONE);
    }

    private boolean isCreated() {
        return sendVideoView != null;
    }
}
