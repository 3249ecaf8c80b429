/*
 * Hosts the recording canvas: a layout that inflates the sketch view as its only child and sizes
 * it once the layout has a real size. It then creates the recorder provider that the record calls
 * forward to. setListener has to be called before that first sized layout pass. It stores the
 * callbacks, waits for a non-zero measured size, sets the sketch size, and passes that size to the
 * listener.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norletia.livemeeting.imwblib.R;
import com.norletia.livemeeting.imwblib.wbui.sketch.ABCOnPanelListener;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.ABCRecorderProviderImpl;

/**
 * 录制视频的View，这个View持有一个ABCRecordSketch用于录制的时候使用。
 */
public final class RecordView extends RelativeLayout {

    private OnRecordViewCompleteListener listener;

    /**
     * Inflated in the constructor and added as child 0, which getSketch reads back.
     */
    ABCRecordSketch sketch;
    private Activity ctx;
    private boolean initLayout = true;//标志布局是否初始化
    private boolean initPotrait = true;//标志布局是否已竖屏显示
    /**
     * Inset taken off each side of the sketch in setListener. Neither inset is assigned anywhere
     * else in this class, so by default the sketch gets the full measured size.
     */
    private float dx_added;
    private float dy_added = 0.0f;
    private ABCOnPanelListener onPanelListener;
    private boolean recordViewInit = true;//标志recordView是否初始化完成
    private float _scale;
    private ABCRecorderProviderImpl abcRecorderProvider;
    float maxWidth, maxHeight;
    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sketch = (ABCRecordSketch) LayoutInflater.from(getContext()).inflate(R.layout.sketch, null);
        addView(sketch);
    }

    /**
     * The recorder exists only after a layout pass since setListener found a non-zero size. Before
     * that, or after release, these calls have no provider.
     */
    public  boolean isRecording(){
        return  abcRecorderProvider.isRecording();
    }

    public void startRecord(){
        abcRecorderProvider.startRecord();
    }

    public void release(){
        if (abcRecorderProvider != null){
            abcRecorderProvider.release();
            abcRecorderProvider = null;
        }

    }

    public void stopRecord(){
        abcRecorderProvider.stopRecord();
    }

    public long getTimerDuration() {
        return  abcRecorderProvider.getTimerDuration();
    }

    public void setListener(final Activity context, final OnRecordViewCompleteListener listener, final ABCOnPanelListener onPanelListener) {
        this.listener = listener;
        this.ctx = context;
        this.onPanelListener = onPanelListener;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs once: the listener removes itself on the first pass with a size. A pass
                // with no size yet returns and waits for the next one.
                if (initLayout) {
                    //调整sketch的宽和高：本View的宽高减去两侧的dx_added，dy_added
                    maxWidth = getMeasuredWidth();//测量完成后才有效，否则返回0
                    maxHeight = getMeasuredHeight();
                    if (maxWidth <= 0 || maxHeight <= 0)
                        return;//宽高无效时不做处理
                    initLayout = false;
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // In portrait, the horizontal inset is dx_added. Example: measured 1080 by
                    // 1920 with dx_added 20 and dy_added 0 gives a sketch of 1040 by 1920.
                    int dyf = (int) (initPotrait ? dx_added : dy_added);
                    int dxf = (int) (initPotrait ? dy_added : dx_added);
                    int newWidth = (int) (maxWidth - dyf * 2);
                    int newHeight = (int) (maxHeight - dxf * 2);
                    sketch.setViewSize(newWidth, newHeight);
                    sketch.requestLayout();
                    // Built only after the sketch has its size, and it is given this view, so
                    // record calls work only after this first sized pass.
                    if (abcRecorderProvider == null)
                        abcRecorderProvider = new ABCRecorderProviderImpl(context, onPanelListener, RecordView.this);
                    if (listener != null)
                        listener.onRecordViewLoadComplete(newWidth, newHeight);

                }

            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first. Then the size is replaced by the spec size, and the children
        // are measured with the parent's own specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Takes the offered size for AT_MOST or EXACTLY, so an AT_MOST bound of 1080 still gives 1080
     * instead of wrapping. UNSPECIFIED gives 0.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

        if ((widthMode == MeasureSpec.AT_MOST) || (widthMode == MeasureSpec.EXACTLY)) {
            result = widthSize;
        }
        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        if ((heightMode == MeasureSpec.AT_MOST) || (heightMode == MeasureSpec.EXACTLY)) {
            result = heightSize;
        }
        return result;
    }


    /**
     * Returns the view at child index 0, which the constructor set to the inflated sketch.
     */
    public ABCRecordSketch getSketch() {
        return (ABCRecordSketch) getChildAt(0);
    }

    /**
     * Called once, with the sketch size after insets rather than this view's own size.
     */
    public interface OnRecordViewCompleteListener {
        void onRecordViewLoadComplete(int viewWidth, int viewHeight);
    }
}
