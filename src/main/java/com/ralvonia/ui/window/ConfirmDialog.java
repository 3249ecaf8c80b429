/*
 * BaseDialog's onCreate sets the ui_dialog_confirm layout and then calls initViews, which applies
 * the texts stored at construction. Cancel dismisses the dialog. Confirm calls deleteItem and does
 * not dismiss, so closing is left to the subclass.
 */
package com.ralvonia.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.R;

/**
 * Message with a cancel and a confirm button. Cancel only closes it; confirm calls deleteItem, which
 * the caller supplies.
 */
public abstract class ConfirmDialog extends BaseDialog {

    private final String content;
    private final String cancelText;
    private final String okText;

    public ConfirmDialog(@NonNull Context context, String content) {
        // Null button texts keep the texts the layout already has.
        this(context, content, null, null);
    }

    public ConfirmDialog(@NonNull Context context, String content, String cancelText, String okText) {
        super(context);
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    /** Called when the confirm button is pressed; the dialog is passed so the caller can close it. */
    public abstract void deleteItem(Dialog dialog);

    @Override
    protected int getLayoutId() {
        return R.layout.ui_dialog_confirm;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView contentTV = findViewById(R.id.contentTV);
        // Each view is null-checked, so a layout without one of these ids just skips that part.
        if (contentTV != null) {
            contentTV.setText(content);
        }
        TextView cancelBT = findViewById(R.id.cancelBT);
        if (cancelBT != null) {
            // A null or empty text keeps the layout's own button text.
            if (!TextUtils.isEmpty(cancelText)) {
                cancelBT.setText(cancelText);
            }
            cancelBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        TextView okBT = findViewById(R.id.okBT);
        if (okBT != null) {
            if (!TextUtils.isEmpty(okText)) {
                okBT.setText(okText);
            }
            okBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open here; deleteItem gets it so it can close it.
                    deleteItem(ConfirmDialog.this);
                }
            });
        }
    }
}
