/*
 * A RecyclerView for a home screen with a two-part header: a banner-height first child and a
 * second child below it. It reports scroll state to one listener. Header heights start from
 * defaults derived from the screen and are replaced by measured values after layout. On each
 * scroll the view decides, from how far item 0 has moved up, whether to ask the listener to show
 * its search view. When scrolling stops, it snaps a half-passed second child to its end. It needs
 * a LinearLayoutManager and a prior setViews call before scrolling starts.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.adapter.HomeAdapter;

import com.ralvonia.core.context.ContextManager;

public class JKHomeRecyclerView extends RecyclerView {

    public JKHomeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKHomeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public JKHomeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }

    View firstChildView,titleView, secondChildView;
    /**
     * Selects which thresholds the scroll handlers use: with the first child shown they include
     * its height, otherwise only the second child counts.
     */
    public boolean isFirstChildShow = true;

    public void setViews(View firstChildView, View titleView, View secondChildView) {
        this.firstChildView = firstChildView;
        this.titleView = titleView;
        this.secondChildView = secondChildView;
    }

    HomeAdapter homeAdapter;

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Only a HomeAdapter is kept, and measureHeaders needs it to read the header views.
        if (adapter instanceof HomeAdapter) {
            homeAdapter = (HomeAdapter) adapter;
        }
    }

    private int firstChildHeight, secondChildHeight;
    private int defaultFirstChildHeight, defaultSecondChildHeight,defaultHeaderHeight;

    private int headerHeight;

    /**
     * Falls back to the default whenever no positive measured height is stored.
     */
    public int getHeaderHeight() {
        if (headerHeight > 0) {
            return headerHeight;
        } else {
            return defaultHeaderHeight;
        }
    }

    public boolean isCanBannerClick() {
        return canBannerClick;
    }

    private boolean canBannerClick = true;

    // 调试日志，当前不输出
    private void logMessage(String msg) {
    }

    private void initDimensions() {
        // The banner default is 32% of the screen width plus 10 dp, e.g. 1080 px at density 3
        // gives 345 + 30 = 375 px; with 145 dp (435 px) for the second child, the default header
        // is 810 px.
        int realBannerHeight = ((int) (0.32 * ContextManager.getContext().getResources().getDisplayMetrics().widthPixels * 1.0f)) + DensityUtil.dip2px(ContextManager.getContext(), 10.0f);
        bannerHeight = realBannerHeight;
        defaultFirstChildHeight = realBannerHeight;
        defaultSecondChildHeight = DensityUtil.dip2px(ContextManager.getContext(), 145.0f);
        defaultHeaderHeight = defaultFirstChildHeight + defaultSecondChildHeight;
        headerHeight=defaultHeaderHeight;
        firstChildHeight = defaultFirstChildHeight;
        secondChildHeight = defaultSecondChildHeight;
    }

    public void measureChildredHeight() {
        // Posting defers measuring until after the pending layout pass, when the header views have
        // real heights.
        post(() -> {
            measureHeaders();
        });
    }

    private void measureHeaders() {
        // If firstChildView, a HomeAdapter or any of its three header views is missing, the stored
        // heights stay unchanged and the listener is not told.
        if (firstChildView != null && homeAdapter != null && homeAdapter.getHeaderFirstChild() != null
                && homeAdapter.getHeaderSecondChild() != null
                && homeAdapter.getAdsBanner() != null) {
            firstChildHeight = homeAdapter.getHeaderFirstChild().getHeight();
            // A zero height falls back to the default, so the thresholds never collapse to 0.
            if (firstChildHeight == 0) {
                firstChildHeight = defaultFirstChildHeight;
            }
            secondChildHeight = homeAdapter.getHeaderSecondChild().getHeight();
            if (secondChildHeight == 0) {
                secondChildHeight = defaultSecondChildHeight;
            }
            if(homeAdapter.getHeaderView()!=null){
                headerHeight=homeAdapter.getHeaderView().getHeight();
                if(headerHeight==0){
                    headerHeight=defaultHeaderHeight;
                }
            }
            // The listener gets the measured header height, or the default when that is not
            // positive.
            if (listener != null)
                listener.onOnMeasureHeaderHeightDone(getHeaderHeight());
        }
    }

    public void changeFirstChildVisible(boolean isVisible) {
        // The flag takes effect at once for scroll handling, but heights are re-measured only
        // after the next layout pass.
        isFirstChildShow = isVisible;
        measureChildredHeight();
    }

    private int bannerHeight;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scroll log line reads titleView, so setViews must have run before the first scroll.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //日志
                logMessage("onScrolled:dy" + dy + "titleTV" + (titleView.getVisibility() == VISIBLE));
                handleScrollPosition(recyclerView);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleScrollIdle(recyclerView);
                }
            }
        });
    }

    /**
     * While item 0 is the first visible item, the absolute value of its top is how far it has
     * scrolled up. With the first child shown, the search view is requested while that distance is
     * below the first child plus half the second, e.g. 375 + 217 = 592 px with the defaults;
     * without the first child the limit is half the second, 217 px.
     */
    private void handleScrollPosition(@NonNull RecyclerView recyclerView) {
        int realBannerHeight = firstChildHeight;
        int realOpeationHeight = realBannerHeight + secondChildHeight;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        // True only when item 0 is entirely on screen.
        if (listener != null)
            listener.onFirstVisible(manager.findFirstCompletelyVisibleItemPosition() == 0);
        if (firstVisiblePosition == 0) {
            View bannerView = manager.findViewByPosition(firstVisiblePosition);//获取Banner
            int top = Math.abs(bannerView.getTop());
            logMessage("top:" + top + ",firstChildHeight=" + firstChildHeight + "realBannerHeight:" + realBannerHeight + " realOpeationHeight:" + realOpeationHeight + "isFirstChildShow=" + isFirstChildShow);
            if (isFirstChildShow) {
                if (top < realBannerHeight + secondChildHeight / 2) {
                    notifySearchVisible(true);
                } else {
                    notifySearchVisible(false);
                }
            } else {
                if (top < secondChildHeight / 2) {
                    notifySearchVisible(true);
                } else {
                    notifySearchVisible(false);
                }
            }
        } else {
            notifySearchVisible(false);
        }
    }

    private void notifySearchVisible(boolean isShowSearch) {
        if (listener != null)
            listener.showSearchView(isShowSearch);
    }

    /**
     * Stops at exactly 0, the second child's midpoint or its end are left alone. With the first
     * child shown, a stop between midpoint and end scrolls the rest of the way: top 700 against
     * limits 592 and 810 scrolls 110 px, unless homeAdapter is null or the last item already shows
     * fully. Without the first child, the same snap uses 217 and 435 px.
     */
    private void handleScrollIdle(@NonNull RecyclerView recyclerView) {
        // Banner clicks are re-enabled each time scrolling goes idle.
        canBannerClick = true;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        if (listener != null)
            listener.onFirstVisible(manager.findFirstCompletelyVisibleItemPosition() == 0);
        if (firstVisiblePosition == 0) {
            View bannerView = manager.findViewByPosition(firstVisiblePosition);//获取Banner
            int top = Math.abs(bannerView.getTop());
            logMessage("top:" + top + " firstChildHeight:" + firstChildHeight + " secondChildHeight:" + secondChildHeight);
            if (top == 0) {
                return;
            } else if (top == firstChildHeight + secondChildHeight / 2) {
                return;
            } else if (top == firstChildHeight + secondChildHeight) {
                return;
            }
            if (isFirstChildShow) {
                if (top > firstChildHeight + secondChildHeight / 2 && top < (firstChildHeight + secondChildHeight)) {
                    int lastcompletelyPosition = manager.findLastCompletelyVisibleItemPosition();//最后完全显示的item
                    int dy = (firstChildHeight + secondChildHeight - top);
                    logMessage("回到operation下半部分:dy=" + dy + ";top=" + top + "first-title-second" + (firstChildHeight + secondChildHeight));
                    if (homeAdapter != null && lastcompletelyPosition < homeAdapter.getItemCount() - 1) {//最后一项未完全显示时才滚动
                        recyclerView.smoothScrollBy(0, dy, new AccelerateInterpolator());
                    }
                }
            } else {
                if ((top > secondChildHeight / 2 && top < (secondChildHeight))) {
                    int dy = (secondChildHeight - top);
                    recyclerView.smoothScrollBy(0, dy, new AccelerateInterpolator());
                }
            }
        } else {
            // Once item 0 is off screen the search view is hidden, as during scrolling.
            notifySearchVisible(false);
        }
    }

    OnJkRecyclerViewListener listener;

    public interface OnJkRecyclerViewListener {

        /**
         * 是否显示搜索栏
         * 滑动效果
         *
         * @param isVisible
         */
        void showSearchView(boolean isVisible);

        /**
         * measureHeaders still calls this despite the deprecation.
         */
        @Deprecated
        void onOnMeasureHeaderHeightDone(int height);

        /**
         * 是否处于recyclerView第一项，
         *
         * @param isFirst
         */
        void onFirstVisible(boolean isFirst);

    }

    public void setOnJkRecyclerViewListener(OnJkRecyclerViewListener listener) {
        this.listener = listener;
    }
}
