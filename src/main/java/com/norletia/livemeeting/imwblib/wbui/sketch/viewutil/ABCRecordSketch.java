/*
 * Records handwriting on a whiteboard page and draws it into off-screen bitmaps. Touch positions
 * are mapped through the inverse pan/zoom matrix into page units and posted to an internal
 * Handler. The Handler groups them into five-point windows, builds Bezier segments from them,
 * stamps each segment onto the stroke bitmap, stores it in the current stroke and sends it to the
 * manager as a create-element command. Three bitmaps are shared state: the stroke layer, an image
 * layer drawn beneath it, and an undo layer that holds every element older than the last ten, so
 * restoreUndoCanvas only redraws recent elements on top of it. setController and setViewSize must
 * run before drawing or touch input, because many paths use the manager and the canvases that
 * setViewSize creates.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norletia.livemeeting.imwblib.R;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.ABCWBManager;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCommand;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCreateElement;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLTouchPoint;
import com.norletia.util.ABCBitmapUtil;
import com.norletia.util.ABCRecordUtils;

import java.util.ArrayList;
import java.util.List;

public class ABCRecordSketch extends View {
    /**
     * When true, onDraw draws the pen icon at the position last set by hover or resetTouchUp.
     */
    public boolean showPenIcon = true;

    /**
     * Paint for strokes drawn live from touch input; setColor, setXfermode, setPaintAlpha and
     * setColorFilter all change this one instance.
     */
    private Paint mPaint;
    // 渲染类的相关参数
    private Paint mRendererPaint;
    /**
     * Used only to copy whole bitmaps, in loadBitmap onto the undo layer and in restoreUndoCanvas
     * from the undo layer onto the stroke layer.
     */
    private Paint mCanvasPaint;
    private TextPaint mTextPaint;

    /**
     * Inset in pixels of the dashed border that drawOuterRegion draws inside the stroke bitmap.
     */
    private final static int OUTER_PADDING = 5;
    private static final String TAG = "ZenSketch";


    /**
     * Corners of the pen region rectangle, kept in unscaled units unless they came from a cloud
     * event (see drawDashLine).
     */
    private float dashLineTopLeftX;
    private float dashLineTopLeftY;
    private float dashLineBottomRightX;
    private float dashLineBottomRightY;

    /**
     * Set by doubleFingerMove; onTouchEvent sets it back to NONE at the start of every event, so a
     * transform is applied only on the move that classified it.
     */
    protected enum GestureState {
        NONE, // 初始
        DRAG, // 拖动
        ZOOM // 放大
    }

    Context context;
    /**
     * Stroke layer, the image layer under it, and the undo base; each has a matching Canvas
     * created once in changeSize.
     */
    private Bitmap mBitmap;
    private Bitmap mPdfBitmap;
    private Bitmap mUndoBitmap;

    private Canvas mCanvas;
    private Canvas mPdfCanvas;
    private Canvas mUndoCanvas;
    private ABCWBManager manager;

    /**
     * Brush stamps that renderCurve, renderCircle and renderRect draw repeatedly; an ALPHA_8 stamp
     * drawn with a paint takes that paint's color.
     */
    private Bitmap mCircleBits;
    private Rect mCircleBitsFrame;
    private Bitmap mAirbrushBits;
    private Rect mAirbrushBitsFrame;
    private Bitmap mFountainPenBits;
    private Rect mFountainPenBitsFrame;

    /**
     * Stamp and source rect the render methods use now; drawPath switches them by pen type, but
     * only in its multi-point branch, so a single-point segment uses whatever was chosen last.
     */
    private Bitmap mCurrentBits;
    private Rect mCurrentFrame;

    /**
     * mTmpPenRect and mTmpWatermarkRect are reused on every draw, so onDraw does not allocate a
     * RectF each frame.
     */
    private Bitmap mPenIcon;
    private Rect mPenRect;
    private RectF mTmpPenRect = new RectF();
    private Bitmap mWatermarkBits;
    private Rect mWatermarkBitsFrame;
    private RectF mTmpWatermarkRect = new RectF();

    /**
     * A value of -1 hides the pen icon, because drawPenIcon needs both coordinates to be above
     * zero.
     */
    private int iconX = -1;
    private int iconY = -1;

    // 每个view尺寸 单位px
    private int mSketchWidth = 0;
    private int mSketchHeight = 0;

    public boolean showPenRegion = false;
    private boolean isEdit = false;// 当前笔的状态默认未编辑的
    /**
     * Count of the most recent elements that are only in the element list and not yet baked into
     * the undo bitmap; restoreUndoCanvas redraws exactly that many from the end of the list.
     */
    public int undoCount = 0;
    /**
     * Dashed 2px outline paint shared by the pen region rectangle and the outer border; it is
     * configured once in the constructor.
     */
    Paint mDashPaint = new Paint();

    public Canvas getMainCanvas() {
        return mCanvas;
    }

    public Canvas getPdfCanvas() {
        return mPdfCanvas;
    }

    /**
     * The edges are drawn straight into the stroke bitmap, so clearDrawing and restoreUndoCanvas
     * erase them and this has to be called again to show them.
     */
    public void setPenRegion(float topLeftX, float topLeftY,
                             float bottomRihgtX, float bottomRightY, boolean fromCloudEvent) {
        dashLineTopLeftX = topLeftX;
        dashLineTopLeftY = topLeftY;
        dashLineBottomRightX = bottomRihgtX;
        dashLineBottomRightY = bottomRightY;
        drawDashRect(fromCloudEvent);
    }

    /**
     * Returning to the identity matrix also refreshes mMainMatrixValues, so the zoom limits in
     * doubleFingerMove start again from a scale of 1.
     */
    public void resetViewport() {
        mMainMatrix.reset();
        mInvertMatrix.reset();
        mMainMatrix.getValues(mMainMatrixValues);
        invalidate();
    }

    public interface OnViewSizeChangedListener {

        void onViewSizeChanged(int width, int height);
    }

    /**
     * Both stroke paints start identical (black, width 6, round caps and joins). The BitmapFactory
     * options apply only to the airbrush and fountain pen stamps; the circle stamp, pen icon and
     * watermark are decoded with default settings.
     */
    public ABCRecordSketch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);

        mRendererPaint = new Paint();
        mRendererPaint.setAntiAlias(true);
        mRendererPaint.setColor(Color.BLACK);
        mRendererPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRendererPaint.setStrokeJoin(Paint.Join.ROUND);
        mRendererPaint.setStrokeCap(Paint.Cap.ROUND);
        mRendererPaint.setStrokeWidth(6);
        mCanvasPaint = new Paint();
        mCanvasPaint.setAntiAlias(true);

        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(2);
        mDashPaint.setColor(0xFFD7D7D7);
        // Dash intervals alternate 10px drawn and 4px skipped, with phase 0.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{10, 4, 10, 4},
                0));

        mTextPaint = new TextPaint();
        mTextPaint.setStrokeWidth(4);
        mTextPaint.setAntiAlias(true);
        Resources res = getContext().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ALPHA_8 keeps only coverage, and inSampleSize 4 decodes at a quarter of the width and
        // height, for example a 400x400 resource becomes 100x100.
        options.inPreferredConfig = Config.ALPHA_8;
        options.inSampleSize = 4;
        mCircleBits = BitmapFactory.decodeResource(res,
                R.drawable.abc_record_circle_1bpp);
        if (mCircleBits != null) {
            mCircleBitsFrame = new Rect(0, 0, mCircleBits.getWidth(),
                    mCircleBits.getHeight());
        }
        mAirbrushBits = BitmapFactory.decodeResource(res,
                R.drawable.abc_record_airbrush_light, options);
        if (mAirbrushBits != null) {
            mAirbrushBitsFrame = new Rect(0, 0, mAirbrushBits.getWidth(),
                    mAirbrushBits.getHeight());
        }
        mFountainPenBits = BitmapFactory.decodeResource(res,
                R.drawable.abc_record_fountainpen, options);
        if (mFountainPenBits != null) {
            mFountainPenBitsFrame = new Rect(0, 0, mFountainPenBits.getWidth(),
                    mFountainPenBits.getHeight());
        }
        // The fountain pen stamp is in use until drawPath selects another one for a pen type.
        mCurrentBits = mFountainPenBits;
        mCurrentFrame = mFountainPenBitsFrame;

        mPenIcon = BitmapFactory.decodeResource(res,
                R.drawable.abc_record_pen_icon);
        mPenRect = new Rect(0, 0, mPenIcon.getWidth(), mPenIcon.getHeight());
        mWatermarkBits = BitmapFactory.decodeResource(res,
                R.drawable.abc_record_watermark);
        mWatermarkBitsFrame = new Rect(0, 0, mWatermarkBits.getWidth(),
                mWatermarkBits.getHeight());
    }

    /**
     * The action argument is ignored. The icon is drawn with its bottom-left corner at (x, y) in
     * view coordinates, not through the pan/zoom matrix.
     */
    public void hover(float x, float y, int action) {
        iconX = (int) x;
        iconY = (int) y;
        invalidate();
    }

    /**
     * With touchType undefined, the next down message of either kind (pen or finger) may start a
     * stroke.
     */
    public void clearGesture() {
        touchType = TOUCH_TYPE_UNDEFINED;
    }

    /**
     * The text is baked into the stroke bitmap at 100px in the current stroke color, wrapped to
     * the view width; save and restore remove the translate afterwards. It is not added to the
     * element list.
     */
    public void drawText(String dText, int x, int y) {
        mCanvas.save();
        mTextPaint.setColor(mPaint.getColor());
        mTextPaint.setTextSize(100);
        StaticLayout layout = new StaticLayout(dText, mTextPaint, getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
        mCanvas.translate(x, y);
        layout.draw(mCanvas);
        mCanvas.restore();
        invalidate();
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public int getSketchWidth() {
        return mSketchWidth;
    }

    public int getSketchHeight() {
        return mSketchHeight;
    }

    // 重新计算线段的粗细
    public float calWidthWithPressure(float baseWidth, float z) {
        // For example, a base width of 6 with pressure 0.5 gives 3.
        return baseWidth * z;
    }

    /**
     * Drawing a recycled bitmap throws, so after this the view must not draw or take input again.
     */
    public void release() {
        if (mCircleBits != null && !mCircleBits.isRecycled()) {
            mCircleBits.recycle();
            mCircleBits = null;
        }
        if (mAirbrushBits != null && !mAirbrushBits.isRecycled()) {
            mAirbrushBits.recycle();
            mAirbrushBits = null;
        }
        if (mFountainPenBits != null && !mFountainPenBits.isRecycled()) {
            mFountainPenBits.recycle();
            mFountainPenBits = null;
        }
        if (mWatermarkBits != null && !mWatermarkBits.isRecycled()) {
            mWatermarkBits.recycle();
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        if (mPdfBitmap != null && !mPdfBitmap.isRecycled()) {
            mPdfBitmap.recycle();
        }
        if (mUndoBitmap != null && !mUndoBitmap.isRecycled()) {
            mUndoBitmap.recycle();
        }
        if (mPenIcon != null && !mPenIcon.isRecycled()) {
            mPenIcon.recycle();
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * The bitmap goes onto both the stroke layer and the undo base, so it survives
     * restoreUndoCanvas. A null or recycled bitmap returns false with nothing drawn.
     */
    public boolean loadBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return false;
        }
        mCanvas.drawBitmap(bmp, 0, 0, mRendererPaint);
        mUndoCanvas.drawBitmap(bmp, 0, 0, mCanvasPaint);
        invalidate();
        return true;
    }

    /**
     * touchType holds the kind of input that began the current stroke; messages of the other kind
     * are ignored until an up message resets it to -1.
     */
    private static final int TOUCH_TYPE_UNDEFINED = -1;
    private static final int TOUCH_TYPE_FINGER = 0;
    private static final int TOUCH_TYPE_PEN = 1;
    private int touchType = TOUCH_TYPE_UNDEFINED;
    /**
     * Stroke being built from the current touch sequence; it is created on each down message and
     * handed to the manager on up.
     */
    private ABCLineStroke20 currentLineStroke;
    /**
     * Index of the last filled slot in points; slot 0 is the anchor of the next segment.
     */
    private int pointsCounter;
    /**
     * Sliding window of touch points. Once slots 1 to 4 are filled, a segment is cut and the
     * window shifts.
     */
    WLTouchPoint[] points = new WLTouchPoint[5];

    /**
     * strokePainter is reconfigured for each stored segment in drawLineStroke; clearPainter only
     * carries the CLEAR mode used to wipe a layer.
     */
    Paint strokePainter = new Paint();
    Paint clearPainter = new Paint();

    /**
     * Both are null until setViewSize creates them, so clearDrawing and clearUndoDrawing depend on
     * setViewSize having run.
     */
    PorterDuffXfermode clearMode;
    PorterDuffXfermode srcMode;

    /**
     * Absolute tolerance of 1e-6, so 1.0 and 1.0000005 compare equal but 1.0 and 1.00001 do not.
     */
    public boolean isFloatEqual(double f1, double f2) {
        final double n = f1 - f2;
        return n > -0.000001 && n < 0.000001;
    }

    public void setXfermode(PorterDuffXfermode mode) {
        mPaint.setXfermode(mode);
    }

    public void setPaintAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setColorFilter(PorterDuffColorFilter pdfilter) {
        mPaint.setColorFilter(pdfilter);
    }

    /**
     * mMainMatrix maps bitmap pixels to the screen in onDraw; mInvertMatrix maps touch positions
     * back and must be recomputed after every change to mMainMatrix.
     */
    private Matrix mMainMatrix = new Matrix();
    /**
     * Cached matrix values: index 0 is scale X, 2 is translate X, 4 is scale Y and 5 is translate
     * Y, as in Android's Matrix layout.
     */
    private float[] mMainMatrixValues = new float[9];
    private Matrix mInvertMatrix = new Matrix();

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Screen positions of the transformed sketch corners, computed by updateMatrixParam and used
     * to pull the canvas back into view.
     */
    float leftTopX, leftTopY;
    float leftBottomX, leftBottomY;
    float rightTopX, rightTopY;
    float rightBottomX, rightBottomY;

    /**
     * The image is decoded from disk on every call and recycled right after drawing, so nothing is
     * cached between calls.
     */
    public void drawPdf(ABCBitmapTexture t) {
        Bitmap bitmap = ABCBitmapUtil
                .getDiskBitmap(t.getImage().local_url);
        if (bitmap == null) {
            return;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Page units become pixels through v; if v is 3, an image at x=10 with width 100 covers
        // pixels 30 to 330 horizontally.
        float v = ABCBitmapUtil.dip2px(getContext(), 1) * (manager.scale);
        RectF dst = new RectF(t.getImage().x * v, t.getImage().y * v,
                (t.getImage().width + t.getImage().x) * v,
                (t.getImage().height + t.getImage().y) * v);
        mPdfCanvas.drawBitmap(bitmap, src, dst, mRendererPaint);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        invalidate();
    }

    // 将超出撤销步数的元素绘制到撤销画布上
    public class UndoDrawTask extends AsyncTask<Object, Object, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            ArrayList<Object> undoObject = manager.getCurrentPage()
                    .getElements();
            int stepLen = 10;
            // With stepLen 10 this is the element that has just dropped out of the last ten; for
            // example, a list of 11 gives index 0. Drawing uses the undo width fields, so the live
            // stroke's carried widths are not disturbed.
            int i = undoObject.size() - stepLen - 1;
            if (i >= 0 && i < undoObject.size()) {
                Object o = undoObject.get(i);
                if (o instanceof ABCLineStroke20) {
                    ABCLineStroke20 stroke = (ABCLineStroke20) o;
                    drawLineStroke(stroke, false, true, mUndoCanvas);
                } else if (o instanceof ABCBitmapTexture) {
                    ABCBitmapTexture txt = (ABCBitmapTexture) o;
                    drawPhotoImage(txt, mUndoCanvas);
                }
            }
            return null;
        }
    }

    public void postUndoTask() {
        // Runs on the calling UI thread, which owns the stamp state, the canvases and the list.
        new UndoDrawTask().doInBackground();
    }

    /**
     * Unlike drawPdf, the image position and scale are used in bitmap pixels as stored, without
     * dip2px or manager.scale.
     */
    public void drawPhotoImage(ABCBitmapTexture t, Canvas canvas) {
        if (t == null) {
            return;
        }
        Bitmap bitmap = ABCBitmapUtil.getResizeBitmap(t.getImage().local_url);
        float scale = t.getImage().scale;

        Matrix m = new Matrix();
        if (bitmap != null) {
            if (t.getImage().isReverseImg) {
                m.postScale(-1, 1); // 镜像水平翻转
                m.postTranslate(bitmap.getWidth(), 0);
            }
            if (t.getImage().isVerticalInversion) {
                m.postScale(1, -1); // 镜像垂直翻转
                m.postTranslate(0, bitmap.getHeight());
            }
            // The steps run in order: mirror inside the bitmap's own box, move the center to the
            // origin, rotate in degrees, scale, then move the center to (x, y). For a 200x100
            // bitmap, scale 2 and center (300, 400), the image covers x 100..500 and y 300..500.
            m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            m.postRotate(t.getImage().rotate);
            m.postScale(scale, scale);
            m.postTranslate(t.getImage().x, t.getImage().y);
            canvas.drawBitmap(bitmap, m, mRendererPaint);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The segment is converted by ABCRecordUtils using manager.initPortrait, wrapped in a
     * create-element payload for the current page, and that payload is wrapped in a CREATE_ELEMENT
     * command. isEdit becomes true on the first segment sent.
     */
    public void sendSegment(WLBezierSegment segment) {
        WLCommand.Builder commandBuilder = WLCommand.newBuilder();
        // 传绘制事件
        commandBuilder.setType(WLCommand.Type.CREATE_ELEMENT);
        WLCreateElement.Builder bdr = WLCreateElement.newBuilder();
        bdr.setType(WLCreateElement.Type.BEZIER_SGEMENT);
        bdr.setElementData(ABCRecordUtils.getProtocalSegment(segment, manager.initPortrait)
                .toByteString());
        bdr.setPageId(manager.getCurrentIdx());
        commandBuilder.setCommandData(bdr.build().toByteString());
        manager.sendWBMsg(commandBuilder.build(), manager.getCurrentIdx());
        isEdit = true;
    }

    /**
     * clearDrawing wipes the stroke layer, the undo base is copied in, and then only the last
     * undoCount elements are replayed on top. The list must hold at least undoCount elements, or
     * subList throws.
     */
    public void restoreUndoCanvas(ArrayList<Object> objects) {
        clearDrawing();
        mCanvas.drawBitmap(mUndoBitmap, 0, 0, mCanvasPaint);
        if (undoCount > 0) {
            // For example, with 15 elements and undoCount 3, indexes 12 to 14 are redrawn in list
            // order.
            List<Object> undoObjects = objects.subList(objects.size() - undoCount, objects.size());
            for (Object object : undoObjects) {
                if (object instanceof ABCLineStroke20) {
                    ABCLineStroke20 stroke = (ABCLineStroke20) object;
                    drawLineStroke(stroke, true, false, mCanvas);
                } else if (object instanceof ABCBitmapTexture) {
                    ABCBitmapTexture t = (ABCBitmapTexture) object;
                    drawPhotoImage(t, mCanvas);
                }
            }
        }
    }

    public void setController(ABCWBManager abcwbManager) {
        manager = abcwbManager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Width and height are stored before changeSize because drawOuterRegion reads them. The
     * bitmaps are created only on the first call; later calls only redraw the border at the new
     * size on the existing stroke bitmap.
     */
    public void setViewSize(int width, int height) {
        mSketchWidth = width;
        mSketchHeight = height;
        changeSize(width, height);
        if (clearMode == null) {
            clearMode = new PorterDuffXfermode(Mode.CLEAR);
        }
        if (srcMode == null) {
            srcMode = new PorterDuffXfermode(Mode.SRC);
        }
    }

    /**
     * Each layer is created only when both its bitmap and canvas are null. All three are ARGB_8888
     * at the given size, so each costs four bytes per pixel.
     */
    private void changeSize(int w, int h) {
        if (mBitmap == null && mCanvas == null) {
            mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        if (mPdfBitmap == null && mPdfCanvas == null) {
            mPdfBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            mPdfCanvas = new Canvas(mPdfBitmap);
        }

        if (mUndoBitmap == null && mUndoCanvas == null) {
            mUndoBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            mUndoCanvas = new Canvas(mUndoBitmap);
        }
        drawOuterRegion(mCanvas);
    }

    private void drawWaterMark(Canvas canvas) {
    }

    /**
     * Layer order: white background, the image layer, then the stroke layer, both through the
     * pan/zoom matrix, then the pen icon in raw view coordinates. The null checks let onDraw run
     * before setViewSize.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        drawWaterMark(canvas);
        if (mPdfBitmap != null && mMainMatrix != null)
            canvas.drawBitmap(mPdfBitmap, mMainMatrix, null);
        if (mBitmap != null && mMainMatrix != null)
            canvas.drawBitmap(mBitmap, mMainMatrix, null);
        if (showPenIcon) {
            drawPenIcon(canvas);
        }
    }

    /**
     * Only stores the icon position; it appears on the next redraw.
     */
    public void resetTouchUp(int x, int y) {
        iconX = x;
        iconY = y;
    }

    /**
     * Draws the left, top, bottom and right edges in that order.
     */
    public void drawDashRect(boolean fromCloudEvent) {
        drawDashLine(mCanvas, mDashPaint, dashLineTopLeftX, dashLineTopLeftY,
                dashLineTopLeftX, dashLineBottomRightY, fromCloudEvent);
        drawDashLine(mCanvas, mDashPaint, dashLineTopLeftX, dashLineTopLeftY,
                dashLineBottomRightX, dashLineTopLeftY, fromCloudEvent);
        drawDashLine(mCanvas, mDashPaint, dashLineBottomRightX,
                dashLineBottomRightY, dashLineTopLeftX, dashLineBottomRightY,
                fromCloudEvent);
        drawDashLine(mCanvas, mDashPaint, dashLineBottomRightX,
                dashLineBottomRightY, dashLineBottomRightX, dashLineTopLeftY,
                fromCloudEvent);
    }

    /**
     * The border goes into the stroke bitmap itself, so clearing the stroke layer removes it too.
     */
    private void drawOuterRegion(Canvas canvas) {
        canvas.drawLine(OUTER_PADDING, OUTER_PADDING, OUTER_PADDING, mSketchHeight - OUTER_PADDING, mDashPaint);
        canvas.drawLine(OUTER_PADDING, OUTER_PADDING, mSketchWidth - OUTER_PADDING, OUTER_PADDING, mDashPaint);
        canvas.drawLine(mSketchWidth - OUTER_PADDING, mSketchHeight - OUTER_PADDING, OUTER_PADDING, mSketchHeight - OUTER_PADDING, mDashPaint);
        canvas.drawLine(mSketchWidth - OUTER_PADDING, mSketchHeight - OUTER_PADDING, mSketchWidth - OUTER_PADDING, OUTER_PADDING, mDashPaint);
    }

    /**
     * The icon sits above and to the right of the point; a coordinate of 0 or -1 hides it.
     */
    private void drawPenIcon(Canvas canvas) {
        if (iconX > 0 && iconY > 0) {
            mTmpPenRect.set(iconX, iconY - mPenIcon.getHeight(),
                    iconX + mPenIcon.getWidth(), iconY);
            canvas.drawBitmap(mPenIcon, mPenRect, mTmpPenRect, null);
        }
    }

    /**
     * isScaled receives fromCloudEvent: when true the coordinates are used as given, otherwise
     * each is multiplied by dip2px of manager.scale.
     */
    private void drawDashLine(Canvas canvas, Paint p, float beginX,
                              float beginY, float endX, float endY, boolean isScaled) {
        float scale = 1;
        if (!isScaled) {
            scale = ABCBitmapUtil.dip2px(getContext(), manager.scale);
        }
        canvas.drawLine(beginX * scale, beginY * scale, endX * scale, endY
                        * scale,
                p);
    }

    private static final int SINGLE_FINGER = 1;
    private static final int DOUBLE_FINGER = 2;

    /**
     * Single-pointer moves closer than 20px on both axes to the last point sent are dropped. From
     * a last point of (100, 100), a move to (115, 90) is ignored, while (121, 100) is sent and
     * becomes the new center.
     */
    private static final float TAP_SQUARE_SIZE = 20f;
    private float centerPointerX = 0f;
    private float centerPointerY = 0f;
    private int firstPointer = -1;
    /**
     * Set once a second pointer comes down, so the later ACTION_UP does not call singleFingerUp.
     */
    boolean isDouble = false;
    /**
     * Scratch arrays for mInvertMatrix.mapPoints; the values are copied into a Bundle before each
     * send method returns.
     */
    float[] resultCoords = new float[]{0, 0};
    float[] myCoords = new float[]{0, 0};

    private boolean isWithinTapSquare(float x, float y, float centerX,
                                      float centerY) {
        return Math.abs(x - centerX) < TAP_SQUARE_SIZE
                && Math.abs(y - centerY) < TAP_SQUARE_SIZE;
    }

    /**
     * Euclidean length; for example, (3, 4) gives 5.
     */
    public double length(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }


    /**
     * Widths carried between drawPath calls, so a MID or TAIL segment starts at the width where
     * the previous segment of the same stroke ended.
     */
    float widthBeginCur = 4.0f;
    float widthEndCur = 4.0f;


    /**
     * A separate pair for replays with isUndo set, so baking old strokes into the undo layer does
     * not change the widths of the live stroke.
     */
    float widthBeginUndo = 4.0f;
    float widthEndUndo = 4.0f;


    /**
     * Coordinates in page units are multiplied by scale and converted with dip2px into bitmap
     * pixels, which reverses the mapping in singleFingerDown. The curve is flattened by ABCAgg
     * into points, then drawn as one stamp for a single point, as a tapered run of stamps for two
     * or more points, or not at all when the list is empty.
     */
    public void drawPath(WLBezierSegment segment, float scale, boolean initPortrait, boolean doInvalidate, boolean isUndo, Canvas canvas, Paint mRendererPaint) {
        float start_x = ABCBitmapUtil.dip2px(getContext(), segment.getStart().getX() * scale);
        float start_y = ABCBitmapUtil.dip2px(getContext(), segment.getStart().getY() * scale);
        float out_x = ABCBitmapUtil.dip2px(getContext(), segment.getOutHandle().getX() * scale);
        float out_y = ABCBitmapUtil.dip2px(getContext(), segment.getOutHandle().getY() * scale);
        float in_x = ABCBitmapUtil.dip2px(getContext(), segment.getInHandle().getX() * scale);
        float in_y = ABCBitmapUtil.dip2px(getContext(), segment.getInHandle().getY() * scale);
        float end_x = ABCBitmapUtil.dip2px(getContext(), segment.getEnd().getX() * scale);
        float end_y = ABCBitmapUtil.dip2px(getContext(), segment.getEnd().getY() * scale);

        // Half the converted pen size is the radius that stamps are sized from.
        float mBaseWidth = ABCBitmapUtil.dip2px(getContext(),
                segment.getSize() * scale) * 0.5f;

        ABCAgg agg = new ABCAgg();

        float widthBegin = isUndo ? widthBeginUndo : widthBeginCur;
        float widthEnd = isUndo ? widthEndUndo : widthEndCur;
        agg.clear();
        agg.curve4_div(start_x, start_y, out_x, out_y, in_x, in_y, end_x, end_y, 0.5, Math.PI / 12,
                5);

        ArrayList<PointF> mList = agg.getList();
        int mListSize = mList.size();
        ArrayList<Float> lens = agg.getLens();
        float sumLength = agg.getSumLength();

        // A lone point is drawn as one circle for ink and rounded pens and one square for the
        // marker; other pen types draw nothing here.
        if (mListSize == 1) {
            if (segment.getPenType() == WLBezierSegment.PenType.INKPEN ||
                    segment.getPenType() == WLBezierSegment.PenType.ROUNDEDPEN) {
                renderCircle(mList.get(0).x, mList.get(0).y, mBaseWidth, canvas, doInvalidate, mRendererPaint);
            } else if (segment.getPenType() == WLBezierSegment.PenType.MARKER) {
                renderRect(mList.get(0).x, mList.get(0).y, mBaseWidth, mBaseWidth, canvas, doInvalidate, mRendererPaint);
            }
        } else if (mListSize >= 2) {
            float from = 0;
            float to = 0;
            // BOTH and HEAD start a stroke. For the ink pen, a negative start z (finger input)
            // uses calcWidth for both ends from the last entry of agg's lens list; otherwise
            // pressure scales the width at each end. Marker, rounded pen and eraser keep a
            // constant base width.
            if (segment.getPosition() == WLBezierSegment.Type.BOTH) {
                switch (segment.getPenType()) {
                    case INKPEN:
                        float z = segment.getStart().getZ();
                        if (z < 0) {
                            widthBegin = calcWidth(lens.get(mList.size() - 1).floatValue(), mBaseWidth);
                            widthEnd = widthBegin;
                        } else {
                            widthBegin = calWidthWithPressure(mBaseWidth, segment.getStart().getZ());
                            widthEnd = calWidthWithPressure(mBaseWidth, segment.getEnd().getZ());
                        }
                        from = widthBegin;
                        to = widthEnd;
                        break;
                    case MARKER:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    case ROUNDEDPEN:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    case ERASER:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    default:
                        from = widthBegin;
                        to = widthEnd;
                        break;
                }
            } else if (segment.getPosition() == WLBezierSegment.Type.HEAD) {
                switch (segment.getPenType()) {
                    case INKPEN:
                        float z = segment.getStart().getZ();
                        if (z < 0) {
                            widthBegin = calcWidth(lens.get(mList.size() - 1).floatValue(),
                                    mBaseWidth);
                            widthEnd = widthBegin;
                        } else {
                            widthBegin = calWidthWithPressure(mBaseWidth, segment.getStart().getZ());
                            widthEnd = calWidthWithPressure(mBaseWidth, segment.getEnd().getZ());
                        }
                        from = widthBegin;
                        to = widthEnd;
                        break;
                    case MARKER:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    case ROUNDEDPEN:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    case ERASER:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    default:
                        from = widthBegin;
                        to = widthEnd;
                        break;
                }
            } else {
                // MID and TAIL segments start from the stored widthEnd, so the stroke's width
                // stays continuous across segment joins.
                switch (segment.getPenType()) {
                    case INKPEN:
                        float z = segment.getStart().getZ();
                        if (z < 0) {
                            from = widthEnd;
                            to = calcWidth(lens.get(mList.size() - 1).floatValue(),
                                    mBaseWidth);
                        } else {
                            from = widthEnd;
                            to = calWidthWithPressure(mBaseWidth, segment.getEnd().getZ());
                        }
                        break;
                    case MARKER:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    case ROUNDEDPEN:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    case ERASER:
                        from = mBaseWidth;
                        to = mBaseWidth;
                        break;
                    default:
                        from = widthEnd;
                        to = widthEnd;
                        break;
                }
            }
            // The chosen widths are saved for the next segment of the same kind of drawing (live
            // or undo).
            if (isUndo) {
                widthBeginUndo = from;
                widthEndUndo = to;
            } else {
                widthBeginCur = from;
                widthEndCur = to;
            }
            // The marker stamps with the fountain pen bitmap; ink, rounded pen and eraser stamp
            // circles; any other type keeps the current stamp.
            switch (segment.getPenType()) {
                case INKPEN:
                    mCurrentBits = mCircleBits;
                    mCurrentFrame = mCircleBitsFrame;
                    break;
                case MARKER:
                    mCurrentBits = mFountainPenBits;
                    mCurrentFrame = mFountainPenBitsFrame;
                    break;
                case ROUNDEDPEN:
                    mCurrentBits = mCircleBits;
                    mCurrentFrame = mCircleBitsFrame;
                    break;
                case ERASER:
                    mCurrentBits = mCircleBits;
                    mCurrentFrame = mCircleBitsFrame;
                    break;
                default:
                    break;
            }
            renderCurve(from, to, mList, sumLength, doInvalidate, canvas, mRendererPaint);
        }
    }

    /**
     * Result is 0.6 of the base plus half the base-2 log of 60/len, so shorter lengths give wider
     * lines. With a base of 10: len 15 gives 7, len 60 gives 6, len 240 gives 5. A len of 0 makes
     * the result infinite.
     */
    public float calcWidth(float len, float mBaseWidth) {
        float maxWidth = mBaseWidth * 0.6f;
        return maxWidth + 0.5f * (float) (Math.log(60 / len) / Math.log(2));
    }

    /**
     * Created in a field initializer, so it handles messages on the looper of the thread that
     * builds the view. The message codes are 0 for down, 2 for move and 1 for up.
     */
    private UIHandler mUIHandler = new UIHandler();

    private class UIHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (manager == null) {
                return;
            }
            Bundle b = msg.getData();
            float x = b.getFloat("x");
            float y = b.getFloat("y");
            float z = b.getFloat("z");
            boolean isPen = b.getBoolean("isPen");
            if (x <= 0 || y <= 0) {
                return;
            }
            if (!manager.isEnabled()) {
                return;
            }
            WLTouchPoint point;
            int penType = isPen ? TOUCH_TYPE_PEN : TOUCH_TYPE_FINGER;
            // Time in milliseconds since manager.recTime, narrowed to int for the touch point.
            int timeStamp = (int) (System.currentTimeMillis() - manager.recTime);
            switch (msg.what) {
                case 0:
                    // The first down fixes the input kind; a down of the other kind while a stroke
                    // is active is dropped.
                    if (touchType < 0) {
                        touchType = penType;
                    } else {
                        if (penType == TOUCH_TYPE_PEN
                                && touchType != TOUCH_TYPE_PEN) {
                            return;
                        } else if (penType == TOUCH_TYPE_FINGER
                                && touchType != TOUCH_TYPE_FINGER) {
                            return;
                        }
                    }
                    currentLineStroke = new ABCLineStroke20(manager.getCurColor(), manager.getStrokeWidth(),
                            0);
                    // Finger points get a negative force so that drawPath sizes ink strokes with
                    // calcWidth instead of pressure.
                    float forceValue = (penType == TOUCH_TYPE_FINGER) ? -999.0f : z;
                    point = ABCRecordUtils.getPointByXY(x, y, forceValue,
                            timeStamp);
                    pointsCounter = 0;
                    points[0] = point;
                    break;
                case 1:
                    // Every up resets touchType. An up of the wrong kind returns without finishing
                    // the stroke, and the buffered points are not flushed.
                    if (touchType < 0) {
                        pointsCounter = 0;
                        return;
                    } else {
                        if (penType == TOUCH_TYPE_PEN
                                && touchType != TOUCH_TYPE_PEN) {
                            touchType = TOUCH_TYPE_UNDEFINED;
                            return;
                        } else if (penType == TOUCH_TYPE_PEN
                                && touchType == TOUCH_TYPE_PEN) {
                            touchType = TOUCH_TYPE_UNDEFINED;
                        } else if (penType == TOUCH_TYPE_FINGER
                                && touchType != TOUCH_TYPE_FINGER) {
                            touchType = TOUCH_TYPE_UNDEFINED;
                            return;
                        } else if (penType == TOUCH_TYPE_FINGER
                                && touchType == TOUCH_TYPE_FINGER) {
                            touchType = TOUCH_TYPE_UNDEFINED;
                        }
                        if (currentLineStroke == null) {
                            return;
                        }
                        forceValue = (penType == TOUCH_TYPE_FINGER) ? -999.0f : z;
                        point = ABCRecordUtils.getPointByXY(x, y, forceValue,
                                timeStamp);
                        float currentLineWidth = currentLineStroke
                                .getLineWidth();
                        float lW = currentLineWidth / manager.scale;
                        int color = currentLineStroke.getColor();
                        pointsCounter++;
                        points[pointsCounter] = point;
                        // With a full window, slot 3 becomes the midpoint of slots 2 and 4 and a
                        // HEAD or MID segment is cut up to it; the window then collapses onto slot
                        // 4 and a TAIL segment closes the stroke.
                        if (pointsCounter == 4) {
                            points[3] = ABCRecordUtils
                                    .getMidPoint(points[2], points[4]);
                            WLBezierSegment segment = null;
                            if (currentLineStroke.getSegments().size() == 0) {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.HEAD,
                                        manager.penType);
                            } else {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW, WLBezierSegment.Type.MID,
                                        manager.penType);
                            }
                            drawPath(segment, manager.scale,
                                    manager.initPortrait, true, false, mCanvas, mPaint);
                            currentLineStroke.addSegment(segment);
                            sendSegment(segment);
                            points[0] = points[3];
                            points[1] = points[2] = points[3] = points[4];
                            segment = ABCRecordUtils.getSegmentFromPoints(
                                    points, color, lW, WLBezierSegment.Type.TAIL,
                                    manager.penType);
                            drawPath(segment, manager.scale,
                                    manager.initPortrait, true, false, mCanvas, mPaint);
                            currentLineStroke.addSegment(segment);
                            sendSegment(segment);
                        } else if (pointsCounter == 3) {
                            // The missing slots are padded with the last point, so the segment
                            // ends there. It is BOTH when it is the stroke's only segment,
                            // otherwise TAIL.
                            points[4] = points[3];
                            WLBezierSegment segment = null;
                            if (currentLineStroke.getSegments().size() == 0) {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.BOTH,
                                        manager.penType);
                            } else {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.TAIL,
                                        manager.penType);
                            }
                            drawPath(segment, manager.scale,
                                    manager.initPortrait, true, false, mCanvas, mPaint);
                            currentLineStroke.addSegment(segment);
                            sendSegment(segment);
                        } else if (pointsCounter == 2) {
                            // Same padding with two new points: the last one fills slots 3 and 4.
                            points[4] = points[3] = points[2];
                            WLBezierSegment segment = null;
                            if (currentLineStroke.getSegments().size() == 0) {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.BOTH,
                                        manager.penType);
                            } else {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.TAIL,
                                        manager.penType);
                            }
                            drawPath(segment, manager.scale,
                                    manager.initPortrait, true, false, mCanvas, mPaint);
                            currentLineStroke.addSegment(segment);
                            sendSegment(segment);
                        } else if (pointsCounter == 1) {
                            // With one new point, for example a tap, the down point and the up
                            // point form a single BOTH segment.
                            points[4] = points[3] = points[2] = points[1];
                            WLBezierSegment segment = null;
                            if (currentLineStroke.getSegments().size() == 0) {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.BOTH,
                                        manager.penType);
                            } else {
                                segment = ABCRecordUtils.getSegmentFromPoints(
                                        points, color, lW,
                                        WLBezierSegment.Type.TAIL,
                                        manager.penType);
                            }
                            drawPath(segment, manager.scale,
                                    manager.initPortrait, true, false, mCanvas, mPaint);
                            currentLineStroke.addSegment(segment);
                            sendSegment(segment);
                        }
                        // The finished stroke goes to the manager, and undoCount grows toward its
                        // cap of 10.
                        pointsCounter = 0;
                        manager.addElement(currentLineStroke);
                        if (undoCount < 0)
                            undoCount = 0;
                        // undoCount is at most 10. Once an 11th stroke arrives, the stroke that
                        // falls out of the last ten is baked into the undo canvas right away.
                        undoCount++;
                        if (undoCount > 10) {
                            undoCount = 10;
                            postUndoTask();
                        }
                    }
                    break;
                case 2:
                    // Moves keep touchType as it is; they only drop points from the wrong input
                    // kind or points that arrive before a stroke starts.
                    if (touchType < 0) {
                        return;
                    }
                    if (penType == TOUCH_TYPE_PEN
                            && touchType != TOUCH_TYPE_PEN) {
                        return;
                    } else if (penType == TOUCH_TYPE_FINGER
                            && touchType != TOUCH_TYPE_FINGER) {
                        return;
                    }
                    if (currentLineStroke == null) {
                        return;
                    }
                    forceValue = (penType == TOUCH_TYPE_FINGER) ? -999.0f : z;
                    point = ABCRecordUtils.getPointByXY(x, y, forceValue,
                            timeStamp);
                    float currentLineWidth = currentLineStroke.getLineWidth();
                    float lW = currentLineWidth / manager.scale;
                    int color = currentLineStroke.getColor();
                    pointsCounter++;
                    points[pointsCounter] = point;
                    // Each full window emits one HEAD or MID segment ending at the midpoint of
                    // slots 2 and 4. Keeping the midpoint and slot 4 as slots 0 and 1 makes the
                    // next segment join smoothly, so after the first segment every three new moves
                    // produce another one.
                    if (pointsCounter == 4) {
                        points[3] = ABCRecordUtils.getMidPoint(points[2],
                                points[4]);
                        WLBezierSegment segment = null;
                        if (currentLineStroke.getSegments().size() == 0) {
                            segment = ABCRecordUtils.getSegmentFromPoints(
                                    points, color, lW, WLBezierSegment.Type.HEAD,
                                    manager.penType);
                        } else {
                            segment = ABCRecordUtils.getSegmentFromPoints(
                                    points, color, lW, WLBezierSegment.Type.MID,
                                    manager.penType);
                        }
                        currentLineStroke.addSegment(segment);
                        sendSegment(segment);
                        drawPath(segment, manager.scale, manager.initPortrait,
                                true, false, mCanvas, mPaint);
                        points[0] = points[3];
                        points[1] = points[4];
                        pointsCounter = 1;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    final Rect tmpDirtyRect = new Rect();

    /**
     * The bounds are rounded out and grown by one pixel into tmpDirtyRect, and then the whole view
     * is invalidated.
     */
    private void dirty(RectF dirty) {
        dirty.roundOut(tmpDirtyRect);
        tmpDirtyRect.inset(-1, -1);
        invalidate();
    }

    RectF dirty = new RectF();

    private RectF tmpRF = new RectF();
    private RectF tmpCircleRF = new RectF();

    /**
     * Walks each edge of the flattened polyline and draws the current stamp at every whole pixel
     * step along it. The half width changes linearly with distance along the whole curve, from
     * `from` to `to`.
     */
    private void renderCurve(float from, float to, java.util.ArrayList<PointF> mList, float sumLength, boolean doInvalidate, Canvas canvas, Paint mRendererPaint) {
        if (doInvalidate) {
            dirty.setEmpty();
        }
        float length = 0;
        for (int i = 1; i < mList.size(); i++) {
            float endX = mList.get(i).x;
            float endY = mList.get(i).y;
            float startX = mList.get(i - 1).x;
            float startY = mList.get(i - 1).y;
            dirty.set(startX, startY, endX, endY);
            float diffX = endX - startX;
            float diffY = endY - startY;
            double cubeLength = length(diffX, diffY);
            float factor = (float) (cubeLength);
            // For example, with from 2, to 4 and sumLength 100, a point 50 pixels along has a half
            // width of 3.
            float factorHalfWidth = (to - from) * length / sumLength + from;
            length += factor;
            float factorXWidth = diffX / factor;
            float factorYWidth = diffY / factor;

            float factorNextHalfWidth = (to - from) * length / sumLength + from;
            float factorHalfStep = (factorNextHalfWidth - factorHalfWidth) / factor;
            // j runs from 0 to the floor of the edge length, inclusive, so an edge 3.5 pixels long
            // gets stamps at offsets 0, 1, 2 and 3.
            for (int j = 0; j <= factor; j++) {
                float factorX = startX + factorXWidth * j;
                float factorY = startY + factorYWidth * j;
                float drawHalfWidth = factorHalfWidth + j * factorHalfStep;
                // A negative half width is mirrored so the destination rect keeps left before
                // right and top before bottom.
                if (drawHalfWidth >= 0) {
                    tmpRF.set(factorX - drawHalfWidth, factorY - drawHalfWidth, factorX + drawHalfWidth, factorY + drawHalfWidth);
                } else {
                    tmpRF.set(factorX + drawHalfWidth, factorY + drawHalfWidth, factorX - drawHalfWidth, factorY - drawHalfWidth);
                }
                canvas.drawBitmap(mCurrentBits, mCurrentFrame, tmpRF, mRendererPaint);
                if (doInvalidate) {
                    dirty.union(tmpRF);
                }
            }
        }
        if (dirty.isEmpty() == false && doInvalidate) {
            dirty(dirty);
        }
    }

    /**
     * One stamp centered on the point, in a square whose side is twice the absolute half width.
     */
    private void renderCircle(float x, float y, float drawHalfWidth, Canvas canvas, boolean doInvalidate, Paint mRendererPaint) {
        if (drawHalfWidth >= 0) {
            tmpCircleRF.set(x - drawHalfWidth, y - drawHalfWidth, x + drawHalfWidth, y + drawHalfWidth);
        } else {
            tmpCircleRF.set(x + drawHalfWidth, y + drawHalfWidth, x - drawHalfWidth, y - drawHalfWidth);
        }
        canvas.drawBitmap(mCurrentBits, mCurrentFrame, tmpCircleRF, mRendererPaint);
        if (doInvalidate) {
            invalidate();
        }
    }

    /**
     * Draws one stamp in a square sized by drawHalfWidth, the same way renderCircle does, using
     * the shared tmpRF.
     */
    private void renderRect(float x, float y, float drawHalfWidth, float drawHalfHeight, Canvas canvas, boolean doInvalidate, Paint mRendererPaint) {
        if (drawHalfWidth >= 0) {
            tmpRF.set(x - drawHalfWidth, y - drawHalfWidth, x + drawHalfWidth, y + drawHalfWidth);
        } else {
            tmpRF.set(x + drawHalfWidth, y + drawHalfWidth, x - drawHalfWidth, y - drawHalfWidth);
        }
        canvas.drawBitmap(mCurrentBits, mCurrentFrame, tmpRF, mRendererPaint);
        if (doInvalidate) {
            invalidate();
        }
    }

    private static final float INVALIDATE_PADDING = 1f;

    /**
     * Replays a stored stroke segment by segment through drawPath with strokePainter, so the color
     * and blend settings are rebuilt for each segment.
     */
    private void drawLineStroke(ABCLineStroke20 stroke,
                                boolean invalidate, boolean isUndo, Canvas canvas) {
        ArrayList<WLBezierSegment> segments = stroke.getSegments();
        for (WLBezierSegment s : segments) {
            int color = s.getColor();
            // A color of 0 erases: DST_OUT removes destination alpha wherever the stamp covers.
            if (color == 0) {
                strokePainter.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
                strokePainter.setColor(Color.BLACK);
            } else {
                strokePainter.setXfermode(null);
                // Paint alpha comes from manager.mInkDensity; the SRC_ATOP color filter paints the
                // segment color only where the stamp has coverage.
                strokePainter.setAlpha(manager.mInkDensity);
                strokePainter.setColorFilter(new PorterDuffColorFilter(color,
                        Mode.SRC_ATOP));
            }
            strokePainter.setStrokeWidth(s.getSize());

            drawPath(s, manager.scale,
                    manager.initPortrait, invalidate, isUndo, canvas, strokePainter);
        }
    }

    public void init() {

    }

    /**
     * CLEAR sets every pixel of the stroke layer to transparent, including the border and any pen
     * region drawn there.
     */
    public void clearDrawing() {
        clearPainter.setXfermode(clearMode);
        mCanvas.drawPaint(clearPainter);
        mUIHandler.sendEmptyMessage(0);
        invalidate();
    }

    /**
     * Only wipes the undo base; it neither redraws the view nor changes undoCount.
     */
    public void clearUndoDrawing() {
        clearPainter.setXfermode(clearMode);
        mUndoCanvas.drawPaint(clearPainter);
    }

    /**
     * CLEAR is set on the shared renderer paint only for this wipe and then removed, because the
     * same paint draws images and loaded bitmaps.
     */
    public void clearPDF() {
        mRendererPaint.setXfermode(clearMode);
        mPdfCanvas.drawPaint(mRendererPaint);

        mRendererPaint.setXfermode(null);
        mUIHandler.sendEmptyMessage(0);
        invalidate();
    }

    public void reset() {

    }

    public void resetLaserIcon() {

    }

    /**
     * mCurrentLength is the pointer distance at the previous event; mCurrentScale is the step
     * applied on the current event, not the total zoom.
     */
    private float mCurrentLength = 0;
    private float mCurrentDistanceX, mCurrentDistanceY, mCurrentCenterX, mCurrentCenterY, mCurrentScale;
    private GestureState mGestureState = GestureState.NONE;
    /**
     * Limits for the matrix's absolute X scale, between 1x and 2x.
     */
    private float mScaleMax = 2;
    private float mScaleMin = 1;


    /**
     * Posts a down message. The position is mapped to bitmap pixels, converted with px2dip and
     * divided by manager.scale to get page units. With an identity matrix, a px2dip result of 100
     * and a scale of 2, the page x is 50, which drawPath turns back into the same pixel.
     */
    public void singleFingerDown(float x, float y, float z, boolean penFlag) {
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        myCoords[0] = x;
        myCoords[1] = y;
        mInvertMatrix.mapPoints(resultCoords, myCoords);
        b.putFloat("x", ABCBitmapUtil.px2dip(getContext(), resultCoords[0]) / (manager.scale));
        b.putFloat("y", ABCBitmapUtil.px2dip(getContext(), resultCoords[1]) / manager.scale);
        b.putFloat("z", z);
        b.putBoolean("isPen", penFlag);
        msg.setData(b);
        msg.what = 0;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Same mapping as singleFingerDown, posted as a move message.
     */
    public void singleFingerMove(float x, float y, float z, boolean isPen) {
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        myCoords[0] = x;
        myCoords[1] = y;
        mInvertMatrix.mapPoints(resultCoords, myCoords);
        b.putFloat("x", ABCBitmapUtil.px2dip(getContext(), resultCoords[0]) / manager.scale);
        b.putFloat("y", ABCBitmapUtil.px2dip(getContext(), resultCoords[1]) / manager.scale);
        b.putFloat("z", z);
        b.putBoolean("isPen", isPen);
        msg.setData(b);
        msg.what = 2;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Same mapping as singleFingerDown, posted as an up message that finishes the stroke.
     */
    public void singleFingerUp(float x, float y, float z, boolean penFlag) {
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        myCoords[0] = x;
        myCoords[1] = y;
        mInvertMatrix.mapPoints(resultCoords, myCoords);
        b.putFloat("x", ABCBitmapUtil.px2dip(getContext(), resultCoords[0]) / manager.scale);
        b.putFloat("y", ABCBitmapUtil.px2dip(getContext(), resultCoords[1]) / manager.scale);
        b.putFloat("z", z);
        b.putBoolean("isPen", penFlag);
        msg.setData(b);
        msg.what = 1;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Records the pointer midpoint and distance that the first doubleFingerMove compares against.
     */
    public void doubleFingerDown(MotionEvent event) {
        mCurrentCenterX = (event.getX(0) + event.getX(1)) / 2;
        mCurrentCenterY = (event.getY(0) + event.getY(1)) / 2;
        mCurrentLength = ABCBitmapUtil.getDistance(event);
    }

    /**
     * The baseline is updated on every move, so each event applies an incremental pan or zoom.
     */
    public void doubleFingerMove(MotionEvent event) {
        float x_ = (event.getX(0) + event.getX(1)) / 2;
        float y_ = (event.getY(0) + event.getY(1)) / 2;
        float length = ABCBitmapUtil.getDistance(event);
        // A distance change under 5px counts as a pan by the midpoint's movement; anything larger
        // zooms by the ratio of new to old distance about the new midpoint.
        if (Math.abs(mCurrentLength - length) < 5) {
            mGestureState = GestureState.DRAG;
            mCurrentDistanceX = x_ - mCurrentCenterX;
            mCurrentDistanceY = y_ - mCurrentCenterY;
        } else {
            if (!isFloatEqual(mCurrentLength, length)) {
                mGestureState = GestureState.ZOOM;
                mCurrentScale = length / mCurrentLength;
                // A step that would push the X scale outside 1..2 becomes 1. For example, at 1.8
                // with the distance going from 200 to 250, the step of 1.25 would give 2.25, so
                // nothing zooms.
                if ((mMainMatrixValues[0] * mCurrentScale) > mScaleMax || (mMainMatrixValues[0] * mCurrentScale) < mScaleMin) {
                    mCurrentScale = 1;
                }
            }
        }
        mCurrentCenterX = x_;
        mCurrentCenterY = y_;
        mCurrentLength = length;

        switch (mGestureState) {
            case DRAG:
                mMainMatrix.postTranslate(mCurrentDistanceX, mCurrentDistanceY);
                // Values and inverse are refreshed right away so touch mapping and corner checks
                // use the new transform.
                mMainMatrix.getValues(mMainMatrixValues);
                mMainMatrix.invert(mInvertMatrix);
                updateMatrixParam();
                invalidate();
                break;
            case ZOOM:
                mMainMatrix.postScale(mCurrentScale, mCurrentScale, mCurrentCenterX, mCurrentCenterY);
                mMainMatrix.getValues(mMainMatrixValues);
                mMainMatrix.invert(mInvertMatrix);
                updateMatrixParam();
                invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Assumes no rotation or skew: each corner is the translation plus size times scale. For
     * example, with scale 2, translate X -100 and width 500, the right edge is at 900.
     */
    public void updateMatrixParam() {
        leftTopX = mMainMatrixValues[2];
        leftTopY = mMainMatrixValues[5];
        leftBottomX = mMainMatrixValues[2];
        leftBottomY = mMainMatrixValues[5] + mSketchHeight * mMainMatrixValues[4];
        rightTopX = mMainMatrixValues[2] + mSketchWidth * mMainMatrixValues[0];
        rightTopY = mMainMatrixValues[5];
        rightBottomX = mMainMatrixValues[2] + mSketchWidth * mMainMatrixValues[0];
        rightBottomY = mMainMatrixValues[5] + mSketchHeight * mMainMatrixValues[4];
    }

    /**
     * Every path returns true, so the view keeps receiving the whole gesture. penFlag is false
     * here, so touches from this method are always handled as finger input.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float z = event.getPressure();
        boolean penFlag = false;
        mGestureState = GestureState.NONE;
        // Events with three or more pointers are consumed without any effect.
        if (event.getPointerCount() > 2) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                firstPointer = event.getPointerId(0);
                centerPointerX = x;
                centerPointerY = y;
                singleFingerDown(x, y, z, penFlag);
                isDouble = false;
                break;
            case MotionEvent.ACTION_UP:
                int i = event.getPointerId(0);
                // A stroke ends only for the pointer that began it, and only if no second finger
                // joined.
                if (i >= 0 && i == firstPointer && !isDouble) {
                    singleFingerUp(x, y, z, penFlag);
                }
                firstPointer = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    int index = event.getPointerId(0);
                    // Only the first pointer draws, and only once it leaves the tap square; the
                    // square then re-centers on the point just sent.
                    if (firstPointer == index
                            && !isWithinTapSquare(x, y, centerPointerX,
                            centerPointerY)) {
                        singleFingerMove(x, y, z, penFlag);
                        centerPointerX = x;
                        centerPointerY = y;
                    }
                } else if (event.getPointerCount() == 2) {

                    doubleFingerMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pan/zoom and sets the pinch baseline.
                doubleFingerDown(event);
                isDouble = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 将画布平移回可视区域内，避免露出边缘
                mMainMatrix.getValues(mMainMatrixValues);
                updateMatrixParam();
                // Each side is checked in turn and the matrix is refreshed after each shift, so
                // later checks see the corrected corners. For example, after a zoom that leaves
                // leftTopX at 30, the canvas moves 30px left.
                if (leftTopX > 0) {
                    mMainMatrix.postTranslate(-leftTopX, 0);
                    mMainMatrix.getValues(mMainMatrixValues);
                    mMainMatrix.invert(mInvertMatrix);
                    updateMatrixParam();
                    invalidate();
                }
                if (leftTopY > 0) {
                    mMainMatrix.postTranslate(0, -leftTopY);
                    mMainMatrix.getValues(mMainMatrixValues);
                    mMainMatrix.invert(mInvertMatrix);
                    updateMatrixParam();
                    invalidate();
                }
                // The right and bottom checks keep the scaled sketch covering the view; for
                // example, a rightBottomX of 950 in a 1000px view moves the canvas 50px right.
                if (rightBottomX < mSketchWidth) {
                    mMainMatrix.postTranslate(mSketchWidth - rightBottomX, 0);
                    mMainMatrix.getValues(mMainMatrixValues);
                    mMainMatrix.invert(mInvertMatrix);
                    updateMatrixParam();
                    invalidate();
                }
                if (rightBottomY < mSketchHeight) {
                    mMainMatrix.postTranslate(0, mSketchHeight - rightBottomY);
                    mMainMatrix.getValues(mMainMatrixValues);
                    mMainMatrix.invert(mInvertMatrix);
                    updateMatrixParam();
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

}
