/*
 * Bottom sheet dialog with two choices, push or don't push; each subclass decides what happens by
 * implementing the two abstract callbacks. onCreate inflates the layout, stretches the window to
 * full width at the bottom of the screen, then binds the two option views through ButterKnife,
 * which routes their taps into onClick. Each tap runs the subclass callback first and then
 * dismisses, so the callback runs while the dialog is still showing.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

/**
 * 二维码设置dialog
 */

public abstract class QrSettingDialog extends Dialog {
    private Context context;

    public QrSettingDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        LogUtils.i("构造方法");
        this.context = context;
    }

    /**
     * An id matching neither case falls through the switch without dismissing; every tap, matched
     * or not, is then reported to the analytics helper.
     */
    @OnClick({R.id.pushTV, R.id.noPushTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pushTV://推送
                onPushClicked();
                dismiss();
                break;
            case R.id.noPushTV://不推送
                onNoPushClicked();
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_qr);
        setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Binding has to follow setContentView, because the binding looks the option views up in
        // the window's view tree and throws if either one is missing.
        ButterKnife.bind(this);

    }

    /**
     * Called just before dismiss when the push option is tapped.
     */
    public abstract void onPushClicked();

    public abstract void onNoPushClicked();
}
