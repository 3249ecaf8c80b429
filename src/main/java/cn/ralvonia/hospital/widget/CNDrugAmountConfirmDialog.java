/*
 * Abstract two-button dialog that warns a herb's dose is over its suggested maximum. Subclasses
 * supply onOk, and the default onCancel only dismisses. showOverLimitWarning opens the dialog if
 * it is not showing and writes an HTML-formatted title. setSingleButton switches to an OK-only
 * mode that also blocks cancelling. Each button click goes through onClick to onOk or onCancel and
 * is then reported to analytics click tracking.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class CNDrugAmountConfirmDialog extends BaseDialog {

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(R.id.line)
    public View line;

    private Context context;

    public CNDrugAmountConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The dialog starts non-cancelable, so the back key and outside taps don't close it;
        // setSingleButton(false) can turn cancelling back on.
        setCancelable(false);
    }

    /**
     * true hides the cancel button and its divider and makes the dialog non-cancelable, leaving OK
     * as the only exit; false restores both. It writes cancelBT and line directly, so the views
     * must already be bound.
     */
    public void setSingleButton(boolean isSoleButton) {
        cancelBT.setVisibility(isSoleButton ? View.GONE : View.VISIBLE);

        line.setVisibility(isSoleButton ? View.GONE : View.VISIBLE);

        setCancelable(!isSoleButton);
        setCanceledOnTouchOutside(!isSoleButton);
    }

    public abstract void onOk(Dialog dialog);

    /**
     * The default cancel only dismisses; a subclass may override it to do more.
     */
    public void onCancel(Dialog dialog) {
        dismiss();
    }

    /**
     * 展示超过最大建议量弹窗
     */
    public void showOverLimitWarning(String drugName, int maxDose) {
        // Showing first lets the dialog create its content on first display before the title is
        // written; if the dialog is already showing, only its title is replaced.
        if (!isShowing()) {
            super.show();
        }
        String titleMsg = "系统检测到超量药材<font color='#E56767'>%s</font>，最大建议剂量为<font color='#E56767'>%s</font>，请选择是否继续使用？";
        // %s prints the int as decimal text: drugName "X" with maxDose 30 puts X and 30 into the
        // sentence, both in red once Html.fromHtml renders the font tags.
        titleMsg = String.format(titleMsg, drugName, maxDose);
        titleTV.setText(Html.fromHtml(titleMsg));
    }

    @OnClick({ R.id.cancelBT, R.id.okBT })
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBT: {
                onCancel(this);
                break;
            }
            case R.id.okBT: {
                onOk(this);
                break;
            }
        }
        // Tracking runs after the handler, for every click delivered here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_cn_drug_amount_confirm;
    }

}
