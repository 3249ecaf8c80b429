// Stand-in for Android-PickerView wheelview 4.x (not served by any registry).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel that draws its adapter's items, lets the user drag or fling it, settles on
 * one item and tells the listener which.
 */
public class WheelView extends View {

    /** Divider lines across the whole width, or only as wide as the centre text. */
    public enum DividerType {
        FILL, WRAP
    }

    /**
     * Fixed at seven rows in this stub; the library's wheel defaults to eleven and lets
     * setItemsVisibleCount change the count.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;

    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    private int mTextColorOut = 0xFFA8A8A8;
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mDividerColor = 0xFFD5D5D5;
    private DividerType mDividerType = DividerType.FILL;
    private float mLineSpacingMultiplier = 1.6f;
    private int mGravity = Gravity.CENTER;
    private String mLabel;
    private boolean mCenterLabel = true;
    private boolean mCyclic;

    /** Scroll position in pixels: item i is centred when mScrollY == i * itemHeight. */
    private float mScrollY;
    private int mSelected;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setTextSize(18);
        mPaintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ---------------------------------------------------------------- configuration

    public final void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        setSelection(Math.min(mSelected, Math.max(0, getItemsCount() - 1)));
        requestLayout();
    }

    public final WheelAdapter getAdapter() {
        return mAdapter;
    }

    public final void setCurrentItem(int currentItem) {
        mScroller.forceFinished(true);
        setSelection(currentItem);
    }

    /** The index the wheel shows in its centre (0 when it has no items). */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (!mScroller.isFinished()) {
            // still settling: the item the wheel is moving to
            int position = Math.round(mScroller.getFinalY() / itemHeight());
            return mCyclic ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
        }
        return Math.max(0, Math.min(count - 1, mSelected));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            // Scales by sp, so the user's font-size setting also enlarges the text; the library
            // multiplies size by the screen density alone.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            mPaintOuter.setTextSize(px);
            mPaintCenter.setTextSize(px);
            requestLayout();
        }
    }

    public void setTextColorOut(int textColorOut) {
        mTextColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        mTextColorCenter = textColorCenter;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType == null ? DividerType.FILL : dividerType;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            mLineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /** true: the label is drawn only beside the centre item; false: beside every item. */
    public void isCenterLabel(boolean isCenterLabel) {
        mCenterLabel = isCenterLabel;
        invalidate();
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    // ---------------------------------------------------------------- measuring and drawing

    private float itemHeight() {
        Paint.FontMetrics metrics = mPaintCenter.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        if (textHeight <= 0) {
            textHeight = mPaintCenter.getTextSize();
        }
        return Math.max(1f, textHeight * mLineSpacingMultiplier);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String textAt(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;

        mPaintDivider.setColor(mDividerColor);
        float dividerLeft = 0;
        float dividerRight = getWidth();
        if (mDividerType == DividerType.WRAP && count > 0) {
            float textWidth = mPaintCenter.measureText(textAt(getCurrentItem()) + (mLabel == null ? "" : mLabel));
            dividerLeft = Math.max(0, (getWidth() - textWidth) / 2f - itemHeight / 4f);
            dividerRight = Math.min(getWidth(), (getWidth() + textWidth) / 2f + itemHeight / 4f);
        }
        canvas.drawLine(dividerLeft, top, dividerRight, top, mPaintDivider);
        canvas.drawLine(dividerLeft, bottom, dividerRight, bottom, mPaintDivider);
        if (count == 0) {
            return;
        }

        mPaintOuter.setColor(mTextColorOut);
        mPaintCenter.setColor(mTextColorCenter);
        int first = (int) Math.floor(mScrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(mScrollY / itemHeight) + VISIBLE_ITEMS / 2 + 1;
        for (int position = first; position <= last; position++) {
            int index = position;
            if (mCyclic) {
                index = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            float itemCenter = centerY + position * itemHeight - mScrollY;
            boolean center = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = center ? mPaintCenter : mPaintOuter;
            String text = textAt(index);
            if (mLabel != null && (!mCenterLabel || center)) {
                text = text + mLabel;
            }
            paint.getTextBounds(text, 0, text.length(), mTextBounds);
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            float baseline = itemCenter - mTextBounds.exactCenterY();
            canvas.drawText(text, x, baseline, paint);
        }
    }

    // ---------------------------------------------------------------- scrolling

    private void setSelection(int index) {
        int count = getItemsCount();
        if (count > 0) {
            index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        } else {
            index = 0;
        }
        mSelected = index;
        mScrollY = index * itemHeight();
        invalidate();
    }

    private float minScroll() {
        return mCyclic ? -Float.MAX_VALUE / 4 : 0;
    }

    private float maxScroll() {
        return mCyclic ? Float.MAX_VALUE / 4 : Math.max(0, getItemsCount() - 1) * itemHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                mScrollY = Math.max(minScroll(), Math.min(maxScroll(), mScrollY - dy));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    float itemHeight = itemHeight();
                    // a fling travels about velocity / 4 pixels; the wheel then rests on the nearest item
                    float target = mScrollY - velocity / 4f;
                    target = Math.max(minScroll(), Math.min(maxScroll(), Math.round(target / itemHeight) * itemHeight));
                    scrollToOffset(target);
                } else {
                    settle();
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void settle() {
        float itemHeight = itemHeight();
        scrollToOffset(Math.round(mScrollY / itemHeight) * itemHeight);
    }

    private void scrollToOffset(float target) {
        int start = Math.round(mScrollY);
        int distance = Math.round(target) - start;
        if (distance == 0) {
            mScrollY = target;
            onSettled();
            return;
        }
        mScroller.startScroll(0, start, 0, distance, Math.min(600, 150 + Math.abs(distance)));
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) {
                onSettled();
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            onSettled();
        }
    }

    private void onSettled() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int position = Math.round(mScrollY / itemHeight());
        int index = mCyclic ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
        setSelection(index);
        if (mListener != null) {
            mListener.onItemSelected(index);
        }
    }
}
