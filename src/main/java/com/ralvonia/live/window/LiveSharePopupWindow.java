/*
 * Bottom share sheet for a live room: it dims the host activity while shown and shares the room
 * link to one of two social targets through ThirdPlatformManager. Instances come only from
 * newInstance. Each showAtBottom inflates and binds a fresh content view, and any dismiss runs the
 * dismiss listener, which restores full window opacity.
 */
package com.ralvonia.live.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvonia.api.thirdplatform.model.ShareImage;
import com.ralvonia.api.thirdplatform.model.ShareUrl;
import com.ralvonia.live.R;
import com.ralvonia.live.model.LiveModel;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.utils.StringUtils;

import thirdplatform.PlatformType;
import thirdplatform.ThirdPlatformManager;
import lib.base.core.context.AppContextHolder;

public class LiveSharePopupWindow extends PopupWindow {
    private Activity activity;
    private LiveModel liveModel;
    private String baseUrl;
    private ShareImage shareImage;

    /**
     * Only stores the fields and sets the animation style; the content view is built later, on
     * each show.
     */
    private LiveSharePopupWindow(Activity activity, LiveModel liveModel, String baseUrl) {
        super(activity);
        this.activity = activity;
        this.liveModel = liveModel;
        this.baseUrl = baseUrl;
        shareImage = new ShareImage(R.mipmap.live_icon_launcher);
        initialize();
        setAnimationStyle(R.style.bj_live_portrait_window_anim_style);
    }

    /**
     * Focusable and outside-touchable with a background drawable let a tap outside the sheet
     * dismiss it.
     */
    private void createPopupView() {
        View contentView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.live_window_share, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    private void initialize() {

    }

    public static LiveSharePopupWindow newInstance(Activity activity, LiveModel liveModel, @NonNull String webUrl) {
        return new LiveSharePopupWindow(activity, liveModel, webUrl);
    }

    /**
     * Alpha 1 clears the dim flag and any other value sets it, so the 0.7 from showAtBottom dims
     * the activity and the listener's 1.0 undims it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns early while showing, so the view is not rebuilt under the user; otherwise it
     * rebuilds and binds the content before each show at the bottom of the anchor's window.
     */
    public void showAtBottom(View anchor) {
        if (isShowing())
            return;
        createPopupView();
        setWindowAlpha(0.7f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.cancelTV)
    public void onCloseClicked() {
        if (isShowing())
            dismiss();
    }

    /**
     * Shares to the moments target with the bare live title. The description joins hospital,
     * department, title and doctor name, each null turned to empty, before a fixed suffix. The
     * link appends query parameters to baseUrl, so baseUrl "B" with live id 42 gives
     * B?source=android&app=doctor&roomId=42.
     */
    @OnClick(R.id.shareMomentTV)
    public void onLlCircleOfFriendsClicked() {
        ThirdPlatformManager.shareUrl(PlatformType.ShareTarget.WE_CHAT_CIRCLE,
                new ShareUrl(StringUtils.nullToEmpty(liveModel.getLiveTitle()),
                        String.format("%s%s%s%s医生带来健康科普", StringUtils.nullToEmpty(liveModel.getHospitalName()), StringUtils
                                                .nullToEmpty(liveModel.getDoctorDepartment()),
                                StringUtils
                                        .nullToEmpty(liveModel.getDoctorTitle()), StringUtils.nullToEmpty(liveModel.getDoctorName())),
                        baseUrl + "?source=android&app=doctor&roomId=" + liveModel.getLiveId(),
                        shareImage));
        dismiss();
    }

    /**
     * Sends the same payload to the chat target, except that the title wraps the live title in a
     * fixed prefix and book-title brackets; the sheet then closes.
     */
    @OnClick(R.id.shareWeChatTV)
    public void onLlWeChatClicked() {
        ThirdPlatformManager.shareUrl(PlatformType.ShareTarget.WE_CHAT,
                new ShareUrl(String.format("康源大咖直播《%s》", StringUtils.nullToEmpty(liveModel.getLiveTitle())),
                        String.format("%s%s%s%s医生带来健康科普", StringUtils.nullToEmpty(liveModel.getHospitalName()), StringUtils
                                        .nullToEmpty(liveModel.getDoctorDepartment()),
                                StringUtils
                                        .nullToEmpty(liveModel.getDoctorTitle()), StringUtils.nullToEmpty(liveModel.getDoctorName())),
                        baseUrl + "?source=android&app=doctor&roomId=" + StringUtils.nullToEmpty(liveModel.getLiveId()),
                        shareImage));
        dismiss();
    }
}
