/*
 * Shows a help dialog that fills the screen, colours the first characters of its title text, and
 * closes from its cancel view while reporting the tap to Sensors Analytics.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

/**
 * Help dialog built on com.ralvonia.ui.window.BaseDialog with the JKIMUIDialog style, not on this
 * package's BaseDialog.
 */
public class AccountHelpDialog extends com.ralvonia.ui.window.BaseDialog {
    public AccountHelpDialog(@NonNull Context context) {
        super(context, R.style.JKIMUIDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_account_help;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Let touches outside the dialog reach the window behind it
        getWindow().setFlags(32, 32);
        // Runs after the flag change so the window is resized to fill the screen in both
        // directions; see setFullScreenCenter.
        setFullScreenCenter();
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));
        TextView tv = (TextView) findViewById(R.id.tv_title);
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf("待入账为您的患者拍下订单并支付后，签收后第3天之前的积分状态。");
        // The span runs from index 0 up to but not including 3, so only the first three characters
        // turn blue, and the exclusive ends keep text later inserted at either edge uncoloured.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_blue02)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sets width and height to MATCH_PARENT with centred gravity on the current window attributes,
     * then writes them back, since changing the returned params alone does not resize the window.
     */
    public void setFullScreenCenter() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
