/*
 * Shows the called user's name and avatar while waiting for them to join, with a button to
 * decline. One listener, set through setOnWaitingDeclineClick, both handles the decline tap and
 * loads the avatar image, so the view fetches no images itself. A decline click is forwarded when
 * a listener exists and is reported to the analytics tracker either way.
 */
package com.norletia.im.call.kit.weiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.norletia.com.callkit.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ABCWaitingUserJoinView  等待对方加入时的提示框，可挂断
 */
public class ABCWaitingUserJoinView extends FrameLayout {
    //拒绝按钮
    private ImageView ivWaitingDecline;
    //用户名
    private TextView tvUserName;
    //用户头像
    private CircleImageView ivUserIcon;

    private onWaitingDeclineClickListener onWaitingDeclineClick;

    public void setOnWaitingDeclineClick(onWaitingDeclineClickListener onWaitingDeclineClick) {
        this.onWaitingDeclineClick = onWaitingDeclineClick;
    }

    public ABCWaitingUserJoinView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ABCWaitingUserJoinView(Context context, AttributeSet attributeSet) {
        // Chains to the three-argument constructor with -1 as the style attribute; each
        // constructor runs init once.
        this(context, attributeSet, -1);
    }

    public ABCWaitingUserJoinView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public void setUserData(String userName, String icon) {
        tvUserName.setText(userName);
        // The avatar load goes through the listener with no null check, so
        // setOnWaitingDeclineClick must be called before this method.
        onWaitingDeclineClick.onImageLoader(icon, ivUserIcon);
    }

    @TargetApi(21)
    public ABCWaitingUserJoinView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_waiting, this);
        ivWaitingDecline = (ImageView) findViewById(R.id.iv_waiting_decline);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        ivUserIcon = (CircleImageView) findViewById(R.id.civ_user);
        ivWaitingDecline.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at click time, so one set after init still takes effect.
                if (onWaitingDeclineClick != null) {
                    onWaitingDeclineClick.onWaitingDeclineClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Implementers provide both methods; onImageLoader receives the avatar URL and the target view
     * from setUserData.
     */
    public interface onWaitingDeclineClickListener {
        void onWaitingDeclineClick(View v);

        void onImageLoader(String picUrl, ImageView imageView);
    }
}
