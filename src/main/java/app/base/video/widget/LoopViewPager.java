package app.base.video.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Drives a vertical ViewPager2 of videos: finds page views by their tag and asks for the next page
 * of data when the selected page comes within the preload count of the end, once per setHasMore.
 *
 * @param <T> the item type of the pages
 */
public class LoopViewPager<T> {
    private final ViewPager2 viewPager;
    private boolean hasMore;
    /** True from a load-more request until setHasMore reports its result. */
    private boolean loading;
    /** The adapter's item count when the last load-more was asked for. */
    private int countAtLoad;
    private int preloadCount = 1;
    private OnLoadMoreListener onLoadMoreListener;

    public LoopViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                checkLoadMore(position);
            }
        });
    }

    private void checkLoadMore(int position) {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (adapter == null || !hasMore || loading || onLoadMoreListener == null) {
            return;
        }
        if (adapter.getItemCount() - 1 - position < preloadCount) {
            loading = true;
            countAtLoad = adapter.getItemCount();
            onLoadMoreListener.onLoadMore();
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewByTag(String tag) {
        return (V) viewPager.findViewWithTag(tag);
    }

    public View getPageView(String tag) {
        return findViewByTag(tag);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int currentPosition() {
        return getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public boolean post(Runnable runnable) {
        return viewPager.post(runnable);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }

    /** Pages kept laid out on each side of the current one. */
    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setCacheSize(int size) {
        setOffscreenPageLimit(size);
    }

    /** How many pages before the end the next page of data is asked for. */
    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setOffscreenCount(int count) {
        setPreloadCount(count);
    }

    /**
     * Ends a pending load-more; with more to come, a page already near the end asks again once
     * new pages came in (not after a failed load, which would ask again at once, without end).
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getItemCount() > countAtLoad) {
            viewPager.post(() -> checkLoadMore(viewPager.getCurrentItem()));
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void addPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public void addPageCallback(ViewPager2.OnPageChangeCallback callback) {
        addPageChangeCallback(callback);
    }

    public void removeOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.unregisterOnPageChangeCallback(callback);
    }

    public void removePageCallback(ViewPager2.OnPageChangeCallback callback) {
        removeOnPageChangeCallback(callback);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
