/*
 * Shows an ongoing video call as a small draggable overlay and handles the return to the full call
 * screen or the end of the call. The constructor inflates the layout, places the session's local
 * and remote SurfaceViews in a large and a small frame, and registers the view as a call kit
 * listener. Touch handling moves the window by rewriting the shared LayoutParams given through
 * setParams, and after a drag it snaps the window to the nearer side. A tap on the video or a
 * double tap opens the call activity and stops the service. A disconnect on the same channel may
 * send a call-end message, then stops the service and unregisters the listener.
 */
package com.norletia.im.call.kit.service;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.call.kit.listener.ABCCallKitListener;
import com.norletia.im.call.kit.message.CallEndMessage;
import com.norletia.im.call.kit.ui.ABCCallActivity;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.system.ABCMessage;

import im.norletia.com.callkit.R;

import org.norletia.common.util.util.ALog;

public class FloatWindowView extends LinearLayout implements ABCCallKitListener {

    private static final String TAG = "FloatWindowView";
    private ImageView ivMatchVideo;
    private FrameLayout fmMatchLayout;
    private FrameLayout fmSmallLayout;

    /**
     * 小悬浮窗View的宽度
     */
    public static int viewWidth;

    /**
     * 小悬浮窗View的高度
     */
    public static int viewHeight;

    private View view;

    /**
     * 记录系统状态栏的高度
     */
    private int statusBarHeight;

    private int screenWidth;
    private int screenHeight;

    private String username;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    private Service service;
    private boolean isSend;
    private boolean isSwitch;

    private ValueAnimator valueAnimator;
    private ABCCallSession mCallSession;

