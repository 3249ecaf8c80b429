/*
 * Lets the user edit an announcement text and save it to the server. start passes the current text
 * as an extra, and initData prefills the editor and attaches the activity as a TextWatcher that
 * keeps a live character count. Saving checks that the text is not blank, shows a progress dialog
 * and calls DoctorApi.updateAnnouncement with the activity as RequestListener. onSuccess returns
 * the saved text as the activity result and closes the screen, while onError leaves the screen
 * open.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import com.ralvonia.mvp.presenter.BasePresenter;

public class AnnouncementActivity extends BaseMVPActivity implements TextWatcher, RequestListener {


    /**
     * initData reads the initial text under this key. The result sent back on save uses a
     * different key, announcement.
     */
    public static final String EXTRA_ANNOUNCEMENT = "extra_announcement";
    @BindView(R.id.titleTV)
    public TextView mTitleTV;
    @BindView(R.id.announcementTip)
    public LinearLayout announcementTip;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.saveTV)
    public TextView saveTV;
    @BindView(R.id.announcementET)
    public EditText announcementET;
    @BindView(R.id.countTV)
    public TextView countTV;

    /**
     * Holds the prefilled text at first, then the text submitted on save, which onSuccess returns
     * to the caller.
     */
    private String announcement;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_announcement;
    }

    @Override
    public void initData() {
        announcement = getIntent().getStringExtra(EXTRA_ANNOUNCEMENT);
        mTitleTV.setText("公告");
        ivDelete.setVisibility(View.VISIBLE);
        tvTips.setText("以下信息将展示给您的患者，请认真填写");
        // The watcher is attached before setText, so prefilling the editor also updates the
        // counter.
        announcementET.addTextChangedListener(this);
        if (!TextUtils.isEmpty(announcement)) {
            announcementET.setText(announcement);
        }
    }

    @OnClick({R.id.backRL, R.id.ivDelete, R.id.saveTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.ivDelete:
                announcementTip.setVisibility(View.GONE);
                break;
            case R.id.saveTV:
                // Text made only of whitespace is rejected by the trimmed check, but the untrimmed
                // text is what gets sent and returned.
                announcement = announcementET.getText().toString();
                if (announcement == null || TextUtils.isEmpty(announcement.trim())) {
                    ToastUtils.showMessage(this, "公告内容不能为空！");
                } else {
                    ShowProgressDialog.show(this, "保存中...", "");
                    DoctorApi.updateAnnouncement(announcement, this);
                }
                break;
            default:
                break;
        }
        // The click is recorded for analytics after it is handled, including after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onError(ApiException apiException, Object param, ApiEndpoint endpoint) {
        switch (endpoint) {
            // Shows the server's message and hides the progress dialog. The editor keeps its text,
            // so the user can save again.
            case UPDATE_ANNOUNCEMEN_USER: {
                ToastUtils.showMessage(this, apiException.getMessage());
                ShowProgressDialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object result, Object param, ApiEndpoint endpoint) {
        switch (endpoint) {
            case UPDATE_ANNOUNCEMEN_USER: {
                ToastUtils.showMessage(this, "保存成功");
                ShowProgressDialog.dismiss();
                // The result reaches the caller only if this screen was started for a result;
                // start() launches it with plain startActivity.
                Intent intent = new Intent();
                intent.putExtra("announcement", announcement);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The counter shows the current length, in color_cc at zero and color_99 otherwise. The limit
     * toast fires only when the length is exactly 150, for example on typing the 150th character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        if (s.length() == 150) {
            ToastUtils.showMessage(this, "已达输入上限（150字）！");
        }
        countTV.setTextColor(getResources().getColor(s.length() == 0 ? R.color.color_cc : R.color.color_99));
        countTV.setText(String.valueOf(s.length()));
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
     */
    public static void start(Context context, String announcement) {
        Intent intent = new Intent(context, AnnouncementActivity.class);
        intent.putExtra(EXTRA_ANNOUNCEMENT, announcement);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
