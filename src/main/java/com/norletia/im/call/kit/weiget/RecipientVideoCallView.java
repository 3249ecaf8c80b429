/*
 * Shows an incoming video call prompt with the caller's name, avatar, a background image, and
 * accept and decline buttons. Images are loaded through the registered
 * OnWaitingStatusChangeListener, which also receives the accept and decline taps. setWaitAccept
 * then switches the view either to a waiting state, which hides the buttons and shows the
 * recipient video area, or hides the whole view. Button clicks are reported to the analytics
 * tracker whether or not a listener is set.
 */
package com.norletia.im.call.kit.weiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.norletia.com.callkit.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * RecipientVideoCallView  被呼叫时 接收和拒绝 提示框
 */
public class RecipientVideoCallView extends FrameLayout implements View.OnClickListener {
    //用户名
    private TextView tvUserName;
    //用户头像
    private CircleImageView civUserIcon;
    //背景图片
    private ImageView ivBg;
    //接收拒绝按钮
    private LinearLayout llBottomBtn;
    //背景
    private LinearLayout llBg;
    private RelativeLayout rlRecipientVideo;
    /**
     * Must be set before setUserData, since that method does nothing without it.
     */
    private OnWaitingStatusChangeListener onWaitingStatusChangeListener;

    public void setOnWaitingStatusChangeListener(OnWaitingStatusChangeListener onWaitingStatusChangeListener) {
        this.onWaitingStatusChangeListener = onWaitingStatusChangeListener;
    }

    public RecipientVideoCallView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RecipientVideoCallView(Context context, AttributeSet attributeSet) {
        // Chains with -1 as the style attribute, so init runs once for each construction.
        this(context, attributeSet, -1);
    }

    public RecipientVideoCallView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RecipientVideoCallView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_recipient, this);
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        // Makes ll_bg's background drawable partly transparent; alpha runs from 0 to 255.
        llBg.getBackground().setAlpha(157);

        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        civUserIcon = (CircleImageView) findViewById(R.id.civ_user);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        rlRecipientVideo = (RelativeLayout) findViewById(R.id.rl_recipient_video);
        llBottomBtn = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        // The buttons start visible so the prompt can be answered; setWaitAccept(true) hides them
        // later.
        llBottomBtn.setVisibility(VISIBLE);
        findViewById(R.id.ll_chat_accept).setOnClickListener(this);
        findViewById(R.id.ll_chat_decline).setOnClickListener(this);
    }

    public void setUserData(String userName, String iconUrl, String bgIconUrl) {
        // With no listener even the name is left unset, because the text and both image loads sit
        // inside this check.
        if (onWaitingStatusChangeListener != null) {
            tvUserName.setText(userName);
            onWaitingStatusChangeListener.onImageLoader(iconUrl, civUserIcon);
            onWaitingStatusChangeListener.onImageLoader(bgIconUrl, ivBg);
        }
    }

    public void setWaitAccept(boolean waitRecipient){
        // True hides the buttons and shows the recipient video area while this view stays on
        // screen; false hides this whole view and leaves its children as they were.
        if (waitRecipient){
            llBottomBtn.setVisibility(GONE);
            rlRecipientVideo.setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The early return still records the click, so each tap is tracked exactly once.
        if (onWaitingStatusChangeListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_chat_accept) {
            onWaitingStatusChangeListener.onChatAcceptClick();
        } else if (id == R.id.ll_chat_decline) {
            onWaitingStatusChangeListener.onChatDeclineClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnWaitingStatusChangeListener {
        void onChatAcceptClick();

        void onChatDeclineClick();

        void onImageLoader(String picUrl, ImageView imageView);
    }
}