    /**
     * Copy of the last down event that did not complete a double tap; it is paired with
     * mPreviousUpEvent to detect the next one.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    /**
     * Largest gap in milliseconds between the previous up event and the next down event that still
     * counts as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;

    public FloatWindowView(Service srv, boolean is, boolean isSwitch, ABCCallSession session) {
        super(srv);
        mCallSession = session;
        service = srv;
        this.isSwitch = isSwitch;
        isSend = is;
        initView(srv);
    }

    private void initView(Service context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.layout_float_window, (ViewGroup) this, true);
        fmMatchLayout = view.findViewById(R.id.fm_match_video);
        fmSmallLayout = view.findViewById(R.id.fm_small_video);
        ivMatchVideo = view.findViewById(R.id.iv_match_video);

        // FloatWindowManager reads these static sizes for the window LayoutParams, so they must be
        // set here before the window is added; they come from the frame's declared layout size.
        viewWidth = fmMatchLayout.getLayoutParams().width;
        viewHeight = fmMatchLayout.getLayoutParams().height;
        statusBarHeight = getStatusBarHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - statusBarHeight;
        // Registration pairs with removal in switchToMatch and onCallDisconnected; without it, a
        // disconnect would not close this window.
        ABCCallKit.getInstance().addABCCallKitListener(this);

        SurfaceView large = ABCCallKit.getInstance().getLocalSurfaceViewForSession(mCallSession);
        SurfaceView small = ABCCallKit.getInstance().getRemoteSurfaceViewForSession(mCallSession);

        // When isSwitch is true, the local view goes in the large frame and the remote view in the
        // small one; when false, they swap. The small one gets setZOrderMediaOverlay so its
        // surface draws over the large one.
        if (isSwitch) {
            fmMatchLayout.addView(large);
            small.setZOrderMediaOverlay(true);
            fmSmallLayout.addView(small);
        } else {
            fmMatchLayout.addView(small);
            large.setZOrderMediaOverlay(true);
            fmSmallLayout.addView(large);
        }

        // Filled on each down event with the video's screen position, which the tap test on up
        // reads.
        location = new int[2];
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name and returns 0 if the resource is
        // missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    /**
     * Finger offset from the window's top-left corner at touch down; it stays fixed during the
     * drag so the window does not jump under the finger.
     */
    int marginx;
    int marginy;
    private int[] location;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ivMatchVideo.getLocationOnScreen(location);
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                // mParams must already be set through setParams, which FloatWindowManager does
                // before adding the view.
                marginx = startX - mParams.x;
                marginy = startY - mParams.y;
                // A down within 200 ms and 100 pixels of the previous up counts as a double tap;
                // otherwise this down is kept as the start of a possible next one.
                if (mPreviousUpEvent != null
                        && mCurrentDownEvent != null
                        && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                    switchToMatch();
                } else {
                    mCurrentDownEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mParams.x = (int) (event.getRawX() - marginx);
                mParams.y = (int) (event.getRawY() - marginy);
                windowManager.updateViewLayout(FloatWindowView.this, mParams);
                break;
            case MotionEvent.ACTION_UP:
                endX = (int) event.getRawX();
                endY = (int) event.getRawY();
                // The up counts as a tap only if the finger moved 0 to 6 pixels right and 0 to 6
                // pixels down from the down point, e.g. down at (100, 200) and up at (104, 203).
                if (rangeInDefined(endX, startX, startX + 6) && rangeInDefined(endY, startY, startY + 6)) {
                    // A tap without movement: only a tap on the video switches back
                    if (rangeInDefined(endY, location[1] - 20, location[1] + ivMatchVideo.getHeight() + 20) &&
                            rangeInDefined(endX, location[0], location[0] + getWidth())) {
                        switchToMatch();
                        // Leaving here skips recording this up event, since the window is being
                        // closed.
                        break;
                    }
                } else if (mParams.x + getWidth() / 2 < screenWidth / 2) {
                    // After a drag, the window snaps to the side nearer its centre. With a
                    // 1080-pixel screen and a 300-pixel view at x = 200, the centre 350 is below
                    // 540, so it goes left.
                    startScroll(mParams.x, screenWidth / 2, true);
                } else {
                    startScroll(mParams.x, screenWidth / 2, false);
                }
                // A tap off the video also lands here without snapping, and its up event becomes
                // the reference for the next double tap.
                mPreviousUpEvent = MotionEvent.obtain(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Listeners are removed before end() because ending a ValueAnimator jumps to its final value
     * and would call updateViewLayout once more. Stopping the service makes its onDestroy remove
     * this window.
     */
    private void switchToMatch() {
        if (service != null) {
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.end();
            }
            ABCCallKit.getInstance().removeABCCallKitListener(FloatWindowView.this);
            ABCCallActivity.startCallActivityForService(service, isSend, isSwitch, mCallSession);
            service.stopSelf();
        }
    }


    /**
     * True when min <= current <= max. For 5 in [3, 8] both sides are 5; for 10 the sides are 10
     * and 8, so it is false.
     */
    public static boolean rangeInDefined(int current, int min, int max) {
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * Determines whether two events and their durations fall within the standard considered to be a
     * double tap.
     *
     * @param firstDown the first down motion event of the potential double tap
     * @param firstUp   the first up motion event of the potential double tap
     * @param secondDown the second down motion event of the potential double tap
     * @return true if the first tap and the second tap fulfill the criteria of the double tap, false
     *     otherwise
     */
    private boolean isConsideredDoubleTap(
            MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if ((secondDown.getEventTime() - firstUp.getEventTime()) > DOUBLE_TAP_TIMEOUT) {
            // Fail if the second tap does not come in quick enough
            return false;
        }
        // Uses coordinates relative to the view. A squared distance under 10000 means less than
        // 100 pixels, e.g. a shift of 30 and 40 gives 2500.
        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        return deltaX * deltaX + deltaY * deltaY < 100 * 100;
    }

    /**
     * 开始滑动并吸边
     *
     * @param start
     * @param end
     */
    public void startScroll(final int start, final int end, boolean isLeft) {
        // Only the animated fraction is read, so the end argument does not set where the window
        // stops. The field keeps the animator so switchToMatch and onCallDisconnected can stop it.
        valueAnimator = ValueAnimator.ofFloat(start, end)
                .setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //当动画未执行完时,执行了removeView的操作,
                //导致FloatWindowView没有绑定到Windows上,所以
                // windowManager.updateViewLayout
                // 崩溃,这里并没有解决FloatWindowView没有绑定到Windows的问题
                if (!isAttachedToWindow()) {
                    return;
                }
                if (isLeft) {
                    // Moves from start to 0; for example, start 200 is at 100 halfway through.
                    mParams.x = (int) (start * (1.0f - animation.getAnimatedFraction())) ;
                } else {
                    // Moves from start to screenWidth minus the view width. For example, 600 on a
                    // 1080 screen with a 300 view reaches 690 halfway and 780 at the end.
                    mParams.x = (int) (start + (screenWidth - start - getWidth()) * animation.getAnimatedFraction());
                }

                windowManager.updateViewLayout(FloatWindowView.this, mParams);
            }
        });
        valueAnimator.start();
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    private OnClickListener onClickListener;

