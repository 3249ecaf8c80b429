/*
 * Deprecated privacy consent dialog built on BaseLevelDialog: it supplies the fixed values and
 * hooks that base class declares, and turns a policy title inside the message into a tappable
 * link. Tapping the link opens the policy page in a web view activity. Confirming stores consent
 * in the user session and closes the dialog; cancelling closes it, finishes every activity on the
 * stack and ends the process.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.activity.WebviewActivity;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.shared.base.util.ActivityStack;
import app.api.doctor.ApiEndpoint;
import app.clinic.UserSession;

@Deprecated
public class SecretDialog extends BaseLevelDialog {

    @BindView(R.id.contentTV)
    public TextView contentTV;
    @BindView(cn.ralvonia.hospital.R.id.remarkTV)
    public TextView  remarkTV;
    @BindView(R.id.cancelBT)
    public Button    cancelBT;
    @BindView(R.id.okBT)
    public Button    okBT;

    private Context context;

    public SecretDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_select;
    }

    /**
     * Fixed values returned for the abstract members BaseLevelDialog declares.
     */
    @Override
    public int getType() {
        return 140;
    }

    @Override
    public int getDefaultLevel() {
        return 2;
    }

    @Override
    public void setupContent() {
        highlightPrivacyLink(contentTV);
    }

    @Override
    public void refreshServiceState() {
        // Enables the service unconditionally on every refresh.
        setServiceEnabled(true);
    }

    @OnClick({R.id.cancelBT, R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBT://取消按钮
                dismiss();
                // Cancelling closes the whole app, not just the dialog: all activities are
                // finished, then the process is killed and System.exit is called.
                ActivityStack.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            case R.id.okBT://确认按钮
                // Consent is stored in the user session before the dialog closes.
                UserSession.getInstance().setPrivacyAgreed(true);
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Covers the policy title in the view's current text with a ClickableSpan. For example, a
     * 30-character text with the title starting at index 12 gets a span from 12 up to 12 plus the
     * title's length. If the title is absent, indexOf returns -1, setSpan throws, and the empty
     * catch leaves the text set without a link.
     */
    private void highlightPrivacyLink(TextView textView) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        try {
            String privacyLabel = "《健客医院隐私政策》";
            int start = text.indexOf(privacyLabel);
            int end = start + privacyLabel.length();
            // Caps end at the text length; a title that ends exactly at the end of the text gives
            // end equal to the length, which stays unchanged.
            if (end >= text.length()) {
                end = text.length();
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    navigatePrivacyPolicy(SecretDialog.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Sets a fixed link color and removes the underline, so the title reads as
                    // colored text rather than a default link.
                    ds.setColor(Color.parseColor("#FF5AA5FF"));//设置文字颜色
                    ds.setUnderlineText(false);//去掉下划线
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
        }
        textView.setText(spannableString);
        // LinkMovementMethod is needed for the span to receive taps, and the transparent highlight
        // hides the background that would flash when the link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Static entry point the anonymous span uses to reach this dialog's private openPrivacyPolicy.
     */
    public static void navigatePrivacyPolicy(SecretDialog dialog) {
        dialog.openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        //进行页面跳转
        String url = ApiEndpoint.URL_H5.getPath() + "jkHospital/hospitalPrivacyPolicy.html";
        WebviewActivity.startWithWebTitle(context, url, "", true);
    }
}
