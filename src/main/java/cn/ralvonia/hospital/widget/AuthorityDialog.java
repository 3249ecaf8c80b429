/*
 * Shows a cancelable dialog with a title, a message and two buttons whose labels can be
 * overridden, and reports either tap to the subclass after closing. Texts given to a constructor
 * are applied to the bound views in initViews.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public abstract class AuthorityDialog extends BaseDialog {
    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.contentTV)
    public TextView contentTV;

    @BindView(R.id.cancelBT)
    public Button cancelBT;

    @BindView(R.id.okBT)
    public Button okBT;

    private Context dialogContext;

    private String title;

    private String content;

    /**
     * Null unless the five-argument constructor is used; the layout's own labels are shown while
     * these stay empty.
     */
    private String okText, cancelText;

    public AuthorityDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.dialogContext = context;
        this.title = title;
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_authority;
    }

    @OnClick({R.id.okBT, R.id.cancelBT})
    @SensorsDataInstrumented
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.cancelBT) {
            // dismiss runs first, and BaseDialog's dismiss unbinds, so the bound views are null by
            // the time onCancelClick or onOkClick runs.
            dismiss();
            onCancelClick(this);
        } else if (viewId == R.id.okBT) {
            dismiss();
            onOkClick(this);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        ButterKnife.bind(this);

        // A null title or content clears the text view, unlike the button labels, which keep the
        // layout text when empty.
        titleTV.setText(title);
        contentTV.setText(content);

        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }

        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }

    public abstract void onOkClick(Dialog dialog);

    public abstract void onCancelClick(Dialog dialog);

    /**
     * The cancel label comes before the OK label in this parameter list.
     */
    public AuthorityDialog(@NonNull Context context, String title, String content, String cancel, String ok) {
        super(context);
        this.dialogContext = context;
        this.title = title;
        this.content = content;
        cancelText = cancel;
        okText = ok;
    }
}
