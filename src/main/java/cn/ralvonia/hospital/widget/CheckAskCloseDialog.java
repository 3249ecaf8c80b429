/*
 * Full-screen dialog that offers to close or cancel a consultation and reports the choice to a
 * CloseListener. onCreate inflates and binds the views; dismiss unbinds them and onStart rebinds
 * when the dialog is shown again. Methods that touch views therefore check rlCancel for null
 * first. The cancel row asks again through a nested ConfirmDialog before calling onCancel, while
 * the close row calls onClose straight away. The back key never closes the dialog: the key
 * listener only notifies an optional BackListener, and onBackPressed is empty.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CheckAskCloseDialog
        extends Dialog {

    public Context context;

    @BindView(R.id.rl_cancel)
    public RelativeLayout rlCancel;
    @BindView(R.id.rl_close)
    public RelativeLayout rlClose;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.tv_close_desc)
    public TextView tvCloseDesc;

    /**
     * Set in onCreate and again in onStart after a dismiss. dismiss() unbinds through it and
     * clears it, so a dismiss without a live binding does nothing.
     */
    private Unbinder unbinder;
    private CloseListener closeListener;
    private BackListener backListener;

    /**
     * onClose fires from the close row at once; onCancel fires only after the nested confirmation
     * is accepted.
     */
    public interface CloseListener {
        void onClose();

        void onCancel();

    }

    /**
     * Told about a back press; the dialog stays open, so closing it is up to the listener.
     */
    public interface BackListener {
        void onBack();
    }

    public CheckAskCloseDialog(@NonNull Context context, CloseListener closeListener) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        this.closeListener = closeListener;
    }

    public BackListener getBackListener() {
        return backListener;
    }

    /**
     * 不能直接关闭问诊
     */
    public void updateCloseButtons(boolean disableCancel) {
        if (rlCancel == null) {
            return;
        }
        rlCancel.setVisibility(disableCancel ? View.GONE : View.VISIBLE);
        int res = disableCancel ? R.drawable.shape_white_15_dialog : R.drawable.shape_white_15_dialog_top;
        rlClose.setBackgroundResource(res);
    }

    /**
     * Toggles the rows the same way as updateCloseButtons, keyed on direct, and also relabels the
     * close row to end a follow-up visit. A call while the views are unbound is ignored.
     */
    public void showEndVisit(boolean direct) {
        if (rlCancel == null) {
            return;
        }
        rlCancel.setVisibility(direct ? View.GONE : View.VISIBLE);
        int res = direct ? R.drawable.shape_white_15_dialog : R.drawable.shape_white_15_dialog_top;
        rlClose.setBackgroundResource(res);
        tvClose.setText("结束回访");
        tvCloseDesc.setText("已解决问题，并结束回访");
    }

    @Override
    public void dismiss() {
        // Unbinding nulls the view fields and the click listeners; the null check stops a repeated
        // dismiss from calling unbind twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This rebinds only after a dismiss has cleared the binding; on first display onCreate has
        // already bound the views, so it is skipped.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    public void setBackKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of zero ignores auto-repeats of a held back key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (getBackListener() != null) {
                        getBackListener().onBack();
                    }
                }
                // Returning false passes the event on to default handling, which ends in the empty
                // onBackPressed.
                return false;
            }
        });
    }

    /**
     * Left empty, so the back key never cancels the dialog even though onCreate calls
     * setCancelable(true).
     */
    @Override
    public void onBackPressed() {

    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @OnClick({ com.ralvonia.x5.R.id.cancelBT, R.id.rl_cancel, R.id.rl_close, R.id.top_view})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralvonia.x5.R.id.cancelBT:
                dismiss();
                break;
            // top_view is the area above the rows, and tapping it closes the dialog like cancelBT
            // does.
            case R.id.top_view:
                dismiss();
                break;
            case R.id.rl_cancel:
                // On accept, the nested dialog's onOk dismisses itself, notifies onCancel, then
                // dismisses this dialog.
                new ConfirmDialog(context, context.getResources().getString(R.string.close_ask_retreat), "取消", "确认") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                        if (CheckAskCloseDialog.this.closeListener != null) {
                            CheckAskCloseDialog.this.closeListener.onCancel();
                        }
                        CheckAskCloseDialog.this.dismiss();
                    }
                }.show();
                break;
            case R.id.rl_close:
                // Close needs no second confirmation: the listener is told and the dialog is
                // dismissed right away.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_ask_close);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT in both directions fills the screen, leaving no outside area to tap;
        // top_view takes that role.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // No sheet of its own: the dimmed chat shows through top_view above the rows, which draw their own ground.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Binding must follow setContentView, since the views are looked up in the window's
        // content.
        unbinder = ButterKnife.bind(this);
        setBackKeyListener();
    }

}
