/*
 * Two-button confirm dialog that applies a title and optional button labels in initViews.
 * setDismissLocked hides cancel and its divider and turns off both back-key and outside-touch
 * cancelling, which leaves OK as the only button. setDismissLocked and initViews both touch bound
 * views, so they need binding to have run first.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;

import androidx.annotation.NonNull;

/**
 * Subclasses decide what OK does. Cancel goes through dismissDialog, which a subclass can
 * override. Ids come from com.ralvonia.x5.R, except line, which comes from cn.ralvonia.hospital.R.
 */
public abstract class IdcardIdentityFailureDialog extends BaseDialog {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(cn.ralvonia.hospital.R.id.line)
    public View line;

    private String title;
    private Context context;
    /**
     * A null or empty label keeps the text the layout defines, because TextUtils.isEmpty is true
     * for both.
     */
    private String cancelText;
    private String okText;

    public IdcardIdentityFailureDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public IdcardIdentityFailureDialog(@NonNull Context context, String title, String cancelText, String okText) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_idcard_identity_faliure;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This re-enables cancelling, so a setDismissLocked(true) made before initViews loses its
        // cancel flags while cancel stays hidden. Lock only after initViews has run.
        setCancelable(true);
        titleTV.setText(title);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }

    /**
     * 设置禁止关闭
     */
    public void setDismissLocked(boolean locked) {
        // For locked true: cancelBT and line become GONE, and cancelable and
        // cancel-on-outside-touch become false. For false, all four are restored.
        cancelBT.setVisibility(locked ? View.GONE : View.VISIBLE);
        line.setVisibility(locked ? View.GONE : View.VISIBLE);
        setCancelable(!locked);
        setCanceledOnTouchOutside(!locked);
    }

    /**
     * The base version dismisses this dialog regardless of dlg.
     */
    public void dismissDialog(Dialog dlg) {
        dismiss();
    }

    public abstract void onOkClick(Dialog dialog);

    /**
     * Both ids and the switch cases come from com.ralvonia.x5.R, so each case matches the id the
     * binding listens on.
     */
    @OnClick({R.id.cancelBT, R.id.okBT})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBT:
                dismissDialog(IdcardIdentityFailureDialog.this);
                break;
            case R.id.okBT:
                onOkClick(IdcardIdentityFailureDialog.this);
                break;
            default:
                break;
        }
    }
}
