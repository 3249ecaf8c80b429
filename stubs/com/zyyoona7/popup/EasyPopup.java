// Stand-in for EasyPopup (not served by any registry).
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up by chained calls: create().setContentView(layout).setContext(ctx)
 * ...apply(), then shown next to an anchor with showAtAnchorView.
 */
public class EasyPopup {

    /** Called once the content view is inflated, to find and wire its views. */
    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    private Context mContext;
    private int mLayoutId;
    private View mContentView;
    private int mAnimationStyle;
    private OnViewListener mOnViewListener;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private PopupWindow mPopupWindow;
    private ColorDrawable mDimDrawable;
    private ViewGroup mDimParent;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        mContentView = null;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    /** true: the popup takes focus, and touching outside it (or back) dismisses it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    /** Builds the PopupWindow from the settings (inflates the content and calls the view listener). */
    public EasyPopup apply() {
        if (mContentView == null) {
            if (mLayoutId == 0 || mContext == null) {
                throw new IllegalArgumentException("EasyPopup needs a context and a content view");
            }
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        if (mContext == null) {
            mContext = mContentView.getContext();
        }
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(this::clearDim);
        if (mOnViewListener != null) {
            mOnViewListener.initViews(mContentView, this);
        }
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    /**
     * Shows the popup against the anchor: yGravity from YGravity, xGravity from XGravity, then
     * moved by x and y pixels.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = mContentView.getMeasuredWidth();
        int popupHeight = mContentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int xOff;
        switch (xGravity) {
            case XGravity.LEFT: xOff = -popupWidth; break;
            case XGravity.RIGHT: xOff = anchorWidth; break;
            case XGravity.ALIGN_LEFT: xOff = 0; break;
            case XGravity.ALIGN_RIGHT: xOff = anchorWidth - popupWidth; break;
            default: xOff = (anchorWidth - popupWidth) / 2; break;
        }
        int yOff;
        switch (yGravity) {
            case YGravity.ABOVE: yOff = -(anchorHeight + popupHeight); break;
            case YGravity.BELOW: yOff = 0; break;
            case YGravity.ALIGN_TOP: yOff = -anchorHeight; break;
            case YGravity.ALIGN_BOTTOM: yOff = -popupHeight; break;
            default: yOff = -(anchorHeight + popupHeight) / 2; break;
        }
        applyDim(anchor);
        mPopupWindow.showAsDropDown(anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void applyDim(View anchor) {
        if (!mBackgroundDimEnable) {
            return;
        }
        Activity activity = findActivity(mContext);
        View root = activity != null ? activity.getWindow().getDecorView() : anchor.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        mDimParent = (ViewGroup) root;
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        ViewGroupOverlay overlay = mDimParent.getOverlay();
        overlay.add(mDimDrawable);
    }

    private void clearDim() {
        if (mDimParent != null && mDimDrawable != null) {
            mDimParent.getOverlay().remove(mDimDrawable);
        }
        mDimParent = null;
        mDimDrawable = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
