/*
 * Centered dialog that shows a title and body text passed to its constructor and closes on its ok
 * image or the back key. onCreate sets the layout, makes the window full width and centered, binds
 * the views, then writes in the text. The unbinder returned by ButterKnife.bind is not kept, so
 * the bound fields stay set after the dialog closes.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public class TemplateDialog extends Dialog {

    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.contentTV)
    public TextView contentTV;
    /**
     * Held until onCreate, when the text views exist.
     */
    private String title;
    private String content;

    public TemplateDialog(@NonNull Context context, String title, String content) {
        super(context, cn.ralvonia.hospital.R.style.MyDialog);
        this.title = title;
        this.content = content;
    }

    @Override
    public void onBackPressed() {
        // dismiss runs before the base back handling, which also closes a cancelable dialog.
        dismiss();
        super.onBackPressed();
    }

    /**
     * The ok image only closes the dialog; no result is passed back.
     */
    @OnClick(cn.ralvonia.hospital.R.id.okIV)
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.ralvonia.hospital.R.layout.dialog_template);

        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height and CENTER gravity keep the window in the middle of the
        // screen.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Must follow setContentView and come before the setText calls, which read the bound
        // fields.
        ButterKnife.bind(this);

        titleTV.setText(title);
        contentTV.setText(content);
    }
}
