/*
 * Overlay shown while a voice recording is in progress, made of an icon for volume or cancel, a
 * tip line and a countdown number. It starts hidden. normalTip and cancelTip make it visible with
 * the icon, countDown swaps the icon for a number until the next tip call restores the icon, and
 * endTip hides it again.
 */
package com.jk.imlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norletia.im.R;

/**
 * 录音时的提示与动画
 */
public class JKRecordAnimationView extends LinearLayout {
    private ImageView iconView;

    private TextView tipView;

    private TextView countDownView;

    public JKRecordAnimationView(Context context) {
        this(context, null);
    }

    public JKRecordAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKRecordAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Hidden until the first tip call, so adding it to the window shows nothing.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.view_record_annimation, JKRecordAnimationView.this, true);
        iconView=(ImageView) findViewById(R.id.annimationIconIV);
        tipView=(TextView) findViewById(R.id.tipTV);
        countDownView=(TextView)findViewById(R.id.tv_count_down);
    }

    /**
     * 显示 取消当前发送的提示
     */
    public void cancelTip(){
        iconView.setVisibility(VISIBLE);
        countDownView.setVisibility(GONE);
        setVisibility(VISIBLE);
        // normalTip does not reset this icon; the next setAnimationIcon call replaces it.
        iconView.setImageResource(R.mipmap.icon_chat_cancel);
        tipView.setText("松开手指取消发送");
    }

    /**
     * 显示 正常的正在录制的提示
     */
    public void normalTip(){
        iconView.setVisibility(VISIBLE);
        countDownView.setVisibility(GONE);
        setVisibility(VISIBLE);
        tipView.setText("手指上滑取消发送");

    }

    /**
     * 结束录制后关闭提示
     */
    public void endTip(){
        setVisibility(GONE);
    }

    public void setAnimationIcon(int iconRes){

        iconView.setImageResource(iconRes);
    }

    /**
     * 录音倒计时
     */
    public void countDown(int count){
        // Replaces the icon with the number and leaves the overlay's own visibility as it was.
        countDownView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        countDownView.setText(String.valueOf(count));
    }
}
