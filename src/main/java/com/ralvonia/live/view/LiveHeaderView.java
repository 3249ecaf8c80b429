/*
 * Builds the live room's top bar in code, without a layout. A doctor block with name, hospital and
 * audience count comes first, followed by follow, state, logo, refresh and close views in one
 * horizontal row. Clicks go to listeners set by the owner, and any of them may be absent.
 * setLiveModel fills the doctor block and remembers the model passed to the follow listener.
 * start, waiting and end drive the state label and its blink. followSuccess and unFollowSuccess
 * keep the followed flag and the follow button in step.
 */
package com.ralvonia.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvonia.live.model.LiveModel;

import lib.common.image.ImageLoader;

/**
 * 直播间顶部信息条：医生信息、观看人数、直播状态、关注 / 刷新 / 关闭按钮和动态 Logo。
 * start / waiting / end 切换状态标识，followSuccess / unFollowSuccess 切换关注按钮。
 */
public class LiveHeaderView extends LinearLayout {

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnFollowListener {
        void onFollow(LiveModel liveModel);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnDoctorAvatarListener {
        void onDoctorAvatarClick();
    }

    private final TextView doctorNameTV;
    private final TextView hospitalTV;
    private final TextView audienceCountTV;
    private final TextView stateTV;
    private final TextView followTV;
    private final TextView refreshTV;
    private final TextView closeTV;
    private final ImageView logoIV;

    /**
     * Passed as-is to OnFollowListener, and null until setLiveModel is called.
     */
    private LiveModel liveModel;
    private OnCloseListener closeListener;
    private OnFollowListener followListener;
    private OnRefreshListener refreshListener;
    private OnDoctorAvatarListener doctorAvatarListener;
    /**
     * Changed only by followSuccess and unFollowSuccess; while it is true, follow taps are
     * ignored.
     */
    private boolean followed;

    public LiveHeaderView(Context context) {
        this(context, null);
    }

    public LiveHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout doctorLL = new LinearLayout(context);
        doctorLL.setOrientation(VERTICAL);
        doctorNameTV = new TextView(context);
        hospitalTV = new TextView(context);
        audienceCountTV = new TextView(context);
        doctorLL.addView(doctorNameTV);
        doctorLL.addView(hospitalTV);
        doctorLL.addView(audienceCountTV);
        doctorLL.setOnClickListener(v -> {
            if (doctorAvatarListener != null) {
                doctorAvatarListener.onDoctorAvatarClick();
            }
        });
        // Zero width with weight 1 lets the doctor block take all the width the buttons leave
        // over.
        addView(doctorLL, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        followTV = new TextView(context);
        followTV.setText("+关注");
        followTV.setOnClickListener(v -> {
            // Nothing happens when already followed or when no listener is set; the model passed
            // on is null if setLiveModel has not run.
            if (followListener != null && !followed) {
                followListener.onFollow(liveModel);
            }
        });
        addView(followTV);

        stateTV = new TextView(context);
        addView(stateTV);

        logoIV = new ImageView(context);
        logoIV.setVisibility(GONE);
        addView(logoIV);

        refreshTV = new TextView(context);
        refreshTV.setText("刷新");
        // Hidden until the owner calls visibleRefresh(true).
        refreshTV.setVisibility(GONE);
        refreshTV.setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        addView(refreshTV);

        closeTV = new TextView(context);
        closeTV.setText("×");
        closeTV.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        addView(closeTV);
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        // A null model is still stored, so a later follow tap passes null, while the texts keep
        // their previous values.
        if (liveModel == null) {
            return;
        }
        doctorNameTV.setText(liveModel.getDoctorName());
        hospitalTV.setText(liveModel.getHospitalName());
        // The first count shown is fakeCount alone; later totals come through updateAudienceCount.
        updateAudienceCount(liveModel.getFakeCount());
    }

    /**
     * 在线人数（调用方给出的总数，已含直播配置的基数 fakeCount）
     */
    public void updateAudienceCount(int total) {
        // The number is prefixed to the suffix text, for example 120 becomes "120人观看".
        audienceCountTV.setText(total + "人观看");
    }

    /**
     * 动态 Logo，地址为空时隐藏
     */
    public void setDynamicsLogo(String url) {
        if (TextUtils.isEmpty(url)) {
            logoIV.setVisibility(GONE);
            return;
        }
        logoIV.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(url).into(logoIV);
    }

    /**
     * 直播中：状态标识闪烁
     */
    public void start() {
        stateTV.setText("直播中");
        // Fades between full and 30% opacity over 800 ms each way and reverses forever, until
        // waiting, end or detaching clears it.
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(800);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        stateTV.startAnimation(blink);
    }

    public void waiting() {
        // Clearing first stops a blink left over from start.
        stateTV.clearAnimation();
        stateTV.setText("未开始");
    }

    public void end() {
        stateTV.clearAnimation();
        stateTV.setText("已结束");
    }

    public void followSuccess() {
        followed = true;
        followTV.setVisibility(GONE);
    }

    public void unFollowSuccess() {
        followed = false;
        followTV.setVisibility(VISIBLE);
    }

    public void visibleRefresh(boolean visible) {
        refreshTV.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setFollowListener(OnFollowListener followListener) {
        this.followListener = followListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setDoctorAvatarListener(OnDoctorAvatarListener doctorAvatarListener) {
        this.doctorAvatarListener = doctorAvatarListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless blink once the view leaves the window.
        stateTV.clearAnimation();
        super.onDetachedFromWindow();
    }
}
