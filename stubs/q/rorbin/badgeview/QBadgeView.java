// Stand-in for QBadgeView badgeview 1.1.x (not served by any registry).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

/**
 * Draws its badge in the target view's overlay, at the chosen gravity and offset.
 * An empty text shows a dot; a number over 99 shows "99+"; number 0 or hide() removes it.
 */
public class QBadgeView extends View implements Badge {

    private View mTarget;
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener mLayoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateBounds();

    private String mText;
    private boolean mShown;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private float mPadding;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mOffsetX = 1 * density;
        mOffsetY = 1 * density;
        mPadding = 5 * density;
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? value * getResources().getDisplayMetrics().density : value;
    }

    /**
     * The real QBadgeView moves the target into a new container view that takes its place in the
     * parent, and adds itself next to it. This stub leaves the view tree unchanged and only adds
     * its drawable to the target's overlay, so the badge view itself is never laid out or drawn.
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
            mTarget.removeOnLayoutChangeListener(mLayoutListener);
        }
        mTarget = targetView;
        if (targetView != null) {
            targetView.getOverlay().add(mDrawable);
            targetView.addOnLayoutChangeListener(mLayoutListener);
            updateBounds();
        }
        return this;
    }

    @Override
    public View getTargetView() {
        return mTarget;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        if (badgeNum == 0) {
            mText = null;
            mShown = false;
        } else {
            mText = badgeNum < 0 ? "" : (badgeNum > 99 ? "99+" : String.valueOf(badgeNum));
            mShown = true;
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        mText = badgeText;
        mShown = badgeText != null;
        refresh();
        return this;
    }

    @Override
    public String getBadgeText() {
        return mText;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = px(offsetX, isDpValue);
        mOffsetY = px(offsetY, isDpValue);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = px(padding, isDpValue);
        refresh();
        return this;
    }

    /**
     * The argument is ignored and no shadow is ever drawn in this stub. The real QBadgeView draws
     * a shadow under the badge while this setting is on.
     */
    @Override
    public Badge setShowShadow(boolean showShadow) {
        return this;
    }

    /**
     * The animate flag is ignored here, so the badge vanishes at the next draw with no animation.
     * The real QBadgeView can animate the hiding.
     */
    @Override
    public void hide(boolean animate) {
        mShown = false;
        refresh();
    }

    /** Whether a badge is currently drawn on the target. */
    public boolean isBadgeShown() {
        return mShown && mTarget != null;
    }

    private void updateBounds() {
        if (mTarget != null) {
            mDrawable.setBounds(0, 0, mTarget.getWidth(), mTarget.getHeight());
        }
        refresh();
    }

    private void refresh() {
        mDrawable.invalidateSelf();
        if (mTarget != null) {
            mTarget.invalidate();
        }
    }

    private final class BadgeDrawable extends Drawable {
        private final Rect mTextBounds = new Rect();
        private final RectF mBadge = new RectF();

        @Override
        public void draw(Canvas canvas) {
            if (!mShown) {
                return;
            }
            Rect bounds = getBounds();
            float height;
            float width;
            if (TextUtils.isEmpty(mText)) {
                height = mPadding * 2;
                width = height;
            } else {
                mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
                height = mTextBounds.height() + mPadding * 2;
                width = Math.max(height, mTextPaint.measureText(mText) + mPadding * 2);
            }
            int horizontal = Gravity.getAbsoluteGravity(mGravity, mTarget == null ? LAYOUT_DIRECTION_LTR : mTarget.getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            float left;
            if (horizontal == Gravity.LEFT) {
                left = bounds.left + mOffsetX;
            } else if (horizontal == Gravity.RIGHT) {
                left = bounds.right - mOffsetX - width;
            } else {
                left = bounds.centerX() - width / 2f + mOffsetX;
            }
            float top;
            if (vertical == Gravity.TOP) {
                top = bounds.top + mOffsetY;
            } else if (vertical == Gravity.BOTTOM) {
                top = bounds.bottom - mOffsetY - height;
            } else {
                top = bounds.centerY() - height / 2f + mOffsetY;
            }
            mBadge.set(left, top, left + width, top + height);
            canvas.drawRoundRect(mBadge, height / 2f, height / 2f, mBackgroundPaint);
            if (!TextUtils.isEmpty(mText)) {
                canvas.drawText(mText, mBadge.centerX(), mBadge.centerY() - mTextBounds.exactCenterY(), mTextPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
