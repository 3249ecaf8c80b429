/*
 * Shows the help and feedback menu: initData fills the title and the customer service phone and
 * WeChat numbers from ConfigHelper, and every tappable row goes through handleClick, which
 * branches on the view id. Apart from back, each branch records the tap with EventTracker. The
 * branches open feedback, the log upload screen or the tutorial web page, or show a ConfirmDialog.
 * The phone dialog hands the number to the dialer, while the WeChat row copies the number to the
 * clipboard before offering to launch the WeChat app.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.core.common.util.ToastUtils;
import app.hospital.common.ConfigHelper;
import app.hospital.common.EventTracker;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 帮助与反馈
 */
public class HelpAndFeedbackActivity extends BaseMVPActivity {

    @BindView(R.id.rl_help)
    public View rl_help;
    @BindView(R.id.rl_help_wx)
    public View rl_help_wx;
    @BindView(R.id.helpFeedbackTelTV)
    public TextView helpFeedbackTelTV;
    @BindView(R.id.WeChatNumberTV)
    public TextView WeChatNumberTV;
    @BindView(R.id.useTutorialRL)
    public RelativeLayout useTutorialRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    /**
     * Static entry point that opens this screen from any activity with a plain intent and no
     * extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HelpAndFeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_helpfeedback;
    }

    /**
     * No presenter is used; the screen reads its config directly.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        titleTV.setText("帮助与反馈");
        String customerService = ConfigHelper.getCustomerService();
        // Null or empty config values are displayed as an empty string.
        helpFeedbackTelTV.setText(TextUtils.isEmpty(customerService) ? "" : ConfigHelper.getCustomerService());

        String customerWeChatNum = ConfigHelper.getCustomerWeChat();
        WeChatNumberTV.setText(!TextUtils.isEmpty(customerWeChatNum) ? ConfigHelper.getCustomerWeChat() : "");
    }

    @OnClick({ com.ralvonia.live.R.id.backRL, R.id.feedbackRL, R.id.rl_help, R.id.rl_help_wx, R.id.uploadLogRL, R.id.useTutorialRL })
    public void handleClick(View v) {
        // The cases must cover the ids listed in the @OnClick annotation, because an id bound
        // there but missing here falls to default and does nothing.
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.feedbackRL:
                FeedbackActivity.start(this);
                EventTracker.trackPersonaCenterClick("help_a", "意见反馈");
                break;
            case R.id.rl_help:
                EventTracker.trackPersonaCenterClick("help_a", "客服电话");
                // The number is read from ConfigHelper when the dialog is built, and read again
                // when OK is tapped.
                new ConfirmDialog(activity, "是否要拨打：" + ConfigHelper.getCustomerService() + " ？", "取消",
                        "呼叫") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ConfigHelper.getCustomerService()));//跳转到拨号界
                        context.startActivity(intent);
                    }
                }.show();
                break;
            case R.id.rl_help_wx:
                EventTracker.trackPersonaCenterClick("help_a", "客服微信号");
                String customerWeChat = ConfigHelper.getCustomerWeChat();
                // The number goes to the clipboard before the dialog appears, so it is already
                // copied even if the user declines to open WeChat.
                copyToClipboard("label", customerWeChat);
                showWeChatDialog("已帮您复制微信号，请打开微信->右上角加号->添加朋友->粘贴->搜索");
                break;
            case R.id.uploadLogRL:
                Intent intent = new Intent(HelpAndFeedbackActivity.this, HelpActivity.class);
                startActivity(intent);
                EventTracker.trackPersonaCenterClick("help_a", "上传日志");
                break;
            case R.id.useTutorialRL:
                EventTracker.trackPersonaCenterClick("help_a", "使用教程");
                WebviewActivity.start(activity, WebviewActivity.URL_USE_TUTORIAL, "使用教程");
                break;
            default:
                break;
        }
    }

    /**
     * 复制到剪切板
     */
    private void copyToClipboard(String label, String content) {
        ClipboardManager mClipboardManager =
                (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(label, content);
        // getSystemService can return null, and in that case the copy is skipped without notice.
        if (mClipboardManager != null) {
            mClipboardManager.setPrimaryClip(mClipData);
        }
    }

    /**
     * 拉起微信
     */
    private void showWeChatDialog(String message) {
        new ConfirmDialog(activity, message, "不了", "打开微信") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent();
                // This is an explicit component for the WeChat launcher screen, and
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // A null resolution means no installed activity matches this component, so a toast
                // is shown instead; the try block still guards a launch that fails after it
                // resolves.
                if (HelpAndFeedbackActivity.this.getPackageManager().resolveActivity(intent, 0x10000) != null) {
                    //说明系统中有该应用
                    try {
                        HelpAndFeedbackActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    //说明没有该应用
                    ToastUtils.show(HelpAndFeedbackActivity.this.activity, "您没有安装微信");
                }

            }
        }.show();
    }
}
