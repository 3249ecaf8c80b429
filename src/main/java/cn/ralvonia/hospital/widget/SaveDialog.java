/*
 * Centered, non-cancelable dialog asking whether to save, with confirm and cancel texts that
 * report back through ConfirmListener. Callers attach the listener with a chained call and may
 * replace the message with setContent. Neither button dismisses the dialog, and back presses and
 * outside taps are ignored, so closing it is left to the listener.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

/**
 * 提示是否保存的Dialog
 */
public class SaveDialog extends Dialog {

    @BindView(R.id.iv_alert)
    public ImageView ivAlert;
    @BindView(R.id.tv_sure)
    public TextView  tvSure;
    @BindView(R.id.tv_cancel)
    public TextView  tvCancel;
    @BindView(com.ralvonia.imshell.R.id.tv_content)
    public TextView  tvContent;
    private ConfirmListener listener;

    public SaveDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Does nothing before onCreate has bound tvContent, and nothing for null or empty text; in
     * both cases the text already in the view stays.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content) && tvContent != null)
            tvContent.setText(content);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public SaveDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);
        // Binding comes right after setContentView, so the fields and click handlers are ready
        // before the window is resized.
        ButterKnife.bind(this);
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @OnClick({R.id.tv_sure, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // With no listener set, a tap on either text does nothing.
        switch (view.getId()) {
            case R.id.tv_sure:
                if (listener != null)
                    listener.onConfirm();
                break;
            case R.id.tv_cancel:
                if (listener != null)
                    listener.onCancel();
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
