/*
 * Offers ways to add an article. Reprinting goes through ReprintActivity, the submission mailbox
 * can be copied to the clipboard, customer service can be dialled, and the top-right button opens
 * the patient-education materials web page. Returning from the reprint screen with submit_reprint
 * set to true shows a confirmation dialog whose phone link opens the dialler. No presenter is
 * created.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SubmitReprintDialog;

import com.ralvonia.bj.network.domain.Domain;

import app.core.common.util.ToastUtils;
import app.hospital.common.ConfigHelper;
import com.ralvonia.mvp.presenter.BasePresenter;

public class NewArticleActivity extends BaseMVPActivity {
    /**
     * This is the request code handed to ReprintActivity. onActivityResult matches on it.
     */
    private final int REPRINT_REQUEST_CODE = 201;
    /**
     * The address is built once, when the class is initialised, from the domain that
     * Domain.getDomain() returns at that moment.
     */
    public static String contributionMailbox = "tougao@" + Domain.getDomain();//投稿邮箱

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.submitMailboxTV)
    public TextView submitMailboxTV;//投稿邮箱
    @BindView(R.id.contactServiceTV)
    public TextView contactServiceTV;//联系客服

    @Override
    public void initData() {
        titleTV.setText("新建");
        nextIV.setVisibility(View.VISIBLE);
        nextIV.setImageResource(R.mipmap.common_icon_more);
        // The fromHtml call colours only the address inside the label.
        submitMailboxTV.setText(Html.fromHtml("投稿邮箱：" + "<font color='#5aa5ff'>" + contributionMailbox + "</font>（点击复制邮箱）"));//设置投稿邮箱
        // Falls back to an empty string when no customer-service number is configured.
        String serviceNum = "";
        if (!TextUtils.isEmpty(ConfigHelper.getCustomerAssistantService())) {
            serviceNum = ConfigHelper.getCustomerAssistantService();
        }
        contactServiceTV.setText(serviceNum);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NewArticleActivity.class));
    }

    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.reprintArticleLL, R.id.mailboxSubmitLL, R.id.contactServiceLL})
    public void handleClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                this.finish();
                break;
            case com.ralvonia.live.R.id.nextRL:
                WebviewActivity.startWithWebTitle(this, WebviewActivity.URL_TEACHING_MATERIALS, "患教资料", true);
                break;
            case R.id.reprintArticleLL:
                // The reprint result comes back through onActivityResult under
                // REPRINT_REQUEST_CODE.
                ReprintActivity.start(this, REPRINT_REQUEST_CODE);
                break;
            case R.id.mailboxSubmitLL:
                copyMailboxAddress();
                break;
            case R.id.contactServiceLL:
                showDialPhoneDialog();
                break;
        }
    }

    /**
     * If the clipboard service is null, nothing is copied and no toast appears.
     */
    private void copyMailboxAddress() {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", contributionMailbox);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(mClipData);
            ToastUtils.show(activity, "复制成功");
        }
    }

    private void showDialPhoneDialog() {
        // The number is read again here. If it is not configured, the prompt and the tel: URI
        // carry whatever ConfigHelper returns.
        ConfirmDialog dialog = new ConfirmDialog(NewArticleActivity.this, "是否要拨打：" + ConfigHelper.getCustomerAssistantService() + " ？", "取消", "呼叫") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialler with the number filled in. It places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ConfigHelper.getCustomerAssistantService()));
                context.startActivity(intent);
            }
        };
        dialog.show();
    }

    private void showSubmitReprintDialog() {
        Dialog dialog = new SubmitReprintDialog(NewArticleActivity.this) {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onContactPhoneClick(Dialog dialog, String phone) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                getHostActivity(NewArticleActivity.this).startActivity(intent);
            }
        };
        // Any key event, including back, dismisses the dialog. Returning false lets default key
        // handling continue.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            dialog1.dismiss();
            return false;
        });
        dialog.show();
    }

    /**
     * Static accessor for the inherited activity field, used from the anonymous dialog subclass.
     */
    public static Activity getHostActivity(NewArticleActivity activity) {
        return activity.activity;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_newarticle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only a non-null data intent whose submit_reprint extra is
        // true shows the dialog.
        if (requestCode == REPRINT_REQUEST_CODE) {
            if (data != null) {
                boolean isSubmitReprint = data.getBooleanExtra("submit_reprint", false);
                if (isSubmitReprint) {
                    showSubmitReprintDialog();
                }
            }
        }
    }
}
