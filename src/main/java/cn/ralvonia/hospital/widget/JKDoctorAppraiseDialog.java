/*
 * Shows a bottom dialog with the rating and comment of one appraisal, identified by the id given
 * at construction. show() does not open the window; it requests the appraisal detail and opens the
 * dialog only after a successful PatientEvaluate response, then fills the rating bar and text.
 * Subclasses implement onSizeChange, which receives the window height on focus changes and 0 on
 * dismiss.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientEvaluate;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.ui.window.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class JKDoctorAppraiseDialog extends BaseDialog {

    private String appraiseId;
    private RatingBar ratingBar;
    private TextView appraiseTextView;
    private View appraiseLayout;

    public JKDoctorAppraiseDialog(@NonNull Context context, String appraiseId) {
        super(context, R.style.JKIMUIDialog);
        this.appraiseId = appraiseId;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it,
        // so the screen underneath stays usable while the dialog is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setGravity(Gravity.BOTTOM);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        appraiseTextView = (TextView) findViewById(R.id.appraiseTV);
        appraiseLayout = findViewById(R.id.appraiseRL);
        // The comment block stays hidden until showAppraise receives non-empty text.
        appraiseLayout.setVisibility(View.GONE);
        ratingBar.setMax(5);

        findViewById(R.id.closeIV).setOnClickListener(v -> onCloseClick(v));
        setOnBack();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_doctor_appraise;
    }

    /**
     * The score goes straight to the bar, e.g. a score of 4 gives a rating of 4 on a bar whose max
     * is 5; null or empty content leaves the comment block hidden.
     */
    private void showAppraise(int scoreNumber, String content) {
        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setRating(scoreNumber);
        appraiseTextView.setText(content);
        if (!TextUtils.isEmpty(content)) {
            appraiseLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadAppraise() {
        Api.appraiseDetail(appraiseId, new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object data, Action action) {
                // On failure the dialog never opens; the user only sees a toast with the error
                // result.
                ToastUtil.showShort(context, exception.getResult().toString());
            }

            @Override
            public void onSuccess(Object data, Object result, Action action) {
                // A response that arrives after the host activity is finishing or destroyed is
                // dropped, so no window opens on it.
                if (context instanceof Activity
                        && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    return;
                }
                if (data instanceof PatientEvaluate) {
                    // The base show() is called here because this class's own show() only starts
                    // the request; calling it instead would request again rather than open the
                    // window.
                    JKDoctorAppraiseDialog.super.show();
                    PatientEvaluate patientEvaluate = (PatientEvaluate) data;
                    showAppraise(Integer.parseInt(patientEvaluate.getStarNum()), patientEvaluate.getContent());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The decor view's current height goes to onSizeChange so the host can adjust to the
        // dialog; dismiss() reports 0 for the same purpose.
        int height = getWindow().getDecorView().getHeight();
        onSizeChange(height);
    }

    public abstract void onSizeChange(int height);

    public abstract void showLoading(boolean isLoading);

    // 先加载评价详情，成功后才真正显示弹框
    @Override
    public void show() {
        loadAppraise();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onSizeChange(0);
    }

    public void setOnBack() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back key event, not its repeats, notifies the listener; returning
                // false lets the dialog's normal back handling continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (getOnDialogBackListener() != null) {
                        getOnDialogBackListener().onBack();
                    }
                }
                return false;
            }
        });
    }

    public OnDialogBackListener getOnDialogBackListener() {
        return onDialogBackListener;
    }

    public void setOnDialogBackListener(OnDialogBackListener onDialogBackListener) {
        this.onDialogBackListener = onDialogBackListener;
    }

    private OnDialogBackListener onDialogBackListener;

    public interface OnDialogBackListener {
        void onBack();
    }

}
