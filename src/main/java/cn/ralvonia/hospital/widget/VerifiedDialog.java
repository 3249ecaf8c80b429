/*
 * Real-name verification dialog with two states, chosen by the constructor flag. initViews fills
 * three agreement tips from HTML strings. It then shows either the certified state, with a centred
 * title, one acknowledge button and the divider and cancel text hidden, or the uncertified state,
 * with a left-aligned prompt taken from setMessage or a default text. notCertifiedTV dismisses
 * through onCancelClick, and immediateCertifiedTV calls the abstract onConfirm in both states.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.hospital.common.PrescriptionNavigator;

public abstract class VerifiedDialog extends BaseDialog {

    @BindView(R.id.medicalTreatmentTV) public TextView medicalTreatmentTV;
    @BindView(R.id.hospitalManageTV) public TextView hospitalManageTV;
    @BindView(R.id.practiceManageTV) public TextView practiceManageTV;
    @BindView(R.id.notCertifiedTV) public TextView notCertifiedTV;
    @BindView(R.id.immediateCertifiedTV) public TextView immediateCertifiedTV;
    @BindView(R.id.verifiedTitleTV) public TextView verifiedTitleTV;
    @BindView(R.id.lineView) public View lineView;

    private boolean certified;
    private String message;

    public VerifiedDialog(@NonNull Context context, boolean isCertified) {
        super(context);
        certified = isCertified;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Html.fromHtml turns the markup in each tip string into styled text. bindAgreementLinks
        // below receives the same three views after they are filled.
        medicalTreatmentTV.setText(Html.fromHtml(context.getResources().getString(R.string.verified_tip1)));
        hospitalManageTV.setText(Html.fromHtml(context.getResources().getString(R.string.verified_tip2)));
        practiceManageTV.setText(Html.fromHtml(context.getResources().getString(R.string.verified_tip3)));
        // In the certified state the confirm text becomes the acknowledge button, so tapping it
        // still runs onConfirm. message is ignored in this state.
        if (certified) {
            verifiedTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
            verifiedTitleTV.setText("实名认证");
            lineView.setVisibility(View.GONE);
            notCertifiedTV.setVisibility(View.GONE);
            immediateCertifiedTV.setText("知道了");
            immediateCertifiedTV.setTextColor(context.getResources().getColor(R.color.color_99));
        } else {
            verifiedTitleTV.setGravity(Gravity.LEFT);
            // message is read only here, so setMessage has an effect only if it is called before
            // initViews runs. A null or empty message falls back to the fixed prompt.
            if (TextUtils.isEmpty(message)) {
                verifiedTitleTV.setText("由于您尚未实名认证，暂时无法提现，请先完成实名认证。");
            } else {
                verifiedTitleTV.setText(message);
            }
        }
        // Tapping outside the window cancels the dialog in both states.
        setCanceledOnTouchOutside(true);
        PrescriptionNavigator.bindAgreementLinks(context,
                medicalTreatmentTV,
                hospitalManageTV,
                practiceManageTV);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_verified;
    }

    @OnClick({R.id.notCertifiedTV, R.id.immediateCertifiedTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notCertifiedTV:
                onCancelClick(this);
                break;
            case R.id.immediateCertifiedTV:
                onConfirm(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Public and overridable, so a subclass can replace plain dismissal with its own cancel
     * handling.
     */
    public void onCancelClick(Dialog dialog) {
        dismiss();
    }

    /**
     * Only stores the text. initViews applies it, and only in the uncertified state.
     */
    public void setMessage(String msg) {
        message = msg;
    }

    public abstract void onConfirm(Dialog dialog);
}
