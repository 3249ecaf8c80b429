/*
 * A confirm dialog built on the dialog_notice layout that can hide its cancel button together with
 * a divider view.
 */
package com.jk.imlib.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.norletia.im.R;
import com.ralvonia.ui.window.ConfirmDialog;

public abstract class NoticeDialog extends ConfirmDialog {

    View lineView;

    public NoticeDialog(@NonNull Context context, String content) {
        super(context, content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The divider is looked up before delegating to the parent's setup, so it is assigned once
        // view setup has run.
        lineView = findViewById(R.id.line);
        super.initViews(savedInstanceState);
    }

    /**
     * 显示取消按钮
     */
    public void showCancelBtn(boolean show) {
        Button cancleBtn = findViewById(R.id.cancelBT);
        if (cancleBtn != null) {
            cancleBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Unlike the button, lineView is not null-checked, so showCancelBtn depends on initViews
        // having run and on the layout containing R.id.line.
        lineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
