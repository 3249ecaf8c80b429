/*
 * Collapsing layout that follows its parent AppBarLayout's vertical offset while attached.
 * initView lazily separates the Toolbar from the other children on the first measure, draw or
 * offset callback. The absolute offset drives the alpha of the other children and, through
 * showView, the toolbar's background and the visibility and fade-in of the toolbar's first child.
 * draw also re-runs showView on every frame, and each evaluation reports the shown state to an
 * optional listener.
 */
package cn.ralvonia.hospital.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 子view的透明度随折叠偏移变化，完全折叠时显示 Toolbar 中的view
 */
public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout implements AppBarLayout.OnOffsetChangedListener {
    /**
     * The toolbar's first child, which fades in when the layout is fully collapsed.
     */
    private View mView;
    /**
     * Absolute collapse offset in pixels. It is 0 when fully expanded and getHeight() - toolbar
     * height when fully collapsed.
     */
    private int mCurrentOffset;
    private List<View> mChildViews;

    private ObjectAnimator mAnimatorAlpha;
    /**
     * Keeps the fade from restarting on each call while the layout stays collapsed. It is reset on
     * leaving that state or when the window becomes visible again.
     */
    private boolean hasShown = false;
    /**
     * Requested visibility for mView, applied once the view is found.
     */
    private boolean isShowView = true;

    private Toolbar toolbar;
    private ToolbarShowListener toolbarShowListener;

    public MyCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // The list is built only once, so children added later are never faded. If there are
        // several Toolbars, the last one wins.
        if (mChildViews == null) {
            mChildViews = new ArrayList<>(getChildCount());
            for (int i = 0; i < getChildCount(); i++) {
                if (!(getChildAt(i) instanceof Toolbar)) {
                    mChildViews.add(getChildAt(i));
                } else {
                    toolbar = (Toolbar) getChildAt(i);
                }
            }
        }
        // Without a toolbar this returns early and is retried on the next call. If the toolbar has
        // no child, the exception is logged, mView stays null and the lookup is retried next time.
        if (mView == null) {
            try {
                if (toolbar == null) {
                    return;
                }
                mView = toolbar.getChildAt(0);
                showToolBarChildView(isShowView);
                mView.setVisibility(isShowView ? VISIBLE : GONE);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    private void setChildAlpha() {
        // 计算子view的透明度
        float alpha = 1 - 0.8f / (getHeight() - toolbar.getHeight()) * mCurrentOffset;
        for (View child : mChildViews) {
            child.setAlpha(alpha);
        }
    }

    private void showView() {
        // Exact equality means the layout counts as shown only at full collapse, for example an
        // offset of exactly 480 with a height of 600 and a toolbar of 120.
        boolean shown = mCurrentOffset == getHeight() - toolbar.getHeight();
        if (shown) {
            toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_underline));
            // Created lazily once: a single 600 ms fade of mView from 0 to 1.
            if (mAnimatorAlpha == null) {
                mAnimatorAlpha = ObjectAnimator.ofFloat(mView, "alpha", 0.0f, 1.0f);
                mAnimatorAlpha.setRepeatMode(ValueAnimator.RESTART);
                mAnimatorAlpha.setRepeatCount(0);
                mAnimatorAlpha.setDuration(600);
            }
            // The fade starts only on the transition into the collapsed state, not on each redraw.
            if (!hasShown) {
                if (mAnimatorAlpha.isRunning()) {
                    mAnimatorAlpha.cancel();
                }
                mAnimatorAlpha.start();
                hasShown = true;
            }
        } else {
            hasShown = false;
            toolbar.setBackgroundColor(0);
        }
        // Because draw runs this on every frame, collapse state decides mView's visibility,
        // whatever showToolBarChildView last set.
        mView.setVisibility(shown ? VISIBLE : GONE);
        if (toolbarShowListener != null) {
            toolbarShowListener.onToolbarShown(shown);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // Re-evaluates state on every draw, so it follows layout changes even when no offset
        // callback arrives.
        initView();
        showView();
        super.draw(canvas);
    }

    @Override
    public int getScrimVisibleHeightTrigger() {
        if (toolbar == null) {
            return super.getScrimVisibleHeightTrigger();
        }
        // A trigger one pixel above the toolbar height makes the scrim appear only when the layout
        // is nearly fully collapsed.
        return toolbar.getHeight() + 1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) viewParent;
            // Mirrors the parent's fitsSystemWindows setting and registers for offset changes,
            // which onDetachedFromWindow removes again.
            ViewCompat.setFitsSystemWindows(this, ViewCompat.getFitsSystemWindows(appBarLayout));
            appBarLayout.addOnOffsetChangedListener(this);
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before calling super so the parent stops sending offsets to a detached view.
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof AppBarLayout) {
            ((AppBarLayout) viewParent).removeOnOffsetChangedListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //这里是收缩的总长度，可以用来直接给子view设置alpha等相关属性
        initView();
        // showView runs only when the offset actually changes, while the alpha is reapplied on
        // every callback.
        if (mCurrentOffset != Math.abs(verticalOffset)) {//当滑动值不同的时候，进行刷新
            mCurrentOffset = Math.abs(verticalOffset);
            showView();
        }
        setChildAlpha();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Lets the fade-in play again when the window becomes visible while the layout is
            // still collapsed.
            hasShown = false;
        }
    }

    /**
     * 显示 ToolBar 中的第一个子view
     */
    public void showToolBarChildView(boolean isShow) {
        // Stored even before mView exists, so that initView applies it later.
        this.isShowView = isShow;
        if (mView != null) {
            mView.setVisibility(isShow ? VISIBLE : GONE);
            if (isShowView) {
                toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_underline));
            } else {
                toolbar.setBackgroundColor(0);
            }
        }
    }

    public void setToolbarShowListener(ToolbarShowListener toolbarShowListener) {
        this.toolbarShowListener = toolbarShowListener;
    }

    public interface ToolbarShowListener {
        void onToolbarShown(boolean isShown);

    }
}
