/*
 * Shows a certification notice for a class name passed by startNotice. onViewReady reads the name
 * and initData looks up the matching NoticeManager entry, so initData relies on onViewReady having
 * run first. A type 2 entry shows the under-review layout with a dialable phone number. Any other
 * type shows a button that opens RegisterOuthActivity. If no entry matches, the screen finishes.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.hospital.common.NoticeManager;

public class CertifiedStatusNoticeActivity extends BaseActivity {
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.certificationIV)
    public ImageView certificationIV;
    @BindView(R.id.noticeTV)
    public TextView noticeTV;
    @BindView(R.id.noticeTipTV)
    public TextView noticeTipTV;
    @BindView(R.id.certificateingLL)
    public View certificateingLL;
    @BindView(R.id.phoneTV)
    public TextView phoneTV;
    @BindView(R.id.phoneTipTV)
    public TextView phoneTipTV;
    @BindView(R.id.uncertificateBT)
    public Button uncertificateBT;
    /**
     * Set only for type 2 notices; otherwise it stays null and tapping phoneTV does nothing.
     */
    private String phoneNumber;
    private NoticeManager.NoticeEntry statusItem;
    private String className;

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Stored here and used as the lookup key in initData.
        className = getIntent().getStringExtra("className");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_not_certified;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Returning null for an unknown name closes the screen before any view is filled.
        statusItem = NoticeManager.getInstance().findNotice(className);
        if (statusItem == null) {
            finish();
            return;
        }

        titleTV.setText(statusItem.getButtonText());
        noticeTV.setText(statusItem.getTitle());
        noticeTipTV.setText(statusItem.getMessage());
        // type 2: certification is under review
        if (statusItem.getType() == 2) {
            // The subtitle is used both as the number to dial and as the text shown in phoneTV.
            phoneNumber = statusItem.getSubtitle();
            certificationIV.setImageResource(R.mipmap.certification_img_audit);
            certificateingLL.setVisibility(View.VISIBLE);
            phoneTV.setText(statusItem.getSubtitle());
            uncertificateBT.setVisibility(View.GONE);
        } else {
            certificationIV.setImageResource(R.mipmap.certification_img_not_certification);
            certificateingLL.setVisibility(View.GONE);
            uncertificateBT.setVisibility(View.VISIBLE);
        }
    }

    public static void startNotice(Context context, String className) {
        Intent intent = new Intent(context, CertifiedStatusNoticeActivity.class);
        intent.putExtra("className", className);
        // FLAG_ACTIVITY_NEW_TASK is set whatever kind of context is passed, so callers without an
        // Activity can use this too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.uncertificateBT, R.id.phoneTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.uncertificateBT:
                // Opens registration and closes the notice, so back from registration does not
                // return here.
                RegisterOuthActivity.start(activity);
                finish();
                break;
            case R.id.phoneTV:
                // An empty number means the under-review layout was not shown, so the tap is
                // ignored.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    new ConfirmDialog(activity,
                            "是否要拨打：" + phoneNumber + " ？",
                            "取消",
                            "呼叫") {
                        @Override
                        public void onOk(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent =
                                    new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + CertifiedStatusNoticeActivity.this.phoneNumber));
                            context.startActivity(intent);
                        }
                    }.show();
                }
                break;
        }
    }
}
