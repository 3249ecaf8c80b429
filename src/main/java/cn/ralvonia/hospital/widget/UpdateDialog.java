/*
 * Version-upgrade prompt built on BaseLevelDialog. It supplies the dialog_update layout, a fixed
 * type and a default level, and it turns itself on or off depending on which activity is on top of
 * ActivityStack. Callers set the title, version and body text through the setters and choose
 * whether the later-update link shows. Clicks reach onClick through the ButterKnife binding and go
 * either to the two abstract hooks or to dismiss, so subclasses decide what upgrading and opening
 * a browser do.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.shared.base.util.ActivityStack;

/**
 * @description: 版本升级弹框
 */
public abstract class UpdateDialog extends BaseLevelDialog {
    @BindView(R.id.tvTitle) public TextView tvTitle;
    @BindView(R.id.updaateVersionTV) public TextView updaateVersionTV;
    @BindView(R.id.textView4) public TextView textView4;
    @BindView(R.id.laterUpdateTV) public TextView laterUpdateTV;
    @BindView(R.id.updateBT) public Button updateBT;

    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void refreshServiceState() {
        // The dialog is enabled only while the current activity is MainActivity. A null current
        // activity, or any other activity, disables it. The instanceof test alone already rejects
        // null.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof MainActivity) {
            setServiceEnabled(true);
        } else {
            setServiceEnabled(false);
        }
    }

    @Override
    public int getType() {
        return 130;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public int getDefaultLevel() {
        return 2;
    }

    /**
     * laterUpdateTV is filled in by the binding, so this must not be called before binding or
     * after unbind, when the field is null. GONE takes the link out of the layout, so hiding it
     * leaves no blank gap.
     */
    public void setLaterUpdateVisible(boolean laterUpdateVisible) {
        laterUpdateTV.setVisibility(laterUpdateVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * jumpBrowserBT has no field and is bound only for clicks. The analytics call runs after the
     * switch for every id, including one that no case matches.
     */
    @OnClick({R.id.updateBT, R.id.laterUpdateTV, R.id.jumpBrowserBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateBT:
                onUpdateClick(this);
                break;
            case R.id.laterUpdateTV:
                dismiss();
                break;
            case R.id.jumpBrowserBT:
                onJumpBrowserClick(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Null or empty text is ignored, which keeps whatever the layout or an earlier call set. A
     * null field, before binding or after unbind, is also skipped, so this setter never throws.
     */
    public void setTextView4(String textView4String) {
        if (textView4 != null && !TextUtils.isEmpty(textView4String)) {
            textView4.setText(textView4String);
        }
    }

    /**
     * Same guard as setTextView4: null or empty text and an unbound field are both skipped.
     */
    public void setTvTitle(String tvTitleString) {
        if (tvTitle != null && !TextUtils.isEmpty(tvTitleString)) {
            tvTitle.setText(tvTitleString);
        }
    }

    /**
     * Same guard as the other setters, applied to the version text.
     */
    public void setUpdaateVersionTV(String updaateVersionTVString) {
        if (updaateVersionTV != null && !TextUtils.isEmpty(updaateVersionTVString)) {
            updaateVersionTV.setText(updaateVersionTVString);
        }
    }

    /**
     * Receives this dialog so the handler can dismiss it. The update path does not dismiss the
     * dialog by itself.
     */
    public abstract void onUpdateClick(UpdateDialog dialog);

    public abstract void onJumpBrowserClick(UpdateDialog dialog);

}
