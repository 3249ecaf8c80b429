/*
 * A notice banner that inflates include_notice into itself, binds its child views and fills them
 * from either of two notice types. Tapping the tip text opens a confirmation dialog and then the
 * dialer, the commit button calls RegisterOuthActivity.start, and taps on the root are consumed.
 * Both the dialog and the activity launch use the context saved in initView, which every
 * constructor runs before any click can happen.
 */
package cn.ralvonia.hospital.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.hospital.common.NoticeManager;
import cn.ralvonia.hospital.utils.NoticeViewManager;

public class NoticeView extends LinearLayout {
    @BindView(R.id.tv_notice)
    public TextView tvNotice;
    @BindView(R.id.tv_notice_tip)
    public TextView tvNoticeTip;
    @BindView(R.id.btn_commit)
    public Button   btnCommit;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    private Context context;

    /**
     * Constructors without a notice leave the texts as the layout defines them until initData is
     * called.
     */
    public NoticeView(Context context) {
        super(context);
        initView(context);
    }

    public NoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NoticeView(Context context, NoticeManager.NoticeEntry notice) {
        super(context);
        initView(context);
        initData(notice);
    }

    public NoticeView(Context context, NoticeViewManager.NoticeBean notice) {
        super(context);
        initView(context);
        initData(notice);
    }

    /**
     * Dials the subtitle only when it is non-empty; the click is tracked either way.
     */
    @SensorsDataInstrumented
    private void onPhoneTipClicked(NoticeManager.NoticeEntry notice, View view) {
        if (!TextUtils.isEmpty(notice.getSubtitle())) {
            callPhone(notice.getSubtitle());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 弹窗确认后打开拨号界面
     */
    private void callPhone(String phone) {
        // The dialog's onOk closes the dialog first and only then opens the dialer, so nothing is
        // dialled unless the user confirms.
        new ConfirmDialog(context, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override public void onOk(Dialog ctDialog) {
                ctDialog.dismiss();
                // ACTION_DIAL only pre-fills the number in the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }.show();
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout and returns this view, so the
        // bindings fill NoticeView's own fields.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.include_notice, this));
        this.context = context;
    }

    /**
     * A null notice is ignored and the previous content stays. The message is parsed as HTML, and
     * the button is shown only for clickable notices. Each call replaces the tip's listener, so
     * only the latest notice is dialled.
     */
    public void initData(NoticeManager.NoticeEntry notice) {
        if (notice == null) {
            return;
        }
        tvNotice.setText(notice.getTitle());
        tvNoticeTip.setText(Html.fromHtml(notice.getMessage()));
        btnCommit.setVisibility(notice.isClickable() ? VISIBLE : GONE);
        tvNoticeTip.setOnClickListener(v -> onPhoneTipClicked(notice, v));
    }

    /**
     * The same for a notice kept by NoticeViewManager: des is the message and phone the number the
     * tip dials.
     */
    public void initData(NoticeViewManager.NoticeBean notice) {
        if (notice == null) {
            return;
        }
        tvNotice.setText(notice.getTitle());
        // A null des becomes an empty string before HTML parsing.
        tvNoticeTip.setText(Html.fromHtml(notice.getDes() == null ? "" : notice.getDes()));
        btnCommit.setVisibility(notice.getIsShowButton() ? VISIBLE : GONE);
        tvNoticeTip.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(notice.getPhone())) {
                callPhone(notice.getPhone());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // 拦截根布局的点击，避免穿透到下层
    @OnClick({ R.id.root })
    public void onRootClicked() {

    }

    @OnClick({ R.id.btn_commit })
    public void onBtnCommitClicked() {
        RegisterOuthActivity.start(this.context);
    }

    /**
     * Does nothing before binding. The new params use -1 (MATCH_PARENT) for both width and height
     * and replace llContent's existing params. marginTop is in dp and is converted to pixels with
     * the application context.
     */
    public void setMarginTop(int marginTop) {
        if (llContent == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.topMargin = DensityUtils.dp2px(JKApplication.getGlobalContext(), marginTop);
        llContent.setLayoutParams(lp);
    }
}
