package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.R;

/**
 * Long-press menu of a conversation: toggle its read state (unReadTV) or remove it (deleteChatTV).
 * The toggle row shows the text given (e.g. "标记为已读"); with none it offers "标记为未读". Each tap
 * closes the dialog first. Views and clicks are bound by OperationDialog_ViewBinding.
 */
public abstract class OperationDialog extends BaseDialog {

    public TextView unReadTV;

    private final String toggleReadText;

    public OperationDialog(@NonNull Context context, String toggleReadText) {
        super(context);
        this.toggleReadText = toggleReadText;
    }

    public abstract void onToggleReadClick();

    public abstract void onRemoveClick();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_conversation_operation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        unReadTV.setText(TextUtils.isEmpty(toggleReadText) ? "标记为未读" : toggleReadText);
    }

    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.unReadTV) {
            onToggleReadClick();
        } else if (view.getId() == R.id.deleteChatTV) {
            onRemoveClick();
        }
    }
}
