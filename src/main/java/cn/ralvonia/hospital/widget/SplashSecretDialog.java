/*
 * Shows the privacy consent prompt. initViews turns two bracketed titles in the protocol text into
 * coloured links that open the privacy policy and the service agreement through
 * LazyWebviewActivity. Agreeing records consent in UserSession and then calls onAgree. Refusing
 * calls onRefuse with this dialog, so the caller chooses what follows. Both actions dismiss before
 * notifying the listener.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.activity.LazyWebviewActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;

public class SplashSecretDialog extends BaseDialog {
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(cn.ralvonia.hospital.R.id.seeDetailTV)
    public TextView seeDetailTV;

    /**
     * May be null; then the buttons only dismiss, and agreeing still records consent.
     */
    public OnSecretActionListener listener;

    public SplashSecretDialog(@NonNull Context context, OnSecretActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_splash_secret;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String allTextStr = getContext().getString(cn.ralvonia.hospital.R.string.splash_secret_protocol);

        SpannableString span = new SpannableString(allTextStr);
        //医院隐私政策
        String privacyPolicy = "《示例医院隐私政策》";
        // Each title must appear verbatim in the resource text; if it does not, setLinkSpan adds
        // no link and that part stays plain text.
        setLinkSpan(span, allTextStr, privacyPolicy,  //隐私政策
                this::openPrivacyPolicy);

        //服务协议
        String rules = "《示例服务协议》";
        setLinkSpan(span, allTextStr, rules, //服务协议
                this::openServiceAgreement);

        seeDetailTV.setText(span);
        // LinkMovementMethod passes taps on to the ClickableSpans; without it the links would not
        // respond.
        seeDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped link from being tinted.
        seeDetailTV.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Links only the first occurrence of specialStr. For example, with text "Read [P] now" and
     * specialStr "[P]", the start is 5 and the end is 5+3=8, so characters 5 to 7 become the link.
     */
    private void setLinkSpan(SpannableString span, String allTextStr, String specialStr, OnLinkClickListener listener) {
        if (TextUtils.isEmpty(allTextStr) || TextUtils.isEmpty(specialStr)) {
            return;
        }
        if (allTextStr.contains(specialStr)) {
            int startIndex = allTextStr.indexOf(specialStr);
            int endIndex;
            if (startIndex + specialStr.length() < allTextStr.length()) {
                endIndex = startIndex + specialStr.length();
            } else {
                endIndex = allTextStr.length();
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLinkClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ff5aa5ff"));
                    ds.setUnderlineText(false);
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            span.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @OnClick({R.id.okBT, R.id.cancelBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cancelBT) {  //不同意了不同意啦
            dismiss();
            if (listener != null) {
                // The dialog itself is handed to the listener, which decides what refusing leads
                // to.
                listener.onRefuse(this);
            }
        } else if (id == R.id.okBT) {
            // Consent is recorded before dismissal and before onAgree runs.
            UserSession.getInstance().setPrivacyAgreed(true);
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openPrivacyPolicy() {
        // The policy page path is appended to the H5 base path, and the screen is opened with an
        // empty title.
        String url = ApiEndpoint.URL_H5.getPath() + "jkHospital/hospitalPrivacyPolicy.html";
        LazyWebviewActivity.launch(context, "", url);
    }

    private void openServiceAgreement() {
        if (context == null) {
            return;
        }
        LazyWebviewActivity.launch(context, "", WebviewActivity.URL_REGISTER_RULES);
    }

    public interface OnSecretActionListener {
        void onAgree();

        void onRefuse(SplashSecretDialog dialog);
    }

    public interface OnLinkClickListener {
        void onLinkClick();
    }
}
