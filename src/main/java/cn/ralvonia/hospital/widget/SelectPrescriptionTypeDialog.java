/*
 * Bottom-aligned dialog offering two prescription-type choices, with subclasses supplying
 * onCnSelected and onEnSelected. Only closeIV dismisses here, so each callback receives the dialog
 * and decides whether to close it.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public abstract class SelectPrescriptionTypeDialog extends BaseDialog {

    public SelectPrescriptionTypeDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_prescription_type;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setGravity(Gravity.BOTTOM);
        // Taps outside the window cancel the dialog as well.
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.closeIV, R.id.cnRL, R.id.enRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids are compared with if-else; any other id only reaches the analytics call below.
        int viewId = v.getId();
        if (viewId == R.id.closeIV) {
            dismiss();
        } else if (viewId == R.id.cnRL) {
            onCnSelected(this);
        } else if (viewId == R.id.enRL) {
            onEnSelected(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onEnSelected(Dialog dialog);

    public abstract void onCnSelected(Dialog dialog);

}
