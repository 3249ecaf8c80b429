/*
 * Hosts a call's video in two slots: a main frame holding one full-size SurfaceView and a
 * right-side frame holding one small picture-in-picture SurfaceView. Callers put renderers in
 * place with addMatchView and addSmallView, and read them back with the two getters, which look
 * only at the first child of each frame. The decline, fold and switch buttons and a single tap on
 * the small frame all go to one OnVideoItemClick listener. Button clicks are also reported to the
 * analytics tracker.
 */
package com.norletia.im.call.kit.weiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norletia.im.call.kit.listener.OnDoubleTapListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.norletia.com.callkit.R;

public class ABCVideoView extends FrameLayout implements View.OnClickListener {
    /**
     * Row holding the three call buttons; init hides it, and addSmallView is what shows it again.
     */
    private LinearLayout llBottomBtn;
    private OnVideoItemClick onVideoItemClick;
    //pic in pic
    private FrameLayout frameLayoutMain;
    private FrameLayout frameRightView;

    public void setOnVideoItemClick(OnVideoItemClick onVideoItemClick) {
        this.onVideoItemClick = onVideoItemClick;
    }

    public ABCVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ABCVideoView(Context context, AttributeSet attributeSet) {
        // Each constructor runs init exactly once: the one- and two-argument forms chain to the
        // three-argument form with -1 as the style attribute, and the four-argument form calls
        // init itself.
        this(context, attributeSet, -1);
    }

    public ABCVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ABCVideoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_video, this);
        frameLayoutMain = (FrameLayout) findViewById(R.id.fm_local_video);
        frameRightView = (FrameLayout) findViewById(R.id.fm_right_video);
        llBottomBtn = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        findViewById(R.id.iv_chat_decline).setOnClickListener(this);
        findViewById(R.id.iv_chat_fold).setOnClickListener(this);
        findViewById(R.id.iv_chat_switch).setOnClickListener(this);
        llBottomBtn.setVisibility(GONE);
        // A single tap on the small preview asks the listener to swap which user is shown large;
        // the tap is ignored while no listener is set.
        frameRightView.setOnTouchListener(new OnDoubleTapListener(getContext()) {
            @Override
            public void onSingleTapUp() {
                if (onVideoItemClick != null) {
                    onVideoItemClick.onSwitchUserPreview();
                }
                super.onSingleTapUp();
            }
        });
    }

    public void addMatchView(SurfaceView surfaceView) {
        // Clearing first leaves exactly one child in the frame, so getSurfaceMain's look at child
        // 0 finds the view added last.
        frameLayoutMain.removeAllViews();
        frameLayoutMain.addView(surfaceView);
    }

    public void setBottomViewVisibility(int visibility) {
        llBottomBtn.setVisibility(visibility);
    }

    public void addSmallView(SurfaceView surfaceView) {
        // Adding a small view also reveals the button row, so the buttons appear together with the
        // picture-in-picture.
        setBottomViewVisibility(VISIBLE);
        frameRightView.removeAllViews();
        frameRightView.setVisibility(VISIBLE);
        frameRightView.addView(surfaceView);
    }

    /**
     * 得到主画面
     *
     * @return
     */
    public SurfaceView getSurfaceMain() {
        // Returns null when the frame is empty; the cast assumes child 0 is a SurfaceView, as
        // addMatchView adds.
        if (frameLayoutMain.getChildCount() > 0) {
            return (SurfaceView) frameLayoutMain.getChildAt(0);
        }
        return null;
    }

    /**
     * 得到小画面
     *
     * @return
     */
    public SurfaceView getSurfaceSmall() {
        if (frameRightView.getChildCount() > 0) {
            return (SurfaceView) frameRightView.getChildAt(0);
        }
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener the click is still tracked, then otherwise ignored.
        if (onVideoItemClick == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_chat_decline) {//挂断
            onVideoItemClick.onChatHangUp(v);
        } else if (id == R.id.iv_chat_switch) {
            onVideoItemClick.onSwitchCameraClick(v);
        } else if (id == R.id.iv_chat_fold) {
            onVideoItemClick.onFoldClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnVideoItemClick {
        void onSwitchCameraClick(View v);

        void onFoldClick(View v);

        void onChatHangUp(View v);

        void onSwitchUserPreview();
    }
}
