/*
 * Displays the result of a real-name verification identified by a bizId passed in the launching
 * intent. initViews reads the bizId and initData asks AuthPresenter to load it. The presenter
 * answers through the view contract with showAuthResult or showAuthEmpty, and onRepeatLoad asks
 * again after an error. The back and done buttons post a successful AuthEvent before closing,
 * which also closes a waiting AuthGuideActivity. The re-auth button opens the selection screen and
 * keeps this one open.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AuthResultInfo;
import cn.ralvonia.hospital.model.event.AuthEvent;

import com.ralvonia.ui.widget.AutoShadeButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.presenter.AuthPresenter;
import app.contract.AuthResultContract;

import org.greenrobot.eventbus.EventBus;

public class AuthResultActivity extends BaseMVPActivity<AuthPresenter> implements AuthResultContract.AuthResultView {
    @BindView(R.id.authBackBT)
    public AutoShadeButton authBackBT;
    @BindView(R.id.authContentTV)
    public TextView authContentTV;
    @BindView(R.id.authDoneBT)
    public AutoShadeButton authDoneBT;
    @BindView(R.id.authStatusIV)
    public ImageView authStatusIV;
    @BindView(R.id.authTitleTV)
    public TextView authTitleTV;
    @BindView(R.id.errorBtnLL)
    public LinearLayout errorBtnLL;
    @BindView(R.id.reAuthBT)
    public AutoShadeButton reAuthBT;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    /**
     * Null when the activity was started without the extra. It is passed to the presenter
     * unchanged either way.
     */
    private String bizId;

    /**
     * The event is posted before finish so that subscribers such as AuthGuideActivity can close in
     * the same pass.
     */
    private void postAuthEventAndFinish() {
        EventBus.getDefault().post(new AuthEvent(true));
        finish();
    }

    public static void launchWithBizId(Activity activity, String bizId) {
        Intent intent = new Intent(activity, AuthResultActivity.class);
        intent.putExtra("extra_auth_bizid", bizId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_auth_result;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The bizId is read in initViews because initData uses it right after, and onRepeatLoad
        // reuses it.
        bizId = getIntent().getStringExtra("extra_auth_bizid");
    }

    @Override
    public void initData() {
        titleTV.setText("实名认证");
        presenter.loadAuthResult(bizId);
    }

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter(this);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.authBackBT, R.id.reAuthBT, R.id.authDoneBT})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the toolbar back (backRL) closes without posting an event. authBackBT and
        // authDoneBT both report success first.
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.authBackBT:
            case R.id.authDoneBT:
                postAuthEventAndFinish();
                break;
            case R.id.reAuthBT:
                AuthSelectActivity.Companion.launch(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The retry repeats the same request with the same bizId.
     */
    @Override
    public void onRepeatLoad() {
        super.onRepeatLoad();
        presenter.loadAuthResult(bizId);
    }

    @Override
    public void showAuthResult(AuthResultInfo authResultInfo) {
        // A null result is shown with the same error state as an empty result.
        if (authResultInfo == null) {
            showError("");
            return;
        }
        hideLoading();
        // Only the exact string "1" counts as passed. For example "0", "2" or a null status all
        // fall through to the failure layout, which shows getReason().
        if ("1".equals(authResultInfo.getVerifyStatus())) {
            authStatusIV.setImageResource(R.mipmap.icon_auth_success);
            authTitleTV.setText("恭喜，您已通过实名认证！");
            // The success layout hides the retry button row and shows the single done button.
            authTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
            authContentTV.setText("");
            errorBtnLL.setVisibility(View.GONE);
            authDoneBT.setVisibility(View.VISIBLE);
            authDoneBT.setText("完成");
            return;
        }
        authStatusIV.setImageResource(R.mipmap.icon_auth_fail);
        authTitleTV.setText("抱歉，实名不通过，失败原因如下：");
        // Left alignment suits the failure reason text shown below the title.
        authTitleTV.setGravity(Gravity.LEFT);
        authContentTV.setText(authResultInfo.getReason());
        errorBtnLL.setVisibility(View.VISIBLE);
        authDoneBT.setVisibility(View.GONE);
    }

    @Override
    public void showAuthEmpty() {
        showError("");
    }
}
