/*
 * Acts as a ConfirmDialog whose title text is left-aligned; every constructor just passes its
 * arguments to the parent.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;

/**
 * 文本左显示确定弹框
 */
public abstract class ConfirmTextLeftDialog extends ConfirmDialog {
    public ConfirmTextLeftDialog(@NonNull Context context, String title) {
        super(context, title);
    }

    public ConfirmTextLeftDialog(@NonNull Context context, String title, String cancelText, String okText) {
        super(context, title, cancelText, okText);
    }

    public ConfirmTextLeftDialog(@NonNull Context context, String title, String cancelText, String okText, boolean
            cancelable) {
        super(context, title, cancelText, okText, cancelable);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The parent sets the title text first, and the left alignment is applied after it. The
        // alignment is skipped while titleTV has not been bound and is still null.
        super.initViews(savedInstanceState);
        if (titleTV != null) {
            titleTV.setGravity(Gravity.LEFT);
        }
    }
}