    /**
     * Shares the object owned by FloatWindowManager, so drag changes persist into later windows.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public void onCallDisconnected(ABCCallSession session, ABCCallConnect.CallDisconnectedReason reason) {
        // Events for other channels are ignored.
        if (!session.getChannel().equals(mCallSession.getChannel())) {
            return;
        }
        // Three cases fall through to send a call-end message: HANGUP or REMOTE_HANGUP while this
        // user is the sender, REMOTE_BUSY_LINE, and any reason not listed. The other listed
        // reasons only log or do nothing.
        switch (reason) {
            case REMOTE_REJECT:
                ALog.d(TAG, "对方拒绝");
                break;
            case REMOTE_NETWORK_ERROR:
                ALog.d(TAG, "网络问题");
                break;
            case NO_RESPONSE:
            case REMOTE_ENGINE_UNSUPPORTED:
                break;
            case REMOTE_CANCEL:
                ALog.d(TAG, "对方已取消");
                break;
            case HANGUP:
            case REMOTE_HANGUP:
                ALog.d(TAG, "对方已挂断");
                //如果sendId Eq selfUid，说明是在自己是发送方的情况下对方挂断
                if (!session.getSendID().equals(session.getSelfUid())) {
                    break;
                }
            case REMOTE_BUSY_LINE:
                ALog.d(TAG, "对方正忙 一般情况是对方在和其他人语音 视频 聊天中...");
            default:
                CallEndMessage message = new CallEndMessage();
                // Addressed to the session's receiver ID when isSend is set, otherwise to its
                // sender ID; it carries the reason value and the kit's call duration.
                message.callType = reason.value;
                message.duration = ABCCallKit.getInstance().getCallDuration();
                ABCMessage imMessage;
                if (isSend) {
                    imMessage = ABCMessage.obtain(mCallSession.getRecId(), mCallSession.getType(), message);
                } else {
                    imMessage = ABCMessage.obtain(mCallSession.getSendID(), mCallSession.getType(), message);
                }
                ABCIMClient.getInstance().sendMessage(imMessage, null);
                break;
        }
        // Every reason on this channel ends the same way: the service is stopped, which removes
        // the window, and the listener is removed.
        if (service != null) {
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.end();
            }
            service.stopSelf();
        }
        ABCCallKit.getInstance().removeABCCallKitListener(FloatWindowView.this);
    }

    @Override
    public void onRecUserInvite() {

    }

    @Override
    public void onCallOutgoing() {

    }

    @Override
    public void onRemoteUserRinging(String channelId) {

    }

    @Override
    public void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType callMediaType, SurfaceView remoteView) {

    }

    @Override
    public void onUserLeave(String userId, ABCCallConnect.CallDisconnectedReason reason) {

    }

    @Override
    public void onCallConnected(ABCCallSession session, SurfaceView localSurfaceView) {

    }

    @Override
    public void onRenderLocalCameraSuccess() {

    }
}
