/*
 * Hold-to-talk button that turns touch events into recording steps. A press asks
 * JKRecordViewPresenter to start. Moves switch the UI between recording and cancel depending on
 * whether the finger is inside the button area extended 60dp upward. Lifting or cancelling ends
 * the recording, asking the presenter to cancel when the finger is outside that area. touchActive
 * gates move and up handling, and recordUiStarted makes startRecordUI fire once per entry into the
 * area. stopRecord lets outside code end a recording and keep it.
 */
package com.jk.imlib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;

import com.jk.imlib.bean.Volume;
import com.jk.imlib.listener.JKRecordVoiceListener;
import com.jk.imlib.ui.view.presenter.JKRecordViewPresenter;

/**
 * desc  : 变形的 按钮，处理语音录音的触摸，
 */
public class JKRecordView extends AppCompatTextView implements View.OnTouchListener {
    /**
     * 是否按住说话
     */
    private boolean touchActive;

    private String cachedText;
    private Context context;

    /**
     * Recomputed on every touch event, so layout shifts between events are picked up.
     */
    private Rect recordRect;
    /**
     * 语音录制的处理逻辑
     */
    public JKRecordViewPresenter recordViewPresenter;

    /**
     * 录音UI回调用于动画展示
     */
    private RecordVoiceUIListener uiListener;

    /**
     * 录制是否进入状态
     */
    private boolean recordUiStarted = false;

    public JKRecordView(Context context) {
        this(context,null);
    }

    public JKRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public JKRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context=context;
        setOnTouchListener(this);
        recordViewPresenter=new JKRecordViewPresenter(this.context,JKRecordView.this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so a refused press never changes state.
        if((uiListener !=null)&&(!uiListener.canRecord())) {
            return true;
        }
        recordRect=getRecordViewRect();
        int action =  event.getAction();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (action){
            case MotionEvent.ACTION_DOWN:{// 手指按下
                touchActive = true;
                updateTouchState(rawX,rawY);

                // When the presenter refuses to start, the touch state and the UI are reset at
                // once, and the later up event returns false.
                boolean result=recordViewPresenter.actionDown();
                if (!result){
                    touchActive = false;
                    recordUiStarted = false;
                    setPressed(false);
                    if(uiListener !=null){
                        uiListener.endRecordUI();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{// 手指抬起或事件取消
                // An up without an active press, such as after a refused down, is left unconsumed.
                if(!touchActive){
                    return false;
                }
                touchActive=false;
                recordUiStarted = false;
                setPressed(false);
                if(uiListener !=null){
                    uiListener.endRecordUI();
                }
                // 抬起位置在录制范围外则取消发送
                recordViewPresenter.actionUp(!recordRect.contains(rawX,rawY));
            }
            break;
            case MotionEvent.ACTION_MOVE: {// 当存在至少一个手指压在屏幕上
                if (touchActive){
                    updateTouchState(rawX,rawY);
                }else{
                    return false;
                }
            }
            break;
        }

        return true;
    }

    /**
     * 录音功能的范围,在录制按钮的基础上向上扩展60dp
     */
    private Rect getRecordViewRect(){
        int [] localDatas=new int[2];
        getLocationInWindow(localDatas);
        int height=getHeight();
        int width=getWidth();
        // For example, a view at y=1800 with height 120px at density 3 gives an offset of -180, so
        // the rect runs from 1620 to 1920 vertically.
        int yoffset = DensityUtil.dip2px(getContext(), -60.0f);
        Rect temp=new Rect(localDatas[0],localDatas[1]+yoffset,localDatas[0]+width,localDatas[1]+height);
        LogUtils.i(temp);
        return temp;
    }

    /**
     * 外部强制结束当前录音
     */
    public void stopRecord(){
        if (!touchActive){
            return;
        }
        touchActive=false;
        recordUiStarted = false;
        setPressed(false);
        if(uiListener !=null){
            uiListener.endRecordUI();
        }
        recordViewPresenter.actionUp(false);
    }

    /**
     * 显示录音倒计时
     */
    public void countDown(int count){
        if (uiListener!=null){
            uiListener.countDown(count);
        }
    }



    /**
     * 更新点击状态
     */
    private void updateTouchState(int rawX,int rawY) {


        LogUtils.i("rawX->"+rawX+" rawY->"+rawY+" rect->"+recordRect);
        setPressed(true);
        if(recordRect.contains(rawX,rawY)){// 如果当前手指在录制范围内
            // startRecordUI fires only on the first entry. Being outside calls cancelRecordUI on
            // every move and clears the flag, so re-entering shows the normal tip again.
            if(uiListener !=null&&!recordUiStarted){
                recordUiStarted = true;
                uiListener.startRecordUI();
            }
        }else{
            if(uiListener !=null){
                recordUiStarted = false;
                uiListener.cancelRecordUI();
            }
        }
    }

    public void setRecordVoiceListener(JKRecordVoiceListener voiceListener){
        recordViewPresenter.setRecordVoiceListener(voiceListener);
    }



    public void setRecordVoiceUIListener(RecordVoiceUIListener recordVoiceUIListener) {
        this.uiListener = recordVoiceUIListener;
        // The same UI listener is kept here and also given to the presenter.
        recordViewPresenter.setRecordVoiceUIListener(this.uiListener);
    }

    public interface RecordVoiceUIListener{
        /**
         * 是否能录音(比如存在视频功能等)
         */
        boolean canRecord();
        /**
         * 录音开始UI刷新
         */
        void startRecordUI();

        /**
         * 录音结束UI重置
         */
        void endRecordUI();

        /**
         * 退到按钮外取消
         */
        void cancelRecordUI();
        /**
         * 录音动画的更新
         */
        void updateAnimateUI(Volume volume);

        /**
         * 录音时，倒计时的更新
         */
        void countDown(int count);
    }
}
