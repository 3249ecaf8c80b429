/*
 * Dialog for changing a dose count. It shows the current value fully selected in an EditText and
 * raises the soft keyboard when it starts. The value can be confirmed with the OK button or the
 * keyboard's Done action, and both paths apply the same check: empty text or a number of zero or
 * less shows a toast and keeps the dialog open. A value that passes hides the keyboard, dismisses
 * the dialog and calls the abstract onDoseEntered, but only if the trimmed text differs from the
 * starting string. Cancel hides the keyboard and closes the dialog through dismissDialog.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.core.common.util.AppProcessUtils;

public abstract class EditDoseNumDialog extends BaseDialog {
    
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(cn.ralvonia.hospital.R.id.content_et)
    public EditText contentET;
    
    /**
     * The starting text. It is used both to fill the field and as the baseline that decides
     * whether onDoseEntered is called.
     */
    private String currentDose;
    
    public EditDoseNumDialog(@NonNull Context context, String currentDose) {
        super(context);
        this.currentDose = currentDose;
    }
    
    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_dose_edit_amount;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // post puts showKeyboard on the view's message queue, so it runs after onStart has
        // returned instead of inside it.
        contentET.post(this::showKeyboard);
    }
    
    private void showKeyboard() {
        AppProcessUtils.showSoftInput(context, contentET);
    }
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        
        contentET.setText(currentDose);
        // Selecting the whole value means typing replaces it. For example, "3" gives a selection
        // from 0 to 1.
        contentET.setSelection(0, currentDose.length());
        
        // The clicks are wired here with lambdas rather than @OnClick, so the binding class only
        // fills the fields.
        cancelBT.setOnClickListener((view) -> onCancelClick(view));

        okBT.setOnClickListener((view) -> onOkClick(view));
    
        contentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled, and it runs the same checks as onOkClick.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    String content = contentET.getText().toString().trim();
                    // The check is on the parsed int: "0" or "-1" shows the toast and "2" passes.
                    if(TextUtils.isEmpty(content) || Integer.parseInt(content) <= 0) {
                        ToastUtils.show(context, "最少填写一剂");
                        // Returning true consumes the action, and the dialog stays open so the
                        // user can correct the value.
                        return true;
                    }
                    AppProcessUtils.hideSoftInput(context, contentET);
                    dismiss();
                    // The comparison is on strings. Retyping "3" over a current "3" calls nothing,
                    // but "03" against "3" counts as a change and is reported.
                    if(!TextUtils.equals(content, currentDose)) {
                        onDoseEntered(content);
                    }
                    return true;
                }
                // Other editor actions return false, so the EditText handles them itself.
                return false;
            }
        });
    }
    
    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        AppProcessUtils.hideSoftInput(context, contentET);
        // Cancel never calls onDoseEntered, whatever was typed.
        dismissDialog(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
    
    @SensorsDataInstrumented
    private void onOkClick(View view) {
        String doseNum = contentET.getText().toString().trim();
        if(TextUtils.isEmpty(doseNum) || Integer.parseInt(doseNum) <= 0) {
            ToastUtils.show(context, "最少填写一剂");
            // Tracking is also called on the early return, so a rejected tap is recorded once,
            // just like an accepted one.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        AppProcessUtils.hideSoftInput(context, contentET);
        // dismiss runs before onDoseEntered, so the callback runs with the dialog already closed.
        dismiss();
        if(!TextUtils.equals(doseNum, currentDose)) {
            onDoseEntered(doseNum);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    
    /**
     * Receives the trimmed text, already checked to parse as a positive int and to differ from
     * currentDose.
     */
    public abstract void onDoseEntered(String doseNum);
    
    /**
     * Public and overridable, and used for the cancel path only; the other paths call dismiss
     * directly.
     */
    public void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
    
}
