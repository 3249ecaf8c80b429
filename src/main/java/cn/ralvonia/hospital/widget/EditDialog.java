package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.hospital.common.EmojiInputFilter;

/**
 * Single-field input dialog built directly on Dialog, so it sets its own layout and binds views in
 * onCreate. onSubmit gets only non-empty text, and the dialog stays open unless the callback
 * dismisses it.
 */
public abstract class EditDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView titleTV;
    @BindView(R.id.content_tv)
    public TextView contentTV;
    @BindView(R.id.content_et)
    public EditText contentET;
    
    private String title;
    private String hint;
    private String content;
    public EditDialog(@NonNull Context context, String title, String content, String hint) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.hint = hint;
        this.content = content;
    }
    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_add);
        setCancelable(true);
        getCurrentFocus();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Binding must follow setContentView, because the required lookups throw if the views do
        // not exist yet.
        ButterKnife.bind(this);
        
        titleTV.setText(title);
        // The hint is inserted into the please_input_st format string.
        contentET.setHint(String.format(getContext().getString(R.string.please_input_st), hint));
        contentET.setFilters(new InputFilter[]{new EmojiInputFilter()});
        contentTV.setText(content);
        // The content label is hidden when content is null or empty, leaving only the input field.
        contentTV.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
    
    /**
     * The button ids come from com.ralvonia.x5.R, unlike the other views.
     */
    @OnClick({com.ralvonia.x5.R.id.cancelBT,
              com.ralvonia.x5.R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch(view.getId()) {
            case com.ralvonia.x5.R.id.cancelBT:
                dismiss();
                break;
            case com.ralvonia.x5.R.id.okBT:
                String inputContent = contentET.getText().toString();
                // Empty input keeps the dialog open and skips onSubmit. Text is not trimmed, so
                // whitespace-only input is passed on.
                if(TextUtils.isEmpty(inputContent)) {
                    ToastUtils.show(getContext(), inputContent + "不能为空");
                } else {
                    onSubmit(this, inputContent);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public abstract void onSubmit(EditDialog dialog, String result);
    
}
