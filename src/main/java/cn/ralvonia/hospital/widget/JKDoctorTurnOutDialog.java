/*
 * Bottom, non-touch-modal panel that asks a doctor whether to transfer a consultation out or to
 * treat it, with subclasses supplying both button actions. It reports its window height through
 * onContentHeightChanged on every focus change and reports 0 when dismissed, so a host can make
 * room for it. The constructor's type decides whether a refund tip shows (only for 1), and
 * showSmiTip adds a highlighted line. Back presses are forwarded to an optional OnBackKeyListener
 * without being consumed.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

/**
 * 转出Dialog
 */
public abstract class JKDoctorTurnOutDialog extends com.ralvonia.ui.window.BaseDialog {
    /**
     * Only compared with 1, to decide whether the refund tip is shown.
     */
    private int type;
    private final boolean showSmiTip;
    private TextView contentTV;
    private TextView tipsTV;
    private OnBackKeyListener listener;

    public JKDoctorTurnOutDialog(@NonNull Context context, int type, boolean showSmiTip) {
        super(context, R.style.JKIMUIDialog);
        this.type = type;
        this.showSmiTip = showSmiTip;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, so
        // the content behind stays usable while the panel is up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setGravity(Gravity.BOTTOM);

        findViewById(R.id.turnOutBT).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onTurnOutClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.treatmentBT).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onTreatmentClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (showSmiTip) {
            TextView smiTipTV = findViewById(R.id.smiTipTV);
            smiTipTV.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the font tag, so the quoted words are shown in a different
            // color.
            smiTipTV.setText(Html.fromHtml("当前患者是<font color=\"#FF6806\">医保问诊</font>患者"));
        }
        contentTV = findViewById(R.id.tvContent);
        tipsTV = findViewById(R.id.tvTips);
        contentTV.setText("请仔细查看提问，若超出您的科室范围，请点击转出");
        if (type == 1) {
            tipsTV.setVisibility(View.VISIBLE);
            tipsTV.setText("（温馨提示：转出后问诊费将原路退回给患者）");
        } else {
            tipsTV.setVisibility(View.GONE);
        }
        bindKeyListener();
    }

    @Override
    public void dismiss() {
        // Height 0 tells the host the panel no longer takes space; it is reported after super so
        // it follows the actual dismissal.
        super.dismiss();
        onContentHeightChanged(0);
    }

    public OnBackKeyListener getListener() {
        return listener;
    }

    public void bindKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first down event of a back press notifies, so the up event and
                // long-press repeats are ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getRepeatCount() == 0) {
                    if (getListener() != null) {
                        getListener().onBackKey();
                    }
                }
                // Returning false leaves the key unconsumed, so the dialog still does its usual
                // back handling after the listener runs.
                return false;
            }
        });
    }

    public void setListener(OnBackKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_turn_out;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus; getHeight returns 0 if the decor view has not
        // been laid out yet.
        onContentHeightChanged(getWindow().getDecorView().getHeight());
    }

    public abstract void onContentHeightChanged(int decorViewHeight);

    public abstract void onTurnOutClick();

    public abstract void onTreatmentClick();

    public interface OnBackKeyListener {
        void onBackKey();
    }
}
