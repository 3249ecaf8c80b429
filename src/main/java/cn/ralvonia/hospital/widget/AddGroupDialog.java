/*
 * Asks for a group name and passes the trimmed text to the subclass through onConfirm, while
 * cancel just dismisses.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public abstract class AddGroupDialog extends BaseDialog {
    private Context dialogContext;

    @BindView(R.id.inputGroupNameET)
    public EditText inputGroupNameET;

    public AddGroupDialog(@NonNull Context context) {
        super(context);
        this.dialogContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_group;
    }

    @OnClick({com.ralvonia.x5.R.id.okBT, com.ralvonia.x5.R.id.cancelBT})
    @SensorsDataInstrumented
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == com.ralvonia.x5.R.id.cancelBT) {
            onCancel();
        } else if (viewId == com.ralvonia.x5.R.id.okBT) {
            String name = inputGroupNameET.getText().toString().trim();
            // A blank or whitespace-only name leaves the dialog open and skips onConfirm, though
            // the tap is still tracked.
            if (TextUtils.isEmpty(name)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // onConfirm gets the dialog itself and nothing here dismisses it, so the subclass
            // closes it after using the name.
            onConfirm(this, name);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // BaseDialog.onCreate makes the dialog non-cancelable before calling initViews, so this
        // turns back-key cancelling on again.
        setCancelable(true);
    }

    public void onCancel() {
        dismiss();
    }

    public abstract void onConfirm(Dialog dialog, String groupName);
}
